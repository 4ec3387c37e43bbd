// Stand-in for the base mod's PriorityEventPool: a pool of ability events ordered by priority; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.util;

public class PriorityEventPool<E> {
    private record Entry<E>(int priority, E event) {
    }

    private final java.util.List<Entry<E>> events = new java.util.ArrayList<>();

    public void addEvent(int priority, E event) {
        this.events.add(new Entry<>(priority, event));
        this.events.sort(java.util.Comparator.comparingInt(Entry::priority));
    }

    /** The events, lowest priority first. */
    public java.util.stream.Stream<E> getEventsStream() {
        return this.events.stream().map(Entry::event);
    }
}
