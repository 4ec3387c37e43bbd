// Stand-in for Forge's net.minecraftforge.fml.util.thread.EffectiveSide: the logical side of the running code.
// A thread named "Server thread" is the server; code run through runAs (e.g. a packet delivered in process) has
// that side; otherwise the side follows FMLEnvironment.dist (client physical side => client).
package net.minecraftforge.fml.util.thread;

import java.util.function.Supplier;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class EffectiveSide {
    private static final ThreadLocal<LogicalSide> FORCED = new ThreadLocal<>();

    public static LogicalSide get() {
        LogicalSide forced = FORCED.get();
        if (forced != null) return forced;
        if (Thread.currentThread().getName().equals("Server thread")) return LogicalSide.SERVER;
        return FMLEnvironment.dist.isClient() ? LogicalSide.CLIENT : LogicalSide.SERVER;
    }

    /** Runs the task with get() answering the given side on this thread. */
    public static <T> T runAs(LogicalSide side, Supplier<T> task) {
        LogicalSide before = FORCED.get();
        FORCED.set(side);
        try {
            return task.get();
        } finally {
            if (before == null) FORCED.remove(); else FORCED.set(before);
        }
    }
}
