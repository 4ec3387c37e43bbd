package com.garrezo.akumalib.util;

import com.garrezo.akumalib.mixins.ServerGamePacketListenerAccessor;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Helpers for moving an entity with an ability: pulls, shoves and nudges, all applied through
 * {@link AbilityHelper#setDeltaMovement}.
 */
public final class AkumaMotion {

    private AkumaMotion() {
    }

    /**
     * Pulls an entity toward a point from where it stands right now.
     *
     * @param target where toward
     * @param profile how it is pulled
     * @return whether a move was made
     */
    public static boolean pullToward(Entity entity, Vec3 target, PullProfile profile) {
        return pull(entity, entity.m_20182_(), target, profile);
    }

    /**
     * Pulls an entity from one point toward another, where the pull does not have to start at the entity.
     *
     * @param from  the point the pull starts at
     * @param to    the point it pulls toward
     * @param profile how it is pulled
     * @return whether a move was made
     */
    public static boolean pull(Entity entity, Vec3 from, Vec3 to, PullProfile profile) {
        Vec3 velocity = velocity(from, to, profile);
        if (velocity == null) {
            return false;
        }
        // ADD keeps the entity's current motion and stacks the pull on top; any other mode
        // replaces it outright.
        if (profile.mode() == PullProfile.Mode.ADD) {
            velocity = entity.m_20184_().m_82549_(velocity);
        }
        AbilityHelper.setDeltaMovement(entity, velocity);
        return true;
    }

    /**
     * The velocity a pull to the target would use, or null when the points are closer than the profile's minimum
     * distance.
     */
    @Nullable
    public static Vec3 velocity(Vec3 from, Vec3 to, PullProfile profile) {
        Vec3 toward = to.m_82546_(from);
        double distance = toward.m_82553_();
        if (distance < profile.minDistance()) {
            return null;
        }
        // Scaling the offset by speed over distance keeps its direction and sets its length to the
        // profile's speed at that distance. Distance is never zero here unless minDistance is zero
        // or less.
        Vec3 pull = toward.m_82490_(profile.speedAt(distance) / distance);
        // Only the vertical part follows the profile's rule; x and z always come from the scaled
        // pull.
        double lift = switch (profile.vertical()) {
            case ADD_LIFT -> pull.f_82480_ + profile.lift();
            case REPLACE -> profile.lift();
            // FORCE_UP drops the sign, so a target below still sends the entity upward.
            case FORCE_UP -> Math.abs(pull.f_82480_) + profile.lift();
        };
        return new Vec3(pull.f_82479_, lift, pull.f_82481_);
    }

    /**
     * Shoves an entity along a horizontal direction, replacing its motion. With no usable horizontal direction the
     * entity is sent straight up instead.
     *
     * @param dir direction to push along; flattened
     * @param horizontal horizontal speed along it
     * @param vertical   vertical speed
     */
    public static void shoveAlong(Entity target, Vec3 dir, double horizontal, double vertical) {
        if (target == null || dir == null) {
            return;
        }
        Vec3 flat = new Vec3(dir.f_82479_, 0, dir.f_82481_);
        // A direction under about 0.01 blocks long flat cannot be normalised reliably, so it
        // counts as straight up or down.
        if (flat.m_82556_() < 1.0E-4) {
            // The larger of the two speeds is used upward, so a shove meant to be mostly sideways
            // still has force.
            AbilityHelper.setDeltaMovement(target, 0, Math.max(vertical, horizontal), 0);
            return;
        }
        Vec3 along = flat.m_82541_();
        AbilityHelper.setDeltaMovement(target, along.f_82479_ * horizontal, vertical, along.f_82481_ * horizontal);
    }

    /**
     * Shoves an entity away from its attacker. An entity already atop the attacker is shoved along their facing
     * instead.
     */
    public static void shoveAway(LivingEntity attacker, Entity target, double horizontal, double vertical) {
        if (attacker == null || target == null) {
            return;
        }
        // Only the horizontal offset counts, so an attacker standing below or above does not tilt
        // the shove.
        Vec3 away = target.m_20182_().m_82546_(attacker.m_20182_()).m_82542_(1.0, 0.0, 1.0);
        shoveAlong(target, away.m_82556_() > 1.0E-4 ? away : AkumaAim.facing(attacker), horizontal,
                vertical);
    }

    /**
     * A shove that stacks: the horizontal speed is added to what the entity is already moving along, and the
     * vertical speed is only ever raised, not set.
     */
    public static void nudgeAlong(Entity target, Vec3 dir, double horizontal, double vertical) {
        if (target == null || dir == null) {
            return;
        }
        Vec3 flat = new Vec3(dir.f_82479_, 0, dir.f_82481_);
        // With no usable horizontal direction the horizontal motion is kept unchanged and only the
        // vertical may rise.
        Vec3 along = flat.m_82556_() < 1.0E-4 ? Vec3.f_82478_ : flat.m_82541_();
        Vec3 motion = target.m_20184_();
        AbilityHelper.setDeltaMovement(target, motion.f_82479_ + along.f_82479_ * horizontal,
                Math.max(motion.f_82480_, vertical), motion.f_82481_ + along.f_82481_ * horizontal);
    }

    /**
     * Resets the connection's above-ground tick count of a player to zero, so the server's flying check starts
     * counting again.
     */
    public static void restartFloatingCount(ServerPlayer player) {
        // The connection is null before a player has joined, so the reset is skipped then.
        if (player.f_8906_ != null) {
            ((ServerGamePacketListenerAccessor) player.f_8906_).akumalib$setAboveGroundTickCount(0);
        }
    }
}
