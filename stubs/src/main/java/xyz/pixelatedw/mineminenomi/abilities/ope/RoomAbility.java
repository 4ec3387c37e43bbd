// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.ope.RoomAbility: the ROOM ability; its use opens a room of 20 blocks' radius around its user, with the room's sphere entity, and it tells whether an entity or a position is inside the room.
package xyz.pixelatedw.mineminenomi.abilities.ope;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class RoomAbility extends Ability {
    private float roomSize;
    /** The sphere drawn around the room while it is up; null before the first use. */
    private xyz.pixelatedw.mineminenomi.entities.SphereEntity roomEntity;
    /** The room's centre: the user's block position at the last use; null before. */
    private BlockPos centerPos;

    public RoomAbility(AbilityCore<RoomAbility> core) {
        super(core);
        this.addUseEvent((entity, ability) -> {
            this.centerPos = entity.m_20183_();
            this.roomSize = 20.0F;
            this.roomEntity = new xyz.pixelatedw.mineminenomi.entities.SphereEntity(entity.m_9236_(), entity);
            this.roomEntity.setRadius(this.roomSize);
            entity.m_9236_().m_7967_(this.roomEntity);
        });
    }

    public float getROOMSize() {
        return this.roomSize;
    }

    public boolean isEntityInRoom(Entity entity) {
        return this.centerPos != null && entity.m_20182_().m_82509_(Vec3.m_82512_(this.centerPos), this.roomSize);
    }

    public boolean isPositionInRoom(BlockPos pos) {
        return this.centerPos != null && pos.m_123314_(this.centerPos, this.roomSize);
    }
}
