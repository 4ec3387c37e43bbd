/*
 * Lets a player with extra entity reach from BigBodies start trading from farther away. The
 * squared distance that canUse obtains is shortened by that reach before canUse compares it.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.events.BigBodies;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(TradeWithPlayerGoal.class)
public abstract class TradeGoalReachMixin {

    @WrapOperation(method = "canUse", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/entity/npc/AbstractVillager;distanceToSqr(Lnet/minecraft/world/entity/Entity;)D"))
    private double akumalib$reachOfTheBody(AbstractVillager villager, Entity customer,
                                           Operation<Double> operation) {
        double gap = operation.call(villager, customer);
        double reach = customer instanceof Player player ? BigBodies.extraEntityReach(player) : 0.0D;
        // Non-players, and players with no extra reach, keep the original squared distance
        // unchanged.
        if (reach <= 0.0D) {
            return gap;
        }
        // The reach is taken off the plain distance, and the result is squared back: a gap of 36
        // (distance 6) with reach 2 gives 4, then 16. The clamp at 0 stops a reach larger than the
        // distance from giving a negative value whose square would grow again.
        double shortenedGap = Math.max(0.0D, Math.sqrt(gap) - reach);
        return shortenedGap * shortenedGap;
    }
}
