package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.ContainerEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.entity.BlockEntity;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.hisolookout.HisoLookoutCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** Checks and corrections around the base mod's behaviour. */
public final class BaseModGuards {

    public static final int YAMI_STOCK_CAP = 30000;

    private BaseModGuards() {

    }

    /**
     * The dimensions for the pose from the entity's current morph, or else from the first
     * partial active morph that defines them; {@code null} if there are none.
     */
    @Nullable
    public static EntityDimensions morphDimensions(LivingEntity living, Pose pose) {
        IDevilFruit fruit = DevilFruitCapability.get(living).orElse(null);
        if (fruit == null) {
            return null;
        }
        Optional<MorphInfo> morph = fruit.getCurrentMorph();
        if (morph.isPresent()) {
            Map<Pose, EntityDimensions> sizes = morph.get().getSizes();
            // A current morph always decides, even when it has no size for this pose; partial
            // morphs are not consulted then.
            return sizes == null ? null : sizes.get(pose);
        }
        for (MorphInfo active : fruit.getActiveMorphs()) {
            // Only partial morphs count, and the first one with a size for the pose wins.
            if (active.isPartial()) {
                Map<Pose, EntityDimensions> sizes = active.getSizes();
                if (sizes != null && sizes.get(pose) != null) {
                    return sizes.get(pose);
                }
            }
        }
        return null;
    }

    /**
     * Whether taking from this menu counts as theft: any chest menu, or with the chest-theft
     * fix on, only a chest menu backed by a real container.
     */
    public static boolean isTheftFrom(AbstractContainerMenu menu) {
        // Non-chest menus never count as theft.
        if (menu instanceof ChestMenu chest) {
            // With the fix, the menu's container decides whether the chest is real.
            return !BaseModFixes.chestTheft || BaseModGuards.isChestOfThePlace(chest);
        }
        return false;
    }

    /** Whether the chest menu's container is a block entity, a double chest or a container entity. */
    public static boolean isChestOfThePlace(ChestMenu menu) {
        // A chest menu over any other container, such as a virtual inventory, is not a chest of
        // the place.
        Container container = menu.m_39261_();
        return container instanceof BlockEntity
                || container instanceof CompoundContainer
                || container instanceof ContainerEntity;
    }

    /** Removes the in-event effect when the entity is outside a challenge dimension. */
    public static void removeEventEffect(LivingEntity target) {
        if (target.m_21023_(ModEffects.IN_EVENT.get()) && !NuWorld.isChallengeDimension(target.m_9236_())) {
            target.m_21195_(ModEffects.IN_EVENT.get());
        }
    }

    /** Forgets seen targets for which more than 20 minutes have passed. */
    public static void lookoutCleanup(Animal entity) {
        long currentTime = entity.m_9236_().m_46467_();
        // Entries older than 20 minutes of game time are removed in place from the capability's
        // map.
        HisoLookoutCapability.get(entity).ifPresent(
                cap -> cap.getSeenTargets().values().removeIf(info -> info.passedMinutes(currentTime) > 20L));
    }

    /** Carries health (capped at the new maximum), shadow, heart and straw doll over to the new player. */
    public static void keepWhatWasLost(Player oldPlayer, Player newPlayer) {
        // Capped so a larger old health does not exceed the new player's maximum.
        newPlayer.m_21153_(Math.min(oldPlayer.m_21223_(), newPlayer.m_21233_()));

        // Copied only when both players have the stats capability.
        EntityStatsCapability.get(oldPlayer).ifPresent(oldProps ->
                EntityStatsCapability.get(newPlayer).ifPresent(newProps -> {
                    newProps.setShadow(oldProps.hasShadow());
                    newProps.setHeart(oldProps.hasHeart());
                    newProps.setStrawDoll(oldProps.hasStrawDoll());
                }));
    }
}
