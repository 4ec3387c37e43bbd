package com.garrezo.akumalib.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Impact detection for thrown bodies. {@link #track} registers a body with a tick limit and a
 * callback; every server tick the body's speed is compared with the previous tick's, and a sudden
 * drop from a fast enough speed counts as hitting something. Tracking stops on impact, death, or
 * when the tick limit passes.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ThrownBodies {

    /** Minimum speed on the previous tick for a stop to count as an impact. */
    public static final double MIN_SPEED = 0.8;

    /** Share of the previous tick's speed below which the body counts as stopped. */
    public static final double STOP_SHARE = 0.4;

    /**
     * velocity is the speed from the tick before the stop, not the slowed speed. tick is the
     * number of ticks since tracking began.
     */
    public record Impact(LivingEntity body, Vec3 velocity, int tick) {}

    private static final class Throw {
        final LivingEntity body;
        final int maxTicks;
        final java.util.function.Consumer<Impact> onImpact;
        Vec3 last;
        int ticks;

        Throw(LivingEntity body, int maxTicks, java.util.function.Consumer<Impact> onImpact) {
            this.body = body;
            this.maxTicks = maxTicks;
            this.onImpact = onImpact;
            // The launch velocity is captured at registration, so it should be called after the
            // body has been thrown.
            this.last = body.m_20184_();
        }
    }

    /**
     * Touched only from the server tick and from server-side track calls.
     */
    private static final List<Throw> THROWN = new ArrayList<>();

    private ThrownBodies() {
    }

    /** Watch {@code body} for an impact, at most {@code maxTicks}. Server side only; client-side
     * bodies are ignored. */
    public static void track(LivingEntity body, int maxTicks, java.util.function.Consumer<Impact> onImpact) {
        if (!body.m_9236_().m_5776_()) {
            THROWN.add(new Throw(body, maxTicks, onImpact));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || THROWN.isEmpty()) {
            return;
        }
        List<Impact> impacts = new ArrayList<>();
        List<java.util.function.Consumer<Impact>> callbacks = new ArrayList<>();
        for (var it = THROWN.iterator(); it.hasNext(); ) {
            var t = it.next();
            t.ticks++;
            // Dead or expired bodies are dropped without a callback.
            if (!t.body.m_6084_() || t.ticks > t.maxTicks) {
                it.remove();
                continue;
            }
            var v = t.body.m_20184_();
            // The comparison uses the previous tick's speed. Example: a previous speed of 1.0
            // followed by a speed under 0.4 counts as an impact.
            double before = t.last.m_82553_();
            // The first two ticks after launch are never treated as an impact.
            if (t.ticks > 2 && before > MIN_SPEED && v.m_82553_() < before * STOP_SHARE) {
                it.remove();
                impacts.add(new Impact(t.body, t.last, t.ticks));
                callbacks.add(t.onImpact);
            } else {
                // The velocity is updated only when there is no impact, so each tick compares
                // against the tick just before it.
                t.last = v;
            }
        }
        // Callbacks run after the sweep, so they may start tracking new throws.
        for (int i = 0; i < impacts.size(); i++) {
            // The lists are filled together, so the same index pairs each impact with its own
            // callback.
            callbacks.get(i).accept(impacts.get(i));
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clearing on stop keeps entities from an old server out of the next session in the same
        // process.
        THROWN.clear();
    }
}
