// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.entity.EntityTypeTest: casts an entity to T if it matches.
package net.minecraft.world.level.entity;

import javax.annotation.Nullable;

public interface EntityTypeTest<B, T extends B> {
    /** forClass(type) */
    static <B, T extends B> EntityTypeTest<B, T> m_156916_(Class<T> type) {
        return new EntityTypeTest<>() {
            @Override @Nullable public T m_141992_(B entity) { return type.isInstance(entity) ? type.cast(entity) : null; }
            @Override public Class<? extends B> m_142225_() { return type; }
        };
    }

    /** tryCast */
    @Nullable T m_141992_(B entity);

    /** getBaseClass */
    Class<? extends B> m_142225_();
}
