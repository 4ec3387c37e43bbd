package com.garrezo.akumalib.mixins;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the entity's check of the blocks it is inside.
 */
@Mixin(Entity.class)
public interface EntityInsideBlocksInvoker {

    /**
     * The invoker lets code outside Entity call checkInsideBlocks through this interface.
     */
    @Invoker("checkInsideBlocks")
    void akumalib$checkInsideBlocks();
}
