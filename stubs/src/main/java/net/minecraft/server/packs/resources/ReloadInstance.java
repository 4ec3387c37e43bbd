// Stand-in for Minecraft 1.20.1's ReloadInstance: a running resource reload.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;

public interface ReloadInstance {
    /** done: finished once every listener has reloaded */
    CompletableFuture<?> m_7237_();
}
