package com.garrezo.akumalib.util;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.abilities.PropelledFlightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;

/**
 * Flight helpers built on MMN's {@link PropelledFlightAbility}: starting and ending flight, and
 * holding {@link ModAnimations#ASSAULT_FLY} while airborne.
 */
public final class AkumaFlight {

    private AkumaFlight() {}

    /** Enables flight through the player's passive flight ability unless it is paused; server side only. */
    public static void takeOff(LivingEntity entity, Supplier<? extends AbilityCore<? extends PropelledFlightAbility>> flight) {
        var component = flight(entity, flight);
        // A paused flight ability is left alone; non-players never take off.
        if (component != null && !component.isPaused() && entity instanceof Player player) {
            component.enableFlight(player);
        }
    }

    /** Disables flight through the player's passive flight ability; server side only. */
    public static void land(LivingEntity entity, Supplier<? extends AbilityCore<? extends PropelledFlightAbility>> flight) {
        var component = flight(entity, flight);
        // Landing is not blocked by a pause, so flight can always be turned off.
        if (component != null && entity instanceof Player player) {
            component.disableFlight(player);
        }
    }

    /** True when the entity has no gravity and is off the ground, out of water and not riding. */
    public static boolean isFlying(LivingEntity entity) {
        // Riding and swimming entities without gravity do not count as flying.
        return entity.m_20068_() && !entity.m_20096_() && !entity.m_20069_() && !entity.m_20159_();
    }

    /**
     * Starts {@link ModAnimations#ASSAULT_FLY} on {@code anim} while flying and stops it otherwise.
     */
    public static void pose(LivingEntity entity, AnimationComponent anim) {
        boolean flying = isFlying(entity)
            // A player flying through their abilities keeps gravity, so isFlying misses them: ask the player.
            || (entity instanceof Player player && player.m_150110_().f_35935_);
        if (flying) {
            // Starting only from a stopped state avoids restarting the animation every tick.
            if (anim.isStopped()) anim.start(entity, ModAnimations.ASSAULT_FLY);
        } else {
            anim.stop(entity);
        }
    }

    /** The passive flight ability, server-side only — {@code null} on the client or without capability. */
    @Nullable
    private static xyz.pixelatedw.mineminenomi.abilities.PropelledFlightAbility flight(
        LivingEntity entity, Supplier<? extends AbilityCore<? extends PropelledFlightAbility>> flight
    ) {
        // On the client this returns null, making takeOff and land do nothing there.
        if (entity.m_9236_().f_46443_) return null;
        var data = AbilityCapability.get(entity).orElse(null);
        return data == null ? null : data.getPassiveAbility(flight.get());
    }
}
