/*
 * Decides at the head of the invisibility check whether to force a true result for entities that
 * VanishEffects.hides reports as hidden. It reads the local player's equipped aura ability; when
 * it does not force the result, the original check runs unchanged.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.VanishEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Reports an entity hidden by a vanish effect as invisible. A local player with an active Kenbunshoku
 * aura is left to the normal check for other entities; the local player's own body always counts as
 * invisible.
 */
@Mixin(targets = "xyz.pixelatedw.mineminenomi.handlers.entity.EffectsHandler$Client")
public abstract class EffectsHandlerClientVanishMixin {

    @Inject(method = "isInvisible", at = @At("HEAD"), cancellable = true)
    private static void akumalib$vanished(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (!BaseModFixes.effectKinds || !VanishEffects.hides(entity, false)) {
            return;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // A missing player or missing ability data both give a null aura, which forces
        // invisibility.
        IAbilityData data = player == null ? null : AbilityCapability.get(player).orElse(null);
        KenbunshokuHakiAuraAbility aura = data == null ? null
                : (KenbunshokuHakiAuraAbility) data.getEquippedAbility(KenbunshokuHakiAuraAbility.INSTANCE.get());
        // Only a continuous aura, viewing an entity other than the local player, leaves the
        // decision to the original code; for example, a vanished mob seen with the aura active
        // reaches the normal check.
        if (aura == null || !aura.isContinuous() || entity == player) {
            cir.setReturnValue(true);
        }
    }

}
