package com.garrezo.akumalib.api.abilities;

import net.minecraft.world.entity.LivingEntity;

/**
 * Implemented by abilities that can be <em>interrupted</em> while charging; the implementor
 * decides what interruption does.
 */
public interface IChargeInterruptible {
    /**
     * The interface assigns no timing or side to this call; the implementor decides what it does.
     */
    void onChargeInterrupted(LivingEntity entity);
}
