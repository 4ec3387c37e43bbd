// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingEvent: base of events about a living entity.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public abstract class LivingEvent extends EntityEvent {
    private final LivingEntity livingEntity;

    public LivingEvent(LivingEntity entity) {
        super(entity);
        this.livingEntity = entity;
    }

    @Override
    public LivingEntity getEntity() {
        return livingEntity;
    }

    /** Fired when another entity judges how visible this one is; listeners scale the visibility. */
    public static class LivingVisibilityEvent extends LivingEvent {
        private double visibilityModifier;
        @javax.annotation.Nullable
        private final net.minecraft.world.entity.Entity lookingEntity;

        public LivingVisibilityEvent(LivingEntity entity, @javax.annotation.Nullable net.minecraft.world.entity.Entity lookingEntity, double originalMultiplier) {
            super(entity);
            this.visibilityModifier = originalMultiplier;
            this.lookingEntity = lookingEntity;
        }

        /** Multiplies the visibility by the factor. */
        public void modifyVisibility(double mod) {
            this.visibilityModifier *= mod;
        }

        public double getVisibilityModifier() {
            return visibilityModifier;
        }

        @javax.annotation.Nullable
        public net.minecraft.world.entity.Entity getLookingEntity() {
            return lookingEntity;
        }
    }

    /** Fired every tick of a living entity. */
    @Cancelable
    public static class LivingTickEvent extends LivingEvent {
        public LivingTickEvent(LivingEntity e) {
            super(e);
        }
    }

    /** Fired when a living entity jumps (nothing jumps here: no movement physics). */
    public static class LivingJumpEvent extends LivingEvent {
        public LivingJumpEvent(LivingEntity e) {
            super(e);
        }
    }
}
