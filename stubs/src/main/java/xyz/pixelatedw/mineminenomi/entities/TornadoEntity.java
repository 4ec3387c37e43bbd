// Stand-in for the base mod's TornadoEntity: a tornado; keeps who made it and, where ability griefing is on, lifts the block under it.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.config.ServerConfig;

public class TornadoEntity extends Entity {
    private LivingEntity owner;

    public TornadoEntity(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }

    public TornadoEntity(EntityType<? extends Entity> type, Level level, LivingEntity owner) {
        this(type, level);
        this.owner = owner;
    }

    /** tick: an entity's; then, on the server and when ability griefing is on, the breakable block under it is lifted as a falling block. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_() || !ServerConfig.isAbilityGriefingEnabled()) {
            return;
        }
        BlockPos below = this.m_20183_().m_7495_();
        BlockState state = this.m_9236_().m_8055_(below);
        if (!state.m_60795_() && state.m_60800_(this.m_9236_(), below) >= 0.0F) {
            FallingBlockEntity.m_201971_(this.m_9236_(), below, state).m_20256_(new Vec3(0.0D, 0.5D, 0.0D));
        }
    }
}
