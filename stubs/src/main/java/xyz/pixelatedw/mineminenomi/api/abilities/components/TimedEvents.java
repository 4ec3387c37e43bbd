// Part of the ability components stand-in: the start/tick/end callbacks of a timed component, run in priority order.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

final class TimedEvents {
    @FunctionalInterface
    interface Event {
        void run(LivingEntity entity, IAbility ability);
    }

    private record Entry(int priority, Event event) {
    }

    private final List<Entry> entries = new ArrayList<>();

    void add(int priority, Event event) {
        this.entries.add(new Entry(priority, event));
        this.entries.sort(Comparator.comparingInt(Entry::priority));
    }

    void run(LivingEntity entity, IAbility ability) {
        for (Entry entry : new ArrayList<>(this.entries)) {
            entry.event().run(entity, ability);
        }
    }
}
