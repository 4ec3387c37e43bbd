package com.garrezo.akumalib.util;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;

/**
 * Targeting that accounts for the caster's size: who stands in the line it reaches, who stands inside its
 * range, and how far its sight reaches. {@code ability} is the move, or {@code null}.
 */
public final class AkumaTargeting {

    private AkumaTargeting() {
    }

    /**
     * {@code range} lengthened by the caster's eye height and half its width, taken back down by its aim factor.
     */
    public static double sizedRange(@Nullable LivingEntity caster, double range) {
        if (caster == null)
            return range;
        // Eye height above the feet plus half the width. A 1.62-eyed, 0.6-wide body adds 1.92
        // before the aim division.
        double eyes = caster.m_20188_() - caster.m_20186_() + caster.m_20205_() / 2.0;
        return range + eyes / aimFactor(caster);
    }

    public static float sizedRange(@Nullable LivingEntity caster, float range) {
        return (float) sizedRange(caster, (double) range);
    }

    /**
     * Every living creature but the caster within the sized reach of {@code center} that also passes {@code also}.
     */
    public static List<LivingEntity> around(LivingEntity caster, @Nullable IAbility ability, Vec3 center, double range, Predicate<LivingEntity> also) {
        double reach = AkumaSize.reach(caster, ability, range);
        AABB box = new AABB(center, center).m_82400_(reach);
        // The box is a quick bound only; the squared-distance check keeps the hit area a sphere.
        return caster.m_9236_().m_6443_(LivingEntity.class, box, entity -> entity != caster && entity.m_6084_() && entity.m_20238_(center) <= reach * reach && also.test(entity));
    }

    /**
     * Whether {@code entity} belongs to a faction hostile to {@code caster}.
     */
    public static boolean isEnemy(@Nullable LivingEntity caster, @Nullable Entity entity) {
        return caster != null && entity != null && caster != entity && ModEntityPredicates.getEnemyFactions(caster).test(entity);
    }

    /**
     * The nearest whom the line held, the caster himself taken out of his own sight.
     */
    public static Optional<LivingEntity> firstInLine(RangeComponent line, LivingEntity caster, float width, float length) {
        // Targets are ordered by squared distance, which is enough to find the nearest.
        return line.getTargetsInLine(caster, width, length).stream().filter(entity -> entity != caster).min(Comparator.comparingDouble(caster::m_20280_));
    }

    /**
     * The first living creature the caster's sight ray hits, whatever its faction, within
     * {@link #sightRange} of {@code length}.
     */
    @Nullable
    public static LivingEntity firstInSight(LivingEntity caster, float length) {
        return firstInSight(caster, length, entity -> true);
    }

    @Nullable
    public static LivingEntity firstInSight(LivingEntity caster, float length, Predicate<LivingEntity> also) {
        double sight = sightRange(caster, length);
        // The ray is traced with the ability context fixed, so reach inside the trace is not
        // scaled a second time.
        HitResult hit = AbilityContext.fixed(() -> WyHelper.rayTraceBlocksAndEntities(caster, sight));
        if (hit instanceof EntityHitResult entity && entity.m_82443_() instanceof LivingEntity living)
            if (living != caster && living.m_6084_() && also.test(living))
                return living;
        return null;
    }

    /**
     * Where the caster's sight ray first hits a block or a creature, or the end of the ray when it hits nothing.
     */
    public static Vec3 aimPoint(LivingEntity caster, double length) {
        double sight = sightRange(caster, length);
        HitResult hit = AbilityContext.fixed(() -> WyHelper.rayTraceBlocksAndEntities(caster, sight));
        // A miss falls back to the point sight blocks along the look vector from the eyes.
        return hit == null || hit.m_6662_() == HitResult.Type.MISS ? caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(sight)) : hit.m_82450_();
    }

    /**
     * {@code length} stretched by the caster's aim factor, at most {@link #MAX_SIGHT}; a length already at or past
     * that cap is left alone.
     */
    public static double aimRange(@Nullable LivingEntity caster, double length) {
        // A length already at or past the cap is returned as is, even above 48.
        if (caster == null || length >= MAX_SIGHT)
            return length;
        double range = Math.min(length * aimFactor(caster), MAX_SIGHT);
        // Only a range that actually grew, for the running ability's own user, is passed through
        // the context sizing.
        return range > length && AbilityContext.user() == caster ? AbilityContext.sized(range) : range;
    }

    /**
     * The length a sight ray is cast at: the aim range, lengthened for a grown aim or raised eyes so that a gaze
     * tilted down still reaches as far across, at most {@link #MAX_SIGHT}.
     */
    public static double sightRange(@Nullable LivingEntity caster, double length) {
        double root = aimRange(caster, length);
        if (caster == null || length >= MAX_SIGHT)
            return root;
        // A normal aim with eyes at about normal height for the body's scale needs no tilt
        // correction; 0.01 absorbs float error.
        if (aimFactor(caster) <= 1.0 && caster.m_20192_() <= MAN_EYES * SizeScale.get(caster) + 0.01F)
            return root;
        Vec3 look = caster.m_20154_();
        double horizontal = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        double ceiling = Math.hypot(caster.m_20192_(), root);
        // Dividing by the horizontal part of the look keeps the ground distance. It is capped at
        // the eye-to-range hypotenuse; a look straight up or down has no horizontal part and takes
        // that cap.
        double sight = Math.min(Math.min(horizontal > 1.0E-6 ? root / horizontal : ceiling, ceiling), MAX_SIGHT);
        // The range is never shortened by this correction.
        if (sight <= root)
            return root;
        return AbilityContext.user() == caster ? AbilityContext.sized(sight) : sight;
    }

    /**
     * The sized reach of a move, measured diagonally from the eyes when the reach grew or the eyes sit above
     * those of a normal-sized body.
     */
    public static double feetReach(@Nullable LivingEntity caster, @Nullable IAbility ability, double reach) {
        double sized = AkumaSize.reach(caster, ability, reach);
        if (caster == null || (sized <= reach && caster.m_20192_() <= MAN_EYES * SizeScale.get(caster) + 0.01F))
            return sized;
        // From eyes 3 high, a reach of 4 becomes 5 along the diagonal.
        return Math.hypot(caster.m_20192_(), sized);
    }

    public static boolean inCone(LivingEntity caster, LivingEntity npc, float degree) {
        if (caster == null || npc == null)
            return false;

        // The target point is raised by eye height, divided down for grown bodies, so a giant does
        // not aim above small targets.
        double eyes = caster.m_20192_() / Math.max(1.0F, SizeScale.get(caster));
        Vec3 toTarget = npc.m_20182_().m_82520_(0.0D, eyes, 0.0D).m_82546_(caster.m_146892_());
        // A target exactly at the eyes counts as inside the cone.
        if (toTarget.m_82556_() == 0.0D)
            return true;

        // Compares the cosine of the angle between the look and the target direction against the
        // cosine of the half-angle degree.
        return caster.m_20154_().m_82541_().m_82526_(toTarget.m_82541_()) >= Math.cos(Math.toRadians(degree));
    }

    /**
     * The factor the caster's aim is scaled by: the running ability's own when the caster is its user, otherwise
     * the reach factor divided by that of its kept forms.
     */
    private static double aimFactor(LivingEntity caster) {
        if (AbilityContext.user() == caster)
            return AbilityContext.factor();
        // Kept forms are divided out, so only the rest of the size stretches the aim.
        return AkumaSize.factor(caster, AkumaSize.Family.REACH) / KeptForms.factor(caster, AkumaSize.Family.REACH);
    }

    /**
     * The farthest an aim or sight range is stretched.
     */
    private static final double MAX_SIGHT = 48.0;

    /**
     * Eye height of a normal-sized body.
     */
    private static final float MAN_EYES = 1.62F;
}
