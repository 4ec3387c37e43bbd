/*
 * Generates a getter for Entity's persistentData field as a CompoundTag, with remap = false so the
 * field name is used exactly as written.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin({Entity.class})
public interface EntityPersistentDataAccessor {
    @Accessor(value = "persistentData", remap = false)
    CompoundTag akumalib$persistentData();
}
