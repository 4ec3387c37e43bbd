// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.CollisionContext: who is colliding (nobody, or an entity).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** empty: no entity */
    static CollisionContext m_82749_() {
        return EntityCollisionContext.EMPTY;
    }

    /** of(entity) */
    static CollisionContext m_82750_(Entity entity) {
        return new EntityCollisionContext(entity);
    }
}
