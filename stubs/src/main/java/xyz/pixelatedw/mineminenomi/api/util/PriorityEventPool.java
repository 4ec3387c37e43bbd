// Stand-in for the base mod's PriorityEventPool: a pool of ability events ordered by priority, with the dispatches that run them in that order.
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

    public void removeEvent(E event) {
        this.events.removeIf(entry -> entry.event() == event);
    }

    public void clearEvents() {
        this.events.clear();
    }

    /** Removes the events of that priority. */
    public void clearEvents(int priority) {
        this.events.removeIf(entry -> entry.priority() == priority);
    }

    /** Runs the consumer on each event, lowest priority first. */
    public void dispatch(java.util.function.Consumer<E> consumer) {
        this.getEventsStream().toList().forEach(consumer);
    }

    /** Tests every event, lowest priority first; true when any of them returned true. */
    public boolean dispatchCancelable(java.util.function.Predicate<E> predicate) {
        boolean cancelled = false;
        for (E event : this.getEventsStream().toList()) {
            cancelled |= predicate.test(event);
        }
        return cancelled;
    }
}
