package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.ProtectionRules;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.baku.BakuFactoryAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * With protection rules on, MMN's <b>Factory</b> start is skipped: a player gets the block's
 * menu opened directly, without a placed block, and any other entity gets nothing.
 */
@Mixin(value = BakuFactoryAbility.class, remap = false)
public abstract class BakuFactoryAbilityMixin {

    /**
     * This runs at the head of the method and can cancel it, so when protection rules are on the
     * base mod's start code never runs.
     */
    @Inject(method = "startContinuityEvent", at = @At("HEAD"), cancellable = true)
    private void akumalib$openWithoutABlock(LivingEntity entity, IAbility ability, CallbackInfo info) {
        // With protection rules off, nothing is done and the base ability behaves as it always
        // has.
        if (!BaseModFixes.protectionRules) {
            return;
        }
        if (entity instanceof Player player) {
            // The crafting table's menu at the player's position, so no block is placed in the
            // world.
            player.m_5893_(ProtectionRules.tablelessCrafting(player));
        }
        // The cancel runs for non-players too, so they get no effect at all.
        info.cancel();
    }
}
