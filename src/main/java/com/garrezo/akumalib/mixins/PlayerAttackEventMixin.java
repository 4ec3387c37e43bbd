/*
 * Posts a LivingAttackEvent at the head of every Player.hurt call. If a listener cancels it, hurt
 * returns false before any of its own code runs. An uncancelled event lets hurt continue
 * unchanged.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.events.combat.LivingAttackEvent;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * THE HOOK EVERY ABILITY SKIPS
 *
 * <p>Posts a {@link LivingAttackEvent} at the start of every {@code Player.hurt}; a
 * cancelled attack simply reports that it did not hurt.
 */
@Mixin(Player.class)
public abstract class PlayerAttackEventMixin {

    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void akumalib$attacked(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        Player target = (Player) (Object) this;
        // post returns whether the event ended cancelled.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(target, source, amount))) {
            // Setting the return value cancels hurt at its start, so none of its damage handling
            // runs and the caller sees false.
            cir.setReturnValue(false);
        }
    }
}
