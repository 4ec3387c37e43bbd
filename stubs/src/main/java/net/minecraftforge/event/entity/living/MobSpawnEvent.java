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

    /** Fired before a newly spawned mob's finalizeSpawn runs; canceling it skips finalizeSpawn. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class FinalizeSpawn extends MobSpawnEvent {
        private final net.minecraft.world.level.ServerLevelAccessor level;
        private final net.minecraft.world.entity.MobSpawnType spawnType;

        public FinalizeSpawn(Mob mob, net.minecraft.world.level.ServerLevelAccessor level, net.minecraft.world.entity.MobSpawnType spawnType) {
            super(mob);
            this.level = level;
            this.spawnType = spawnType;
        }

        public net.minecraft.world.level.ServerLevelAccessor getLevel() {
            return level;
        }

        public net.minecraft.world.entity.MobSpawnType getSpawnType() {
            return spawnType;
        }
    }

    /** Asked before a mob may despawn; DENY keeps it, ALLOW forces it, DEFAULT leaves vanilla rules. */
    @Event.HasResult
    public static class AllowDespawn extends MobSpawnEvent {
        public AllowDespawn(Mob mob) {
            super(mob);
        }
    }
}
