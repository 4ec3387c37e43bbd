// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.DimensionDataStorage: keeps SavedData by name, plus saved tags to load from.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** Saved tags by name, as written by save(); read back by computeIfAbsent when nothing is cached. */
    private final Map<String, CompoundTag> saved = new HashMap<>();

    /** computeIfAbsent(load, create, name) */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.get(name);
            data = tag != null ? load.apply(tag) : create.get();
            cache.put(name, data);
        }
        return data;
    }

    /** get(load, name) */
    @SuppressWarnings("unchecked")
    @Nullable public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        T data = (T) cache.get(name);
        if (data == null && saved.containsKey(name)) {
            data = load.apply(saved.get(name));
            cache.put(name, data);
        }
        return data;
    }

    /** set(name, data) */
    public void m_164855_(String name, SavedData data) { cache.put(name, data); }

    /** save(): writes every dirty data to its tag and clears the flag. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) {
                saved.put(name, data.m_7176_(new CompoundTag()));
                data.m_77760_(false);
            }
        });
    }

    /** Drops the live objects, keeping only saved tags (as on a server restart). */
    public void reload() { cache.clear(); }
}
