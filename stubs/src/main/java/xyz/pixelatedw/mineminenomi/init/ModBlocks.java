// Stand-in for the base mod's ModBlocks: the structure air and darkness blocks callers name, registered under mineminenomi.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final RegistryObject<Block> STRUCTURE_AIR = ModEntries.register(ForgeRegistries.BLOCKS.getRegistryKey(), "structure_air",
            () -> new Block(BlockBehaviour.Properties.m_284310_()));
    /** The Yami darkness block. */
    public static final RegistryObject<Block> DARKNESS = ModEntries.register(ForgeRegistries.BLOCKS.getRegistryKey(), "darkness",
            () -> new Block(BlockBehaviour.Properties.m_284310_()));
}
