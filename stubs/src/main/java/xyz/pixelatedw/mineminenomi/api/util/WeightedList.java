// Stand-in for the base mod's WeightedList: objects picked by weight: a random entry is taken when its weight beats a roll below the largest weight, else another is tried.
package xyz.pixelatedw.mineminenomi.api.util;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;

public class WeightedList<T> {
    private static class Entry<T> {
        private final T object;
        private final float weight;

        private Entry(T object, float weight) {
            this.object = object;
            this.weight = weight;
        }
    }

    private final List<Entry<T>> entries = new ArrayList<>();
    /** The largest weight of the entries, rounded up. */
    private int maxWeight;

    public WeightedList<T> addEntry(T object, float weight) {
        this.entries.add(new Entry<>(object, weight));
        this.maxWeight = Math.max(this.maxWeight, (int) Math.ceil(weight));
        return this;
    }

    public int size() {
        return this.entries.size();
    }

    /** A random entry's object, an entry being more likely the heavier it is; null when the list is empty. */
    @Nullable
    public T pick(RandomSource random) {
        if (this.entries.isEmpty()) {
            return null;
        }
        while (true) {
            int total = random.m_188503_(this.maxWeight);
            Entry<T> entry = this.entries.get(random.m_188503_(this.entries.size()));
            if (entry.weight > total) {
                return entry.object;
            }
        }
    }
}
