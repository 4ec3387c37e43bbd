// Stand-in for Minecraft 1.20.1's ReloadableResourceManager: the resource manager that is reloaded with the packs; here it reads the packs added to it, or those a reload names.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ReloadableResourceManager implements ResourceManager, AutoCloseable {
    private final PackType type;
    private MultiPackResourceManager resources;

    public ReloadableResourceManager(PackType type) {
        this.type = type;
        this.resources = new MultiPackResourceManager(type);
    }

    /** Adds a pack (a folder of assets/data) to read from. */
    public void addPack(String id, Path root) {
        this.resources.addPack(id, root);
    }

    /**
     * createReload(background executor, game executor, waiting for, packs): reads the given packs (id to folder, in order) from
     * now on; no reload listener is kept here, so the reload is done once waitingFor is.
     */
    public ReloadInstance m_142463_(Executor backgroundExecutor, Executor gameExecutor, CompletableFuture<?> waitingFor,
            Map<String, Path> packs) {
        this.resources = new MultiPackResourceManager(type);
        packs.forEach(this.resources::addPack);
        return () -> waitingFor;
    }

    /** getResource */
    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        return this.resources.m_213713_(location);
    }

    /** getResourceStack */
    @Override
    public List<Resource> m_213829_(ResourceLocation location) {
        return this.resources.m_213829_(location);
    }

    /** listResources */
    @Override
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        return this.resources.m_214159_(folder, filter);
    }

    @Override
    public void close() {
    }
}
