// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.TicketType: a named chunk ticket kind with comparator and timeout.
package net.minecraft.server.level;

import java.util.Comparator;
import net.minecraft.world.level.ChunkPos;

public class TicketType<T> {
    /** POST_TELEPORT: held by an entity id for a few ticks after a teleport. */
    public static final TicketType<Integer> f_9448_ = m_9465_("post_teleport", Integer::compareTo, 5);

    private final String name;
    private final Comparator<T> comparator;
    private final long timeout;

    private TicketType(String name, Comparator<T> comparator, long timeout) {
        this.name = name;
        this.comparator = comparator;
        this.timeout = timeout;
    }

    /** create(name, comparator, lifespan) */
    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespan) {
        return new TicketType<>(name, comparator, lifespan);
    }

    /** create(name, comparator): a ticket kind that never times out */
    public static <T> TicketType<T> m_9462_(String name, Comparator<T> comparator) {
        return new TicketType<>(name, comparator, 0L);
    }

    public Comparator<T> m_9466_() { return comparator; }

    public long m_9470_() { return timeout; }

    @Override public String toString() { return name; }
}
