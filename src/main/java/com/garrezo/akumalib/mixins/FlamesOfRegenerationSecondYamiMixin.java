/*
 * Rewrites a boolean local in FlamesOfRegenerationAbility.onDamageTaken as it is stored, so that
 * an owner for whom SecondFruits.isYami holds gets the same treatment as one the original check
 * already accepts.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.secondfruit.SecondFruits;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FlamesOfRegenerationAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Counts a Yami held as a second fruit as a Yami user as well.
 */
@Mixin(FlamesOfRegenerationAbility.class)
public abstract class FlamesOfRegenerationSecondYamiMixin {

    /**
     * ordinal 1 selects the second boolean local stored in onDamageTaken, and the value is
     * replaced at the moment of its store. The handler also captures the method's arguments so
     * that it can reach the owner.
     */
    @ModifyVariable(method = "onDamageTaken", at = @At("STORE"), ordinal = 1)
    private boolean akumalib$aSecondYamiToo(boolean isYami, LivingEntity owner, IAbility ability,
                                            DamageSource source, float damage) {
        // An original true stays true; SecondFruits.isYami is asked only when the original check
        // gave false.
        return isYami || SecondFruits.isYami(owner);
    }
}
