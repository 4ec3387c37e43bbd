// Stand-in for the base mod's ModBlocks: the structure air and darkness blocks callers name, the blocks abilities and their
// projectiles place (wax, poison, barrier, candy, sticky goo, oil) and the structure spawner, registered under mineminenomi.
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
    /** The Bari barrier, the Pero candy, the Beta sticky goo and the oil a Tokuyo Abura Boshi spills. */
    public static final RegistryObject<Block> BARRIER = register("barrier");
    public static final RegistryObject<Block> CANDY = register("candy");
    public static final RegistryObject<Block> STICKY = register("sticky");
    public static final RegistryObject<Block> OIL_SPILL = register("oil_spill");
    /** The structure spawner. */
    public static final RegistryObject<Block> CUSTOM_SPAWNER = ModEntries.register(ForgeRegistries.BLOCKS.getRegistryKey(), "custom_spawner",
            () -> new xyz.pixelatedw.mineminenomi.blocks.CustomSpawnerBlock(BlockBehaviour.Properties.m_284310_()));

    private static RegistryObject<Block> register(String name) {
        return ModEntries.register(ForgeRegistries.BLOCKS.getRegistryKey(), name, () -> new Block(BlockBehaviour.Properties.m_284310_()));
    }
    /** The Doru wax block (id a guess). */
    public static final RegistryObject<Block> WAX_BLOCK = register("wax_block");
    /** The Doku poison left on the ground (id a guess). */
    public static final RegistryObject<Block> POISON = register("poison");
}
