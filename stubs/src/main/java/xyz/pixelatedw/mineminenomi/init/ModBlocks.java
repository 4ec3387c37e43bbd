// Stand-in for the base mod's ModBlocks: the structure air block callers name, registered under mineminenomi.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final RegistryObject<Block> STRUCTURE_AIR = ModEntries.register(ForgeRegistries.BLOCKS.getRegistryKey(), "structure_air",
            () -> new Block(BlockBehaviour.Properties.m_284310_()));
}
