package com.garrezo.akumalib.api.entities.looks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Keeps up to a fixed number of keys in least-recently-used order, handing every key
 * that is evicted or removed to a release hook.
 */
public final class LookCache<K> {

    public static final int CAP = 256;

    private final Consumer<K> release;
    private final LinkedHashMap<K, Boolean> kept;

    public LookCache(int cap, Consumer<K> release) {
        this.release = release;
        // Access order makes get and put count as use, so eviction drops the least recently used
        // key.
        this.kept = new LinkedHashMap<>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Boolean> eldest) {
                // Keeps up to cap keys; the release hook runs before the eldest entry is removed.
                if (size() <= cap) {
                    return false;
                }
                LookCache.this.release.accept(eldest.getKey());
                return true;
            }
        };
    }

    /**
     * Whether {@code key} is kept, counting it as used.
     */
    public boolean has(K key) {
        // Also moves the key to most recently used.
        return kept.get(key) != null;
    }

    /**
     * Keeps a key, releasing the least recently used one once past the capacity.
     */
    public void add(K key) {
        kept.put(key, Boolean.TRUE);
    }

    public int size() {
        return kept.size();
    }

    /**
     * Releases every kept key {@code gone} picks out.
     */
    public void release(Predicate<K> gone) {
        // Collected first, since removing while iterating the key set would throw.
        List<K> dead = kept.keySet().stream().filter(gone).toList();
        dead.forEach(key -> {
            kept.remove(key);
            release.accept(key);
        });
    }

    /**
     * Releases everything.
     */
    public void clear() {
        // Copied so the hook never sees the map mid-change; the hook runs before the map is
        // cleared.
        new ArrayList<>(kept.keySet()).forEach(release);
        kept.clear();
    }
}
