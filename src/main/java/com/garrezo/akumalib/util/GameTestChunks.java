/*
 * At the start of each server tick on a game test server, each running test not yet in HELD gets a
 * chunk ticket at its origin chunk, and the look-ahead ticket is moved from that origin. Tests
 * found done lose their ticket and leave HELD. HELD and ahead are static state shared by the tick
 * and stopping handlers, and stopping resets both.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.mixins.GameTestTickerAccessor;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.gametest.framework.GameTestTicker;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * On a game test server, keeps the chunks around each running test loaded until the test
 * is done, keeps an area ahead of the newest test loaded, and stops mobs from despawning.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class GameTestChunks {

    /**
     * The same distance is given when adding and removing a ticket, so each removal matches the
     * ticket it undoes.
     */
    private static final int RADIUS = 11;
    private static final TicketType<ChunkPos> TICKET = TicketType.m_9462_(
            "akumalib_gametest", Comparator.comparingLong(ChunkPos::m_45588_));

    /**
     * Each test's ticket chunk, so the release uses that same chunk; a present key also stops a
     * second ticket for that test.
     */
    private static final Map<GameTestInfo, ChunkPos> HELD = new HashMap<>();

    private static final int AHEAD = 128;
    private static final int SLACK = 64;
    /**
     * Chunk of the ticket currently held ahead; null until the first test is seen and again after
     * stopping.
     */
    private static ChunkPos ahead;

    private GameTestChunks() {
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) {
            return;
        }

        if (!(ServerLifecycleHooks.getCurrentServer() instanceof GameTestServer)) {
            return;
        }

        for (GameTestInfo info : ((GameTestTickerAccessor) GameTestTicker.f_177648_).akumalib$testInfos()) {
            BlockPos origin = info.m_127636_();
            // Skips finished tests, tests without an origin yet, and tests already holding a
            // ticket.
            if (info.m_127641_() || origin == null || HELD.containsKey(info)) {
                continue;
            }

            ChunkPos anchor = new ChunkPos(origin);
            info.m_127637_().m_7726_().m_8387_(TICKET, anchor, RADIUS, anchor);
            HELD.put(info, anchor);
            moveAhead(info, origin);
        }

        HELD.entrySet().removeIf(e -> {
            if (!e.getKey().m_127641_()) {
                return false;
            }

            e.getKey().m_127637_().m_7726_().m_8438_(TICKET, e.getValue(), RADIUS, e.getValue());
            return true;
        });
    }

    @SubscribeEvent
    public static void onDespawn(MobSpawnEvent.AllowDespawn event) {
        if (ServerLifecycleHooks.getCurrentServer() instanceof GameTestServer) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Holds a ticket on the area ahead of {@code origin}, moving it only when the new spot
     * lies more than {@link #SLACK} blocks away from the one already held.
     */
    private static void moveAhead(GameTestInfo info, BlockPos origin) {
        // Example: origin (0,0,0) gives block (128,0,64), chunk (8,4); a later origin at x=32
        // gives chunk (10,4), only 32 blocks off, so nothing moves.
        ChunkPos next = new ChunkPos(origin.m_7918_(AHEAD, 0, SLACK));
        if (ahead != null && Math.abs(next.f_45578_ - ahead.f_45578_) * 16 <= SLACK
                && Math.abs(next.f_45579_ - ahead.f_45579_) * 16 <= SLACK) {
            return;
        }

        // Adding before removing keeps chunks shared by both areas ticketed throughout.
        info.m_127637_().m_7726_().m_8387_(TICKET, next, RADIUS, next);
        if (ahead != null) {
            info.m_127637_().m_7726_().m_8438_(TICKET, ahead, RADIUS, ahead);
        }
        ahead = next;
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent event) {
        HELD.clear();
        ahead = null;
    }

}
