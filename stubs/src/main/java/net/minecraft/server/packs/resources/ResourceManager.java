// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.ResourceManager: finds files across the loaded packs.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** getResource: the copy from the top-most pack */
    Optional<Resource> m_213713_(ResourceLocation location);

    /** getResourceStack: every pack's copy, bottom pack first */
    List<Resource> m_213829_(ResourceLocation location);

    /** listResources(folder, filter): top-most copy of every file under the folder, in every namespace */
    Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter);

    /** open: the top-most copy's bytes */
    default InputStream m_215595_(ResourceLocation location) throws IOException {
        return m_213713_(location).orElseThrow(() -> new FileNotFoundException(location.toString())).m_215507_();
    }
}
