/*
 * Rewrites the amount argument of the three stat changes in StatsGainHandler.giveStats. Doriki,
 * bounty and belly are each multiplied by NpcFruitRewards.factor for that reward and the handler's
 * LivingEntity parameter. Only the amount changes; the StatChangeSource argument passes through.
 * Bounty and belly are longs, so their double products are rounded back to whole numbers.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.NpcFruitRewards;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import xyz.pixelatedw.mineminenomi.handlers.entity.StatsGainHandler;

/**
 * THE GENOME SCALES THE STATS
 *
 * <p>{@code StatsGainHandler.giveStats} hands out doriki, bounty and belly. Each amount is
 * multiplied by the entity's {@link NpcFruitRewards} factor for its own kind.
 */
@Mixin(StatsGainHandler.class)
public abstract class StatsGainHandlerFruitMixin {

    /**
     * No index is given, so the argument is matched by type. It is the only double among
     * alterDoriki's parameters.
     */
    @ModifyArg(method = "giveStats",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/data/entity/stats/IEntityStats;alterDoriki(DLxyz/pixelatedw/mineminenomi/api/enums/StatChangeSource;)Z"))
    private static double akumalib$fruitDoriki(double doriki, @Local(argsOnly = true) LivingEntity entity) {
        // Doriki stays a double, so the product is passed unrounded. For example, 100 with factor
        // 1.25 gives 125.0.
        return doriki * NpcFruitRewards.factor(entity, NpcFruitRewards.Reward.DORIKI);
    }

    @ModifyArg(method = "giveStats",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/data/entity/stats/IEntityStats;alterBounty(JLxyz/pixelatedw/mineminenomi/api/enums/StatChangeSource;)Z"))
    private static long akumalib$fruitBounty(long bounty, @Local(argsOnly = true) LivingEntity entity) {
        // Math.round rounds halves up. For example, bounty 1001 with factor 0.5 gives 500.5, which
        // becomes 501.
        return Math.round(bounty * NpcFruitRewards.factor(entity, NpcFruitRewards.Reward.BOUNTY));
    }

    @ModifyArg(method = "giveStats",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/data/entity/stats/IEntityStats;alterBelly(JLxyz/pixelatedw/mineminenomi/api/enums/StatChangeSource;)Z"))
    private static long akumalib$fruitBelly(long belly, @Local(argsOnly = true) LivingEntity entity) {
        // Rounded the same way as bounty. For example, a factor of 0 gives 0 belly.
        return Math.round(belly * NpcFruitRewards.factor(entity, NpcFruitRewards.Reward.BELLY));
    }
}
