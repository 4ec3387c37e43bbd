package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.NuWorld;

/**
 * Keeps abilities used by NPCs from griefing the world, unless {@code BaseModFixes.npcAbilityGriefing}
 * allows it or the level is a challenge dimension.
 * <p>
 * An entity counts as an NPC when, after following its owner links (owned entities and traceable
 * entities such as projectiles) a few steps, it is a living entity that is not a player.
 * <p>
 * {@link #enter}/{@link #leave} mark the entity currently using an ability; {@link #temporarily}
 * opens the gate for the duration of one action.
 */
public final class NpcGriefing {

    /**
     * The entity whose ability is running now, or null. It is a single static slot, so enter and
     * leave must pair in nested order.
     */
    @Nullable
    private static Entity acting;
    /**
     * Set while temporarily runs; it opens the gate for every entity, not only the one acting.
     */
    private static boolean temporary;

    private NpcGriefing() {
    }

    /** Marks {@code entity} as the body starting an ability use, returning the mark being replaced. */
    @Nullable
    public static Entity enter(@Nullable Entity entity) {
        // The caller keeps the returned value and passes it to leave, so nested uses restore the
        // outer mark.
        var previous = acting;
        acting = entity;
        return previous;
    }

    /** Restores the previous mark after an ability use ends. */
    public static void leave(@Nullable Entity previous) {
        acting = previous;
    }

    /**
     * Runs {@code action} with the gate temporarily open. Nestable.
     *
     * @return {@code action}'s result
     */
    public static boolean temporarily(BooleanSupplier action) {
        var previous = temporary;
        temporary = true;
        try {
            return action.getAsBoolean();
        } finally {
            // Restored in finally so an exception from the action cannot leave the gate open;
            // restoring the old value instead of false keeps nesting correct.
            temporary = previous;
        }
    }

    /** True when the entity acting right now may not grief. */
    public static boolean refusesNow() {
        return acting != null && refuses(acting, acting.m_9236_());
    }

    /**
     * True when {@code entity} is an NPC that may not grief in {@code world}. {@code null} reads the
     * entity marked by {@link #enter} instead.
     */
    public static boolean refuses(@Nullable Entity entity, Level world) {
        // Griefing is refused only when the config forbids it, no temporary opening is active, the
        // source is an NPC and the level is not a challenge dimension.
        return !BaseModFixes.npcAbilityGriefing && !temporary
                && isNpc(entity != null ? entity : acting)
                && !NuWorld.isChallengeDimension(world);
    }

    /** True when the acting NPC may not replace the non-air block at {@code pos}. */
    public static boolean refusesAt(Level level, BlockPos pos) {
        // Air can always be replaced; only non-air blocks count as griefing.
        return refuses(null, level) && !level.m_8055_(pos).m_60795_();
    }

    /** True when {@code state} is fire and {@code entity} may not grief. */
    public static boolean refusesFire(@Nullable Entity entity, Level level, BlockState state) {
        return state.m_60734_() instanceof BaseFireBlock && refuses(entity, level);
    }

    /**
     * Whether an effect may land at {@code pos}: always when NPC griefing is allowed, otherwise only
     * into air.
     */
    public static boolean mayLand(LevelAccessor level, BlockPos pos) {
        // Unlike refuses, this ignores who acts and the temporary gate.
        return BaseModFixes.npcAbilityGriefing || level.m_8055_(pos).m_60795_();
    }

    static boolean isNpc(@Nullable Entity entity) {
        // Follows at most four links: an arrow shot by a pet resolves to the pet's owner.
        for (int i = 0; i < 4 && entity != null; i++) { // depth bound: an owner cycle cannot loop forever
            var next = entity instanceof OwnableEntity owned ? owned.m_269323_()
                    : entity instanceof TraceableEntity traced ? traced.m_19749_()
                    : null;
            // Stops at an entity with no owner, or one that names itself, so the last real source
            // is checked.
            if (next == null || next == entity) {
                break;
            }
            entity = next;
        }
        // A projectile whose owner is gone or unresolved is not living, so it never counts as an
        // NPC.
        return entity instanceof LivingEntity && !(entity instanceof Player);
    }

}
