// Stand-in for Minecraft 1.20.1's ReloadableResourceManager: the resource manager that is reloaded with the packs; here it reads the packs added to it.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ReloadableResourceManager implements ResourceManager, AutoCloseable {
    private final MultiPackResourceManager resources;

    public ReloadableResourceManager(PackType type) {
        this.resources = new MultiPackResourceManager(type);
    }

    /** Adds a pack (a folder of assets/data) to read from. */
    public void addPack(String id, Path root) {
        this.resources.addPack(id, root);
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
