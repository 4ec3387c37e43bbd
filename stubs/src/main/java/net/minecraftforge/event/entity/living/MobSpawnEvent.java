// Stand-in for Forge's net.minecraftforge.event.entity.living.MobSpawnEvent: events about a mob spawning or despawning.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.Event;

public abstract class MobSpawnEvent extends LivingEvent {
    private final Mob mob;

    protected MobSpawnEvent(Mob mob) {
        super(mob);
        this.mob = mob;
    }

    @Override
    public Mob getEntity() {
        return mob;
    }

    /** Asked before a mob may despawn; DENY keeps it, ALLOW forces it, DEFAULT leaves vanilla rules. */
    @Event.HasResult
    public static class AllowDespawn extends MobSpawnEvent {
        public AllowDespawn(Mob mob) {
            super(mob);
        }
    }
}
