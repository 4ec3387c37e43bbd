// Stand-in for the base mod's AbilityUseEvent: fired before (cancelable) and after a living entity uses an ability.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Holds the ability for Pre and Post; Forge throws if Post, which is not marked cancelable, is
 * canceled.
 */
public abstract class AbilityUseEvent extends LivingEvent {
    private final IAbility ability;

    protected AbilityUseEvent(LivingEntity entity, IAbility ability) {
        super(entity);
        this.ability = ability;
    }

    public IAbility getAbility() {
        return ability;
    }

    @Cancelable
    public static class Pre extends AbilityUseEvent {
        public Pre(LivingEntity entity, IAbility ability) {
            super(entity, ability);
        }
    }

    public static class Post extends AbilityUseEvent {
        public Post(LivingEntity entity, IAbility ability) {
            super(entity, ability);
        }
    }
}
