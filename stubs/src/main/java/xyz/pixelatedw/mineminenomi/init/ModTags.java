// Stand-in for the base mod's ModTags: the block and damage-type tag keys callers test against.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class ModTags {
    public static class DamageTypes {
        public static final TagKey<net.minecraft.world.damagesource.DamageType> BYPASSES_LOGIA =
                TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("mineminenomi", "bypasses_logia"));
    }

    public static class Blocks {
        public static final TagKey<Block> BLOCK_PROT_RESTRICTED =
                TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("mineminenomi", "protection_restricted"));
    }

    public static class Structures {
        public static final TagKey<net.minecraft.world.level.levelgen.structure.Structure> MARINE =
                TagKey.m_203882_(Registries.f_256944_, new ResourceLocation("mineminenomi", "marine"));
    }
}
