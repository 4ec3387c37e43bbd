// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SoundType: a block's sound volume and pitch (only the sound types callers name; no sound events).
package net.minecraft.world.level.block;

public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F);
    /** WOOL */
    public static final SoundType f_56745_ = new SoundType(1.0F, 1.0F);
    /** SAND */
    public static final SoundType f_56746_ = new SoundType(1.0F, 1.0F);
    /** HONEY_BLOCK */
    public static final SoundType f_56751_ = new SoundType(1.0F, 1.0F);
    /** CALCITE */
    public static final SoundType f_154659_ = new SoundType(1.0F, 1.0F);
    /** AMETHYST_CLUSTER */
    public static final SoundType f_154654_ = new SoundType(1.0F, 1.0F);

    public final float volume;
    public final float pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
