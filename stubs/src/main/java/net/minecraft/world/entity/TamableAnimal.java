// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.TamableAnimal: an animal that keeps its owner's UUID.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    @Nullable
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** getOwnerUUID */
    @Override
    @Nullable
    public UUID m_21805_() {
        return ownerUUID;
    }

    /** setOwnerUUID */
    public void m_21816_(@Nullable UUID owner) {
        this.ownerUUID = owner;
    }

    /** isOwnedBy(entity) */
    public boolean m_21830_(LivingEntity entity) {
        // This matches on UUID alone, so an owner that is not loaded in the level still counts;
        // Minecraft instead compares the entity with getOwner.
        return entity != null && entity.m_20148_().equals(ownerUUID);
    }
}
