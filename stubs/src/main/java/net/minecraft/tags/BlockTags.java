// Stand-in for Minecraft 1.20.1's net.minecraft.tags.BlockTags: the block tag keys the callers use.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {
    }

    /** LEAVES */
    public static final TagKey<Block> f_13035_ = bind("leaves");
    /** FIRE */
    public static final TagKey<Block> f_13076_ = bind("fire");
    /** NYLIUM */
    public static final TagKey<Block> f_13077_ = bind("nylium");
    /** CLIMBABLE (SRG id a guess) */
    public static final TagKey<Block> f_13082_ = bind("climbable");
    /** DIRT */
    public static final TagKey<Block> f_144274_ = bind("dirt");

    /** LOGS */
    public static final TagKey<Block> f_13106_ = bind("logs");
    /** WITHER_IMMUNE */
    public static final TagKey<Block> f_13070_ = bind("wither_immune");
    /** REPLACEABLE */
    public static final TagKey<Block> f_278394_ = bind("replaceable");

    private static TagKey<Block> bind(String name) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", name));
    }
}
