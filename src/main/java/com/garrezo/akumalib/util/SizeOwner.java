package com.garrezo.akumalib.util;

import net.minecraft.world.entity.LivingEntity;

/**
 * Naming who changed a living entity's size.
 */
public interface SizeOwner {
    /** Names who changed this entity's size. */
    void akumalib$own(LivingEntity owner);
}
