package com.garrezo.akumalib.util;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * On a game test server, records overworld positions where blocks were set into air and
 * turns them back into air when the server stops.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class GameTestJournal {

    private GameTestJournal() {
    }

    /**
     * Block update flags for the restoring writes.
     */
    private static final int QUIET = 50;

    private static final LongOpenHashSet ADDED = new LongOpenHashSet();
    /**
     * Volatile since it is set from server lifecycle events and read from every block write.
     */
    private static volatile boolean on;
    private static boolean undoing;

    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        // Set on every server start, so a normal server turns the journal off and starts with no
        // positions.
        on = event.getServer() instanceof GameTestServer;
        ADDED.clear();
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent event) {
        if (!on) {
            return;
        }

        // Undo runs while on is still true, since undo() returns early when it is off.
        undo(event.getServer().m_129783_());
        on = false;
    }

    /**
     * Records {@code pos} when a block is written where {@code state} was air, in the
     * overworld of a game test server.
     */
    public static void wrote(Level level, BlockPos pos, BlockState state) {
        // Only writes over air are recorded, and nothing is recorded while the undo pass runs.
        if (!on || undoing || !state.m_60795_() || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Only the overworld is tracked.
        if (serverLevel.m_46472_() != Level.f_46428_) {
            return;
        }

        // Positions are packed into longs; duplicates collapse in the set.
        ADDED.add(pos.m_121878_());
    }

    /** Turns every recorded position that is not air back into air, then forgets them. */
    public static void undo(ServerLevel level) {
        if (!on || ADDED.isEmpty()) {
            return;
        }

        // Writes made while undoing are not recorded.
        undoing = true;
        try {
            var pos = new BlockPos.MutableBlockPos();
            LongIterator todo = ADDED.iterator();
            while (todo.hasNext()) {
                pos.m_122188_(todo.nextLong());

                // Positions already air are left alone to avoid needless writes.
                if (!level.m_8055_(pos).m_60795_()) {
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), QUIET);
                }
            }
        } finally {
            // Forget the recorded positions even if the pass was cut short.
            ADDED.clear();
            undoing = false;
        }
    }


}
