/*
 * Opens ChunkGenerator's static getStructureGeneratingAt to outside callers through an invoker.
 * Code calls ChunkGeneratorAccessor.akumalib$structureGeneratingAt with the same arguments that
 * the target method declares.
 */
package com.garrezo.akumalib.mixins;

import com.mojang.datafixers.util.Pair;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes ChunkGenerator#getStructureGeneratingAt.
 */
@Mixin(ChunkGenerator.class)
public interface ChunkGeneratorAccessor {

    /**
     * Mixin replaces this body with a direct call to the target. The AssertionError can only be
     * reached if the interface is used without the mixin having been applied.
     */
    @Invoker("getStructureGeneratingAt")
    static Pair<BlockPos, Holder<Structure>> akumalib$structureGeneratingAt(
            Set<Holder<Structure>> structures,
            LevelReader level,
            StructureManager manager,
            boolean enforce,
            StructurePlacement placement,
            ChunkPos chunk
    ) {
        throw new AssertionError();
    }
}
