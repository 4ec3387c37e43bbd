// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.MultiPackResourceManager: a ResourceManager over pack
// folders the host adds in order (later packs override earlier ones); a pack folder holds "<assets|data>/<namespace>/<path>".
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * Packs here are plain folders that can be added or removed at any time, unlike Minecraft, whose
 * manager is built from a fixed list of pack resources and also applies the filter sections of
 * pack.mcmeta files, which this stub does not read.
 */
public class MultiPackResourceManager implements ResourceManager {
    private record Pack(String id, Path root) {
    }

    private final PackType type;
    private final List<Pack> packs = new ArrayList<>();

    public MultiPackResourceManager(PackType type) {
        this.type = type;
    }

    /** Adds a pack on top of the others; root is the folder (or zip file-system root) holding "assets"/"data". */
    public void addPack(String id, Path root) {
        packs.add(new Pack(id, root));
    }

    /** Takes the pack with that id away, as a data pack disabled. */
    public void removePack(String id) {
        packs.removeIf(pack -> pack.id.equals(id));
    }

    private Path file(Pack pack, ResourceLocation location) {
        return pack.root.resolve(type.m_10305_()).resolve(location.m_135827_()).resolve(location.m_135815_());
    }

    private static Resource resource(Pack pack, Path file) {
        return new Resource(pack.id, () -> Files.newInputStream(file));
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            Path f = file(packs.get(i), location);
            if (Files.isRegularFile(f)) return Optional.of(resource(packs.get(i), f));
        }
        return Optional.empty();
    }

    @Override
    public List<Resource> m_213829_(ResourceLocation location) {
        List<Resource> out = new ArrayList<>();
        for (Pack pack : packs) {
            Path f = file(pack, location);
            if (Files.isRegularFile(f)) out.add(resource(pack, f));
        }
        return out;
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        for (Pack pack : packs) {
            Path base = pack.root.resolve(type.m_10305_());
            if (!Files.isDirectory(base)) continue;
            try (Stream<Path> namespaces = Files.list(base)) {
                for (Path ns : (Iterable<Path>) namespaces::iterator) {
                    Path dir = ns.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    String namespace = ns.getFileName().toString().replace("/", "");
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            String path = ns.relativize(f).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.m_214293_(namespace, path);
                            if (id != null && filter.test(id)) out.put(id, resource(pack, f));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
