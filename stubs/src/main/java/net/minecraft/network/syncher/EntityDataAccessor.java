// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataAccessor: the id and serializer of one synced entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
    /** getId */
    public int m_135015_() {
        return id;
    }

    /** getSerializer */
    public EntityDataSerializer<T> m_135016_() {
        return serializer;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntityDataAccessor<?> a && a.id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
