// Stand-in for the base mod's UnlockAbilityEvent: asks whether an entity may unlock an ability; ALLOW unlocks it, DENY refuses.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Event;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

@Event.HasResult
public class UnlockAbilityEvent extends LivingEvent {
    private final AbilityCore<?> core;

    public UnlockAbilityEvent(LivingEntity entity, AbilityCore<?> core) {
        super(entity);
        this.core = core;
    }

    public AbilityCore<?> getAbilityCore() {
        return this.core;
    }
}
