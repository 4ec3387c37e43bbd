package com.garrezo.akumalib.mixins;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import xyz.pixelatedw.mineminenomi.entities.SphereEntity;

/**
 * Makes the sphere a {@code TraceableEntity} whose owner is the entity that spawned it.
 */
@Mixin(SphereEntity.class)
public abstract class SphereEntityOwnerMixin implements TraceableEntity {
    /**
     * The field is shadowed without remapping because it belongs to the ability mod and not to the
     * game.
     */
    @Shadow(remap = false)
    private LivingEntity spawner;

    /**
     * This implements TraceableEntity's getOwner. It answers null whenever spawner is unset.
     */
    @Override
    public Entity m_19749_() {
        return this.spawner;
    }
}
