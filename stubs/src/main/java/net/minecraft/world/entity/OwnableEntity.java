// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.OwnableEntity: an entity that may have an owner (found by UUID in its level).
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.level.EntityGetter;

public interface OwnableEntity {
    /** getOwnerUUID */
    @Nullable
    UUID m_21805_();

    /** level */
    EntityGetter m_9236_();

    /** getOwner: the owning player in the same level, if present */
    @Nullable
    default LivingEntity m_269323_() {
        UUID id = m_21805_();
        return id == null ? null : m_9236_().m_46003_(id);
    }
}
