package com.garrezo.akumalib.api.common;

import com.garrezo.akumalib.util.SparedFalls;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registry of mid-air jumps, one per airtime, reset when the player is back
 * on the ground.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DoubleJumps {

    /** A registered jump: an id, what may perform it, motion, effects, spared fall. */
    public record Jump(ResourceLocation id, Predicate<Player> may,
                       Function<Player, Vec3> motion, Consumer<ServerPlayer> effects,
                       int sparedFall) {}

    // Persistent-data flag marking the jump as spent for the current airtime.
    private static final String USED = "akumalib:double_jump_used";

    /**
     * Copy-on-write so the tick handler and lookups can iterate while another thread registers;
     * order is registration order, which decides which jump find() returns first.
     */
    private static final List<Jump> JUMPS = new CopyOnWriteArrayList<>();

    private DoubleJumps() {}

    /** Adds a mid-air jump; re-registering the id replaces it. */
    public static Jump register(ResourceLocation id, Predicate<Player> may,
                                Function<Player, Vec3> motion,
                                Consumer<ServerPlayer> effects, int sparedFall) {
        Jump jump = new Jump(id, may, motion, effects, sparedFall);
        // Removing before adding keeps ids unique, but a replaced jump moves to the end of the
        // list and so loses its earlier priority in find().
        JUMPS.removeIf(j -> j.id().equals(id));
        JUMPS.add(jump);
        return jump;
    }

    /** true when any jump is registered. */
    public static boolean any() {
        return !JUMPS.isEmpty();
    }

    /** The registered jump for id, or null when unknown. */
    @Nullable public static Jump byId(ResourceLocation id) {
        for (Jump jump : JUMPS) {
            if (jump.id().equals(id)) return jump;
        }
        return null;
    }

    /** Whether the player is on something that counts as ground. */
    public static boolean grounded(Player player) {
        // Any one of these counts as ground, so the used flag is cleared by tick() in each of
        // these states, not only on solid footing.
        return player.m_20096_() || player.m_20072_() || player.m_6147_()
                || player.m_20159_();
    }

    /** Off the ground and not flying. */
    public static boolean inAir(Player player) {
        return !grounded(player) && !player.m_150110_().f_35935_;
    }

    /** The first registered jump allowed for the player, or null. */
    @Nullable public static Jump find(Player player) {
        // Checked before the loop so no predicate runs for a grounded or flying player.
        if (!inAir(player)) return null;
        for (Jump jump : JUMPS) {
            if (jump.may().test(player)) return jump;
        }
        return null;
    }

    /** true when the player has already spent their mid-air jump this airtime. */
    public static boolean used(Player player) {
        return player.getPersistentData().m_128471_(USED);
    }

    /**
     * Spends the jump when allowed: the fall is spared (or reset) and the
     * effects played. Returns true only when a jump actually happened.
     */
    public static boolean jump(ServerPlayer player, ResourceLocation id) {
        Jump jump = byId(id);
        // Every check is repeated server-side here, so a client that reports a press out of turn
        // still cannot spend a second jump in one airtime.
        if (jump == null || !inAir(player) || used(player) || !jump.may().test(player)) {
            return false;
        }
        // Set before the effects run, so an effect that calls jump() again for the same player
        // sees the jump as spent.
        player.getPersistentData().m_128379_(USED, true);
        // A positive spared amount is handed to SparedFalls; zero or less wipes the fall distance
        // built up so far instead.
        if (jump.sparedFall() > 0) {
            SparedFalls.spare(player, jump.sparedFall());
        } else {
            player.f_19789_ = 0.0F;
        }
        jump.effects().accept(player);
        return true;
    }

    /** Clears the used flag on landing, so a fresh fall may double-jump again. */
    public static void tick(Player player) {
        // Clearing only when the flag is present avoids touching persistent data on every grounded
        // tick.
        if (grounded(player) && used(player)) {
            player.getPersistentData().m_128473_(USED);
        }
    }

    // -- detection -------------------------------------------------------------

    /**
     * Per-body detector turning held-key state into single jump presses - jump
     * held from the ground must not insta-double. One instance per player body.
     */
    public static final class Presses {

        private boolean wasDown;
        private boolean used;
        // Whether the previous sampled tick was already in the air.
        private boolean wasAirborne;

        /**
         * Folds one sampled tick in; true for a fresh press made while already
         * airborne since the previous tick, unless this airtime's jump is used.
         */
        public boolean tick(boolean down, boolean grounded) {
            // Edge detection: a key held across ticks reports only on the tick it went down.
            boolean fresh = down && !wasDown;
            wasDown = down;
            // Read before being overwritten below, so the press must come on a tick after the
            // first airborne one; a jump pressed on take-off never counts.
            boolean fell = wasAirborne;
            // Landing resets the spent jump and the airborne streak, and a grounded tick never
            // reports a press.
            if (grounded) {
                used = false;
                wasAirborne = false;
                return false;
            }
            wasAirborne = true;
            return fresh && fell && !used;
        }

        /** Spends this airtime's jump. */
        public void use() {
            used = true;
        }
    }

    // -- ticking ---------------------------------------------------------------

    /** Clears the used flag when a player's tick ends on the ground. */
    @SubscribeEvent
    public static void onDoubleJumpTick(TickEvent.PlayerTickEvent event) {
        // Only the end phase on the logical server is handled, so the flag is cleared once per
        // tick and never on the client copy.
        if (event.phase != TickEvent.Phase.END
                || event.player.m_9236_().f_46443_) return;
        tick(event.player);
    }
}
