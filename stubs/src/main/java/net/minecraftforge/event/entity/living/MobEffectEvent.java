// Stand-in for Forge's net.minecraftforge.event.entity.living.MobEffectEvent: events about an effect on a living entity.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Only the Added event is defined in this stub, unlike Forge, which also nests Applicable, Remove
 * and Expired events here.
 */
public abstract class MobEffectEvent extends LivingEvent {
    @Nullable
    protected final MobEffectInstance effectInstance;

    public MobEffectEvent(LivingEntity living, @Nullable MobEffectInstance effectInstance) {
        super(living);
        this.effectInstance = effectInstance;
    }

    @Nullable
    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    /** Fired when an effect is newly added or replaces an old one. */
    public static class Added extends MobEffectEvent {
        @Nullable
        private final MobEffectInstance oldEffectInstance;
        @Nullable
        private final Entity source;

        public Added(LivingEntity living, @Nullable MobEffectInstance oldEffectInstance, MobEffectInstance newEffectInstance, @Nullable Entity source) {
            super(living, newEffectInstance);
            this.oldEffectInstance = oldEffectInstance;
            this.source = source;
        }

        @Nullable
        public MobEffectInstance getOldEffectInstance() {
            return oldEffectInstance;
        }

        @Nullable
        public Entity getEffectSource() {
            return source;
        }
    }
}
