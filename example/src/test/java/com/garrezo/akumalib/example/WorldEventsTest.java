/*
 * Drives the world events engine directly through AkumaWorldEvents with three types built from one
 * Fair class: FAIR and TIMED act normally, and BROKEN throws from start. The tests cover starting
 * near a player or at a place, stopping by id, and the tick that ends events at their end time and
 * starts due types. They also check rumour lookups by distance. Each Fair counts its own end
 * calls, and that counter is the tests' evidence that end ran.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.events.world.AkumaWorldEvents;
import com.garrezo.akumalib.api.events.world.WorldEvent;
import com.garrezo.akumalib.api.events.world.WorldEventType;

import java.util.List;
import java.util.Optional;
import java.util.OptionalLong;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.junit.Test;

/** The world events engine: starting, ticking, ending and telling rumours of events, as the mod runs it. */
public class WorldEventsTest {

    /** A fair held where Dev stands for 60 ticks; start refuses when its setup says so. */
    private static final class Fair extends WorldEventType {
        /**
         * Incremented by every end call on this type; throwOnStart is set only for BROKEN, before
         * it is registered.
         */
        int ended;
        boolean throwOnStart;

        Fair(String id) {
            super(new ResourceLocation("akumalib_test", id));
        }

        @Override
        public long nextStartDelay(RandomSource random) {
            return 100;
        }

        @Override
        public Optional<BlockPos> findPlace(ServerLevel level, ServerPlayer player, RandomSource random, CompoundTag data) {
            return Optional.of(player.m_20183_());
        }

        @Override
        public long duration(RandomSource random) {
            return 60;
        }

        @Override
        public boolean start(ServerLevel level, WorldEvent event) {
            if (throwOnStart) throw new IllegalStateException("broken fair");
            // The start refuses whenever the event data's Refuse flag is true, which one test uses
            // to check that a refused start leaves no event.
            return !event.data().m_128471_("Refuse");
        }

        @Override
        public void end(ServerLevel level, WorldEvent event) {
            ended++;
        }

        @Override
        public Component startMessage(WorldEvent event) {
            return Component.m_237115_("test.fair.start");
        }

        @Override
        public Component endMessage(WorldEvent event) {
            return Component.m_237115_("test.fair.end");
        }

        @Override
        public Component rumour(WorldEvent event) {
            return Component.m_237115_("test.fair.rumour");
        }

        @Override
        public int rumourRange() {
            // Rumours reach only within 100 blocks; the barkeeper test probes at 30 blocks and at
            // 101.
            return 100;
        }
    }

    private static final Fair FAIR = new Fair("fair");
    private static final Fair TIMED = new Fair("timed_fair");
    private static final Fair BROKEN = new Fair("broken_fair");

    static {
        AkumaWorldEvents.register(FAIR);
        AkumaWorldEvents.register(TIMED);
        BROKEN.throwOnStart = true;
        AkumaWorldEvents.register(BROKEN);
    }

    private static List<String> texts(ServerPlayer p, int from) {
        // Collects the messages the player received from index from onward, as plain text, so a
        // test sees only what arrived after it began.
        return p.receivedMessages.subList(from, p.receivedMessages.size()).stream().map(RunExample::text).toList();
    }

    @Test
    public void anEventStartedNearDevIsAnnouncedRunsAndEndsOnStop() {
        ServerPlayer dev = Host.get().player();
        int before = dev.receivedMessages.size();

        // The event sits at the player's block, and its span equals duration: endTime - startTime
        // is 60.
        WorldEvent event = AkumaWorldEvents.startNear(dev, FAIR).orElseThrow();

        assertEquals(dev.m_20183_(), event.pos());
        assertEquals(60, event.endTime() - event.startTime());
        assertTrue(AkumaWorldEvents.running(Host.get().server(), FAIR).contains(event));
        assertTrue(texts(dev, before).contains("test.fair.start"));

        // The first stop returns true and runs end once, sending the end message; a second stop on
        // the same id returns false.
        assertTrue(AkumaWorldEvents.stop(Host.get().server(), event.id()));
        assertEquals(1, FAIR.ended);
        assertTrue(texts(dev, before).contains("test.fair.end"));
        assertFalse(AkumaWorldEvents.get(Host.get().server(), event.id()).isPresent());
        assertFalse(AkumaWorldEvents.stop(Host.get().server(), event.id()));
    }

    @Test
    public void aRefusedOrBrokenStartLeavesNoEventAndTheEngineRunning() {
        RunExample host = Host.get();
        CompoundTag refuse = new CompoundTag();
        refuse.m_128379_("Refuse", true);
        int running = AkumaWorldEvents.running(host.server()).size();

        // Both starts return empty. The running count is unchanged, and BROKEN's end never ran, so
        // an exception thrown inside start leaves the engine usable.
        assertTrue(AkumaWorldEvents.startAt(host.level(), FAIR, BlockPos.f_121853_, refuse).isEmpty());
        assertTrue(AkumaWorldEvents.startAt(host.level(), BROKEN, BlockPos.f_121853_, new CompoundTag()).isEmpty());

        assertEquals(running, AkumaWorldEvents.running(host.server()).size());
        assertEquals(0, BROKEN.ended);
    }

    @Test
    public void theTickEndsAnEventAtItsTimeAndSchedulesTheNext() {
        RunExample host = Host.get();
        ServerLevel level = host.level();
        long now = level.m_46467_();
        // FAIR and BROKEN are pushed to Long.MAX_VALUE so the tick can only start TIMED.
        AkumaWorldEvents.setNextStart(host.server(), FAIR, Long.MAX_VALUE);
        AkumaWorldEvents.setNextStart(host.server(), BROKEN, Long.MAX_VALUE);
        try {
            WorldEvent event = AkumaWorldEvents.startAt(level, TIMED, new BlockPos(5, 64, 5), new CompoundTag()).orElseThrow();
            // A type seen by the tick for the first time is only scheduled.
            AkumaWorldEvents.setNextStart(host.server(), TIMED, Long.MAX_VALUE);
            AkumaWorldEvents.tick(level);
            assertTrue(AkumaWorldEvents.get(host.server(), event.id()).isPresent());

            // Jumping the game time to endTime makes the next tick end the event and call end.
            level.setGameTime(event.endTime());
            AkumaWorldEvents.tick(level);

            assertFalse(AkumaWorldEvents.get(host.server(), event.id()).isPresent());
            assertEquals(1, TIMED.ended);

            // Once its date has come, the tick starts the next one around a player.
            AkumaWorldEvents.setNextStart(host.server(), TIMED, level.m_46467_());
            AkumaWorldEvents.tick(level);
            assertEquals(1, AkumaWorldEvents.running(host.server(), TIMED).size());
            OptionalLong next = AkumaWorldEvents.nextStart(host.server(), TIMED);
            // The next start is set to the current time plus nextStartDelay; for example, game
            // time 500 gives 600.
            assertEquals(level.m_46467_() + 100, next.getAsLong());
            AkumaWorldEvents.running(host.server(), TIMED).forEach(e -> AkumaWorldEvents.stop(host.server(), e.id()));
        } finally {
            AkumaWorldEvents.setNextStart(host.server(), TIMED, Long.MAX_VALUE);
            level.setGameTime(now);
        }
    }

    @Test
    public void barkeepersHearOnlyTheRumoursInRange() {
        RunExample host = Host.get();
        BlockPos far = new BlockPos(100_000, 64, 100_000);
        WorldEvent event = AkumaWorldEvents.startAt(host.level(), FAIR, far, new CompoundTag()).orElseThrow();
        try {
            // A point 30 blocks east of the event is inside the 100-block range and hears its
            // rumour; a point 101 blocks east is outside and does not.
            Optional<Component> near = AkumaWorldEvents.nearestRumour(host.server(), Vec3.m_82512_(far).m_82520_(30, 0, 0));
            assertEquals("test.fair.rumour", near.map(RunExample::text).orElse(null));
            assertTrue(AkumaWorldEvents.rumoursNear(host.server(), Vec3.m_82512_(far).m_82520_(101, 0, 0)).stream()
                    .noneMatch(r -> r.event() == event));
        } finally {
            AkumaWorldEvents.stop(host.server(), event.id());
        }
    }
}
