// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.MapColor: a map colour's id and RGB value (only the colours callers name).
package net.minecraft.world.level.material;

public class MapColor {
    /** NONE */
    public static final MapColor f_283808_ = new MapColor(0, 0);
    /** SNOW */
    public static final MapColor f_283811_ = new MapColor(8, 0xFFFFFF);
    /** COLOR_BROWN */
    public static final MapColor f_283748_ = new MapColor(26, 0x664C33);
    /** COLOR_GREEN */
    public static final MapColor f_283784_ = new MapColor(27, 0x667F33);
    /** EMERALD */
    public static final MapColor f_283812_ = new MapColor(33, 0x00D93A);

    public final int id;
    public final int col;

    public MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
