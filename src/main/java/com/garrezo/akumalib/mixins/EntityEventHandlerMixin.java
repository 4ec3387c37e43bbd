/*
 * Redirects five calls inside the base mod's entity event handler. The loyalty penalty for opening
 * a chest runs only when BaseModGuards judges it a theft. With inventoryScan on, per-tick item
 * validation is skipped for inventories SpawnedItems has not marked. Two cleanup calls switch to
 * BaseModGuards versions when crashGuards is on. The second stats restore on player clone can be
 * followed by BaseModGuards.keepWhatWasLost.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.BaseModGuards;
import com.garrezo.akumalib.util.SpawnedItems;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.handlers.EntityEventHandler;
import xyz.pixelatedw.mineminenomi.handlers.ability.HisoPassivesHandler;
import xyz.pixelatedw.mineminenomi.handlers.ability.ValidationHandler;
import xyz.pixelatedw.mineminenomi.handlers.entity.EffectsHandler;
import xyz.pixelatedw.mineminenomi.handlers.entity.FactionHandler;
import xyz.pixelatedw.mineminenomi.handlers.entity.StatsRestoreHandler;

/**
 * Routes calls of the base mod's entity event handler through the configured fixes.
 */
@Mixin(value = EntityEventHandler.class, remap = false)
public abstract class EntityEventHandlerMixin {

    @Redirect(
            method = "onChestOpened",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/handlers/entity/FactionHandler;tryLowerLoyaltyFromStealing(Lnet/minecraft/world/entity/player/Player;)V"),
            remap = false)
    private static void akumalib$onlyAChestOfThePlaceIsStolenFrom(Player player) {
        // Unlike the other redirects here, this check is not gated by any BaseModFixes flag.
        if (BaseModGuards.isTheftFrom(player.f_36096_)) {
            FactionHandler.tryLowerLoyaltyFromStealing(player);
        }
    }

    @Redirect(
            method = "onEntityUpdate",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/handlers/ability/ValidationHandler;validateAllItemsForComponentChecks(Lnet/minecraft/world/entity/LivingEntity;)V"),
            remap = false)
    private static void akumalib$scanOnlyMarkedInventories(LivingEntity entity) {
        // With the fix off, every entity is still validated; with it on, only entities for which
        // SpawnedItems.anyMarked is true are validated each tick.
        if (!BaseModFixes.inventoryScan || SpawnedItems.anyMarked(entity)) {
            ValidationHandler.validateAllItemsForComponentChecks(entity);
        }
    }

    @Redirect(
            method = "onEntityUpdate",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/handlers/entity/EffectsHandler;removeUnneededEffects(Lnet/minecraft/world/entity/LivingEntity;)V"),
            remap = false)
    private static void akumalib$removeEventEffectSafely(LivingEntity entity) {
        // The flag is read per call and chooses between the guarded replacement and the original
        // handler.
        if (BaseModFixes.crashGuards) {
            BaseModGuards.removeEventEffect(entity);
        } else {
            EffectsHandler.removeUnneededEffects(entity);
        }
    }

    @Redirect(
            method = "onEntityUpdate",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/handlers/ability/HisoPassivesHandler;lookoutCleanup(Lnet/minecraft/world/entity/animal/Animal;)V"),
            remap = false)
    private static void akumalib$lookoutCleanupSafely(Animal animal) {
        if (BaseModFixes.crashGuards) {
            BaseModGuards.lookoutCleanup(animal);
        } else {
            HisoPassivesHandler.lookoutCleanup(animal);
        }
    }

    /**
     * ordinal = 1 targets the second restoreFullData call in onClonePlayer, and require = 0 lets
     * the mixin apply even if that call is absent.
     */
    @Redirect(
            method = "onClonePlayer",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/handlers/entity/StatsRestoreHandler;restoreFullData(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/entity/player/Player;)V", ordinal = 1),
            require = 0)
    private static void akumalib$notARespawn(Player oldPlayer, Player newPlayer) {
        // The original restore always runs first, so keepWhatWasLost acts on a new player that
        // already holds the restored data.
        StatsRestoreHandler.restoreFullData(oldPlayer, newPlayer);
        if (BaseModFixes.abilitiesAcrossDeath) {
            BaseModGuards.keepWhatWasLost(oldPlayer, newPlayer);
        }
    }
}
