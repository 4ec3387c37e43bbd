// Stand-in for Forge's net.minecraftforge.event.level.ExplosionEvent: an explosion in a level and the Explosion itself;
// Detonate carries the live lists of blocks and entities it will affect, which listeners may change.
package net.minecraftforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public abstract class ExplosionEvent extends Event {
    private final Level level;
    private final Explosion explosion;

    public ExplosionEvent(Level level, Explosion explosion) {
        this.level = level;
        this.explosion = explosion;
    }

    public Level getLevel() {
        return level;
    }

    public Explosion getExplosion() {
        return explosion;
    }

    public static class Detonate extends ExplosionEvent {
        private final List<Entity> entityList;
        private final List<BlockPos> affectedBlocks;

        /** affectedBlocks: the explosion's own list of blocks to blow up (changes here change the explosion). */
        public Detonate(Level level, Explosion explosion, List<Entity> entityList, List<BlockPos> affectedBlocks) {
            super(level, explosion);
            this.entityList = entityList;
            this.affectedBlocks = affectedBlocks;
        }

        public List<BlockPos> getAffectedBlocks() {
            return affectedBlocks;
        }

        public List<Entity> getAffectedEntities() {
            return entityList;
        }
    }
}
