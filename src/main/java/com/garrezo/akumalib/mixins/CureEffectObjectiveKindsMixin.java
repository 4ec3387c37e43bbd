/*
 * When BaseModFixes.effectKinds is on, checkEffect is answered entirely here and the original body
 * is skipped. The result is true only when the effect instance's underlying MobEffect is the same
 * object as one of the objective's target effects. When the flag is off, the original check
 * decides.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.quests.objectives.CureEffectObjective;

@Mixin(value = CureEffectObjective.class, remap = false)
public abstract class CureEffectObjectiveKindsMixin {

    /**
     * This is the objective's own list of effects that count as cured. The check below only reads
     * it.
     */
    @Shadow private MobEffect[] effects;

    @Inject(method = "checkEffect", at = @At("HEAD"), cancellable = true)
    private void akumalib$cured(Player player, MobEffectInstance effect, CallbackInfoReturnable<Boolean> cir) {
        if (!BaseModFixes.effectKinds) return;
        MobEffect kind = effect.m_19544_();
        // Effects are compared by reference, not with equals. For example, if effects holds A and
        // B and the instance carries B, the result is true. If effects is empty, the loop finds no
        // match and the result is false.
        for (MobEffect target : this.effects) {
            if (target == kind) {
                cir.setReturnValue(true);
                return;
            }
        }
        cir.setReturnValue(false);
    }
}
