// Stand-in for the base mod's TeleportComponent: finds where a teleport along the user's look lands (the first free spot
// before a block, with room to stand) and keeps how far the last one went; moving the user is left to its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class TeleportComponent extends AbilityComponent {
    /** How far the last teleport took the user, in blocks. */
    private float teleportDistance;

    public TeleportComponent(AbilityComponentKey<?> key, IAbility ability) {
        super(key, ability);
    }

    public float getTeleportDistance() {
        return this.teleportDistance;
    }

    /** The last spot along the look, up to the distance, with 2 free blocks to stand in; null when the first one is blocked. */
    @Nullable
    public BlockPos getTeleportHit(LivingEntity entity, float distance) {
        int clearance = 2;
        Vec3 eye = entity.m_146892_();
        Vec3 look = entity.m_20154_().m_82541_();
        BlockPos hit = null;
        for (float step = 1.0F; step <= distance; step += 0.5F) {
            BlockPos pos = BlockPos.m_274446_(eye.m_82549_(look.m_82490_(step)));
            for (int up = 0; up < clearance; up++) {
                if (!entity.m_9236_().m_8055_(pos.m_6630_(up)).m_60795_()) {
                    return hit;
                }
            }
            hit = pos;
        }
        return hit;
    }

    /** Where the teleport lands: along the distance, else along the fallback one; keeps how far that is from the user. */
    @Nullable
    public BlockPos calculateDestination(LivingEntity entity, float distance, float fallback) {
        BlockPos destination = this.getTeleportHit(entity, distance);
        if (destination == null) {
            destination = this.getTeleportHit(entity, fallback);
        }
        if (destination == null) {
            return null;
        }
        fallback = (float) Vec3.m_82514_(destination).m_82554_(entity.m_20182_());
        this.teleportDistance = fallback;
        return destination;
    }
}
