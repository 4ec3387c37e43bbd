/*
 * Gives direct access to a structure pool's pieces through a Mixin accessor.
 */
package com.garrezo.akumalib.mixins;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the pool's list of pieces.
 */
@Mixin(StructureTemplatePool.class)
public interface StructureTemplatePoolAccessor {
    /**
     * Callers cast a StructureTemplatePool to this interface to call it, and Mixin writes the
     * getter's body.
     */
    @Accessor("templates")
    ObjectArrayList<StructurePoolElement> akumalib$getTemplates();
}
