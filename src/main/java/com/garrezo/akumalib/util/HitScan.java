package com.garrezo.akumalib.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;

/**
 * Finds the nearest entity along an entity's line of sight. The ray ends at the first block it meets; entities whose
 * grown box it crosses before that are checked nearest first.
 */
public final class HitScan
{
    /**
     * Not meant to be instantiated; every member is static.
     */
    private HitScan() {}

    /** Where the ray entered an entity's box, and how far from the eye that is. */
    private record Crossed(Vec3 at, double distance) {}

    /**
     * The returned result always ends at the full reach point, not at where the entity was hit,
     * and its entity is null when nothing was found. Callers must check for null.
     */
    public static EntityHitResult nearest(Entity shooter, double reach, double probe, Predicate<Entity> canHit)
    {
        Vec3 eye = shooter.m_20182_().m_82520_(0, shooter.m_20192_(), 0);
        Vec3 to = eye.m_82549_(shooter.m_20154_().m_82490_(reach));
        BlockHitResult wall = shooter.m_9236_().m_45547_(new ClipContext(eye, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
        // The ray is stopped at the first colliding block, and fluids are ignored. The limit is
        // never more than reach.
        double wallW = (wall.m_6662_() == HitResult.Type.MISS) ? reach : Math.min(reach, eye.m_82554_(wall.m_82450_()));

        // every entity box, grown by one block, that the ray crosses before the wall
        List<Crossed> crossed = new ArrayList<>();
        // Candidates are taken from the shooter's own box grown by reach, so anything farther than
        // about reach from the shooter is never considered.
        for (Entity e : shooter.m_9236_().m_6249_(shooter, shooter.m_20191_().m_82400_(reach), x -> x != shooter))
        {
            AABB box = e.m_20191_().m_82400_(1.0);
            // When the eye is already inside a grown box, the crossing is the eye itself at
            // distance 0, so that entity sorts first.
            Optional<Vec3> hit = box.m_82390_(eye) ? Optional.of(eye) : box.m_82371_(eye, to);
            if (hit.isPresent())
            {
                double d = Math.sqrt(eye.m_82557_(hit.get()));
                if (d < wallW)
                {
                    crossed.add(new Crossed(hit.get(), d));
                }
            }
        }
        crossed.sort(Comparator.comparingDouble(Crossed::distance));

        // around the nearest crossing that has any, the entity passing the test whose box centre is closest
        for (Crossed c : crossed)
        {
            // The probe search around each crossing can return an entity other than the one whose
            // box was crossed. Only an entity passing canHit is accepted.
            List<Entity> hit = WyHelper.getNearbyEntities(c.at(), shooter.m_9236_(), probe, canHit);
            hit.remove(shooter);
            if (!hit.isEmpty())
            {
                Vec3 at = c.at();
                hit.sort(Comparator.comparingDouble(h -> h.m_20191_().m_82399_().m_82557_(at)));
                return new EntityHitResult(hit.get(0), to);
            }
        }
        return new EntityHitResult(null, to);
    }
}
