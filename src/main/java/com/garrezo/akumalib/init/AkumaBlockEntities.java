/*
 * Registers the block entity type behind trap blocks. The type is built lazily inside the registry
 * supplier, and one type serves every TrapBlock instead of a fixed list of blocks.
 */
package com.garrezo.akumalib.init;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.api.traps.TrapBlock;
import com.garrezo.akumalib.api.traps.TrapBlockEntity;

import java.util.Set;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;

public final class AkumaBlockEntities
{
    public static final RegistryObject<BlockEntityType<TrapBlockEntity>> TRAP = AkumaLibMod.REGISTRY.registerBlockEntityType("trap",
            () -> new BlockEntityType<>(TrapBlockEntity::new, Set.of(), null) {
                // Blocks are accepted by class. The block set given to the constructor is empty,
                // so this override is what lets any state whose block is a TrapBlock hold a
                // TrapBlockEntity.
                @Override
                public boolean m_155262_(BlockState state)
                {
                    return state.m_60734_() instanceof TrapBlock;
                }
            });

    private AkumaBlockEntities()
    {
    }
}
