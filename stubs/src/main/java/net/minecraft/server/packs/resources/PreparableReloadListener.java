// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.PreparableReloadListener: a listener run on resource reload
// in two steps (prepare off-thread, then apply once every listener has prepared).
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    /** reload(barrier, manager, prepare profiler, apply profiler, background executor, game executor) */
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller prepareProfiler,
            ProfilerFiller applyProfiler, Executor backgroundExecutor, Executor gameExecutor);

    /** Holds the prepared data until every listener is prepared. */
    interface PreparationBarrier {
        /** wait */
        <T> CompletableFuture<T> m_6769_(T prepared);
    }
}
