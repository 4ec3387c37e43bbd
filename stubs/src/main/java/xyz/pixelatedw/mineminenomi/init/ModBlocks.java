// Stand-in for the base mod's ModBlocks: the structure air, darkness, wax and poison blocks callers name, registered under mineminenomi.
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
    /** The Doru wax block (id a guess). */
    public static final RegistryObject<Block> WAX_BLOCK = ModEntries.register(ForgeRegistries.BLOCKS.getRegistryKey(), "wax_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_()));
    /** The Doku poison left on the ground (id a guess). */
    public static final RegistryObject<Block> POISON = ModEntries.register(ForgeRegistries.BLOCKS.getRegistryKey(), "poison",
            () -> new Block(BlockBehaviour.Properties.m_284310_()));
}
