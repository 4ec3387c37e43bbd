/*
 * Calls PathfinderMob's defineSynchedData at the start of DoppelmanEntity.defineSynchedData. This
 * registers the parent's synched entries before the Doppelman adds its own.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.entities.mobs.abilities.DoppelmanEntity;

/**
 * Runs the parent's synched data definition before the Doppelman's own.
 */
@Mixin(DoppelmanEntity.class)
public abstract class DoppelmanEntityMixin extends PathfinderMob {

    /**
     * This constructor exists only so that the class can extend PathfinderMob, which in turn makes
     * the super call below compile.
     */
    protected DoppelmanEntityMixin(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Injecting at HEAD puts the parent's entries in place before any of the Doppelman's own
     * entries.
     */
    @Inject(method = "defineSynchedData", at = @At("HEAD"))
    private void akumalib$parentsData(CallbackInfo ci) {
        super.m_8097_();
    }
}
