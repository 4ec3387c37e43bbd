/*
 * Makes the Genocide Raid effect entity implement TraceableEntity, answering m_19749_ with the
 * shadowed owner field, so callers that reach it through that interface get the stored
 * LivingEntity, or null when none is stored.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.jiki.GenocideRaidEffectEntity;

@Mixin(GenocideRaidEffectEntity.class)
public abstract class GenocideRaidOwnerMixin implements TraceableEntity {

    @Shadow(remap = false)
    private LivingEntity owner;

    @Override
    public Entity m_19749_() {
        return this.owner;
    }
}
