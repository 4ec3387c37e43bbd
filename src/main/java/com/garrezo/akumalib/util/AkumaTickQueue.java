package com.garrezo.akumalib.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs tasks a given number of server ticks from now, at the end of a server tick.
 *
 * <p>A task that throws is logged and does not stop the other tasks. Pending tasks are
 * dropped when the server stops.</p>
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AkumaTickQueue {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Not synchronized: it is only touched from the server thread.
     */
    private static final List<Entry> PENDING = new ArrayList<>();

    private AkumaTickQueue() {
    }

    /** Run on the next server tick. */
    public static void run(Runnable task) {
        runIn(0, task);
    }

    /** Run after {@code ticks} server ticks ({@code 0} = next). No-op on a null task. */
    public static void runIn(int ticks, Runnable task) {
        if (task == null) {
            return;
        }
        // Negative delays are treated as 0; the task is wrapped so it runs with the ability
        // context it was queued under.
        PENDING.add(new Entry(Math.max(0, ticks), AbilityContext.carry(task)));
    }

    /** True when no task is pending. */
    public static boolean isEmpty() {
        return PENDING.isEmpty();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase drains, so each task runs once per tick and after that tick's work.
        if (event.phase == TickEvent.Phase.END) {
            drain();
        }
    }

    /** Drops every pending task once the server has stopped. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        PENDING.clear();
    }

    private static void drain() {
        if (PENDING.isEmpty()) {
            return;
        }
        // Copy then clear, so a task that queues another during this tick lands in the new list
        // and waits until the next drain.
        List<Entry> snapshot = new ArrayList<>(PENDING);
        PENDING.clear();

        List<Runnable> due = new ArrayList<>();
        for (Entry entry : snapshot) {
            if (entry.ticksLeft <= 0) {
                due.add(entry.task);
            } else {
                // One tick is taken off per drain; a task added with runIn(2) runs on the third
                // server tick end after it was queued.
                PENDING.add(new Entry(entry.ticksLeft - 1, entry.task));
            }
        }

        // Tasks run only after the list has been rebuilt, so they may add to it safely while
        // running.
        for (Runnable task : due) {
            try {
                task.run();
            } catch (Throwable t) {
                // Catch-all on purpose: one failing task must not stop the rest of the queue.
                LOGGER.error("A queued task threw; the rest of the queue was not affected", t);
            }
        }
    }

    private static final class Entry {
        private final int ticksLeft;
        private final Runnable task;

        private Entry(int ticksLeft, Runnable task) {
            this.ticksLeft = ticksLeft;
            this.task = task;
        }
    }
}
