// Stand-in for the base mod's AbilityCanUseEvent: asked before a living entity may use an ability; canceling forbids it.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Cancelable
public class AbilityCanUseEvent extends LivingEvent {
    private final IAbility ability;

    public AbilityCanUseEvent(LivingEntity entity, IAbility ability) {
        super(entity);
        this.ability = ability;
    }

    public IAbility getAbility() {
        return ability;
    }
}
