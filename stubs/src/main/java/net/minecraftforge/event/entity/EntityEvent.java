// Stand-in for Forge's net.minecraftforge.event.entity.EntityEvent: base of events about an entity.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityEvent extends Event {
    private final Entity entity;

    public EntityEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    /** Fired when an entity's size is worked out; listeners may change the new size. */
    public static class Size extends EntityEvent {
        private final Pose pose;
        private final EntityDimensions oldSize;
        private EntityDimensions newSize;
        private final float oldEyeHeight;
        private float newEyeHeight;

        public Size(Entity entity, Pose pose, EntityDimensions size, float defaultEyeHeight) {
            this(entity, pose, size, size, defaultEyeHeight, defaultEyeHeight);
        }

        public Size(Entity entity, Pose pose, EntityDimensions oldSize, EntityDimensions newSize, float oldEyeHeight, float newEyeHeight) {
            super(entity);
            this.pose = pose;
            this.oldSize = oldSize;
            this.newSize = newSize;
            this.oldEyeHeight = oldEyeHeight;
            this.newEyeHeight = newEyeHeight;
        }

        public Pose getPose() {
            return pose;
        }

        public EntityDimensions getOldSize() {
            return oldSize;
        }

        public EntityDimensions getNewSize() {
            return newSize;
        }

        public void setNewSize(EntityDimensions size) {
            setNewSize(size, false);
        }

        /** With updateEyeHeight, the eye height follows the new height at the old proportion. */
        public void setNewSize(EntityDimensions size, boolean updateEyeHeight) {
            // Scales the eye height by the height ratio (1.62 at 1.8 high, resized to 0.9: 0.81),
            // unlike Forge, which asks the entity for its eye height at the new size; a null or
            // zero-height size leaves it unchanged.
            if (updateEyeHeight && newSize != null && newSize.f_20378_ > 0) {
                newEyeHeight = newEyeHeight * size.f_20378_ / newSize.f_20378_;
            }
            this.newSize = size;
        }

        public float getOldEyeHeight() {
            return oldEyeHeight;
        }

        public float getNewEyeHeight() {
            return newEyeHeight;
        }

        public void setNewEyeHeight(float eyeHeight) {
            this.newEyeHeight = eyeHeight;
        }
    }
}
