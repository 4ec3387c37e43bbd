// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.TraceableEntity: an entity that knows who made it.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

public interface TraceableEntity {
    /** getOwner */
    @Nullable
    Entity m_19749_();
}
