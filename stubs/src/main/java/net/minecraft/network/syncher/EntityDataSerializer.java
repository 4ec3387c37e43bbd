// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializer: writes, reads and copies one kind of synced value.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

public interface EntityDataSerializer<T> {
    /** write */
    void m_6856_(FriendlyByteBuf buf, T value);

    /** read */
    T m_6709_(FriendlyByteBuf buf);

    /** copy */
    default T m_7020_(T value) {
        return value;
    }

    /** createAccessor(id) */
    default EntityDataAccessor<T> m_135021_(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
