package com.garrezo.akumalib.util;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Aiming and targeting: what can be struck, what lies in a swept volume or a cone, and how
 * abilities find candidates to act on. Couples with {@link AkumaProtection} (where abilities may be
 * used), {@link AkumaTargeting} (enemies and sight) and {@link AkumaSize} (reach).
 */
public final class AkumaAim {

    private AkumaAim() {}

    /** Default vertical growth of the swept boxes. */
    private static final double RISE = 0.25;

    /**
     * The horizontal direction of {@code entity}'s head yaw.
     * AABBs cannot rotate, so directional tests measure along this vector instead (see {@link #ahead}).
     */
    public static Vec3 facing(LivingEntity entity) {
        // Pitch is zero, so the vector is horizontal and of unit length.
        return Vec3.m_82498_(0f, entity.m_6080_());
    }

    // === Enemy guards ===

    /** Self, the dead, the invulnerable and allies are never worth a blow. */
    public static boolean canStrike(LivingEntity entity, LivingEntity candidate, AbilityCore<?> core) {
        // Candidates that are invulnerable or allied with the striker are rejected before any
        // enemy or protection check.
        if (candidate == entity || !candidate.m_6084_() || candidate.m_20147_() || entity.m_7307_(candidate)) return false;
        // Creative and spectator players are off limits, as are players the striker may not harm.
        if (candidate instanceof Player player && (player.m_7500_() || player.m_5833_() || (entity instanceof Player strikerPlayer && !strikerPlayer.m_7099_(player)))) return false;
        // Both enemy status and the protection rules at the candidate's position must allow the
        // strike.
        return AkumaTargeting.isEnemy(entity, candidate) && AkumaProtection.canUseAbilityAt(candidate, core);
    }

    /** Everything {@link #canStrike} covers, plus armor stands and other owners' pets are skipped. */
    public static boolean mayFight(LivingEntity entity, LivingEntity candidate, AbilityCore<?> core) {
        if (candidate == entity || candidate instanceof ArmorStand) return false;
        // Pets with no owner, or owned by the striker, fall through to canStrike unchanged.
        if (candidate instanceof OwnableEntity mine && (mine.m_21805_() != null && !mine.m_21805_().equals(entity.m_20148_()))) {
            // Someone else's pet is spared unless both are players and the striker may harm its owner.
            if (!(mine.m_269323_() instanceof Player owner) || !(entity instanceof Player commander) || !commander.m_7099_(owner)) return false;
        }
        return canStrike(entity, candidate, core);
    }

    /** First target in sight that the entity may fight, within {@code distance} blocks scaled by {@link AkumaTargeting#sizedRange}. */
    @Nullable
    public static LivingEntity inSight(LivingEntity entity, float distance, AbilityCore<?> core) {
        return AkumaTargeting.firstInSight(entity, AkumaTargeting.sizedRange(entity, distance), candidate -> mayFight(entity, candidate, core));
    }

    /**
     * Does {@code target} lie ahead of {@code entity} along {@code direction}, close to that line?
     * The two boxes are compared by their centers (with {@code flat}: ignoring height).
     */
    public static boolean inPath(LivingEntity entity, LivingEntity target, Vec3 direction, boolean flat) {
        // Center-to-center offset, so tall or wide targets are measured from their middles.
        var offset = target.m_20191_().m_82399_().m_82546_(entity.m_20191_().m_82399_());
        if (flat) offset = offset.m_82542_(1f, 0f, 1f);
        var projection = offset.m_82526_(direction);
        // Targets behind the entity, with a negative projection, never count.
        if (projection < 0f) return false;
        // Component of the offset perpendicular to the direction; this assumes the direction has
        // unit length.
        var lateral = offset.m_82546_(direction.m_82490_(projection));
        // Tolerance: the two half-widths plus half a block.
        return lateral.m_82553_() <= (entity.m_20205_() + target.m_20205_()) * 0.5 + 0.5;
    }

    /** Did the damage come from in front of {@code entity}? False when the {@link DamageSource} has no position. */
    public static boolean fromFront(LivingEntity entity, DamageSource source) {
        var where = source.m_7270_();
        if (where == null) return false;
        // Only the horizontal direction counts: a source directly above or below yields a zero dot
        // product and so false.
        return where.m_82546_(entity.m_20182_()).m_82542_(1f, 0f, 1f)
            .m_82526_(Vec3.m_82498_(0f, entity.m_146908_())) > 0f;
    }

    /** The living entities inside {@code area} that {@code entity} may fight. */
    public static List<LivingEntity> within(LivingEntity entity, AABB area, AbilityCore<?> core) {
        return entity.m_9236_().m_6443_(LivingEntity.class, area, candidate -> mayFight(entity, candidate, core));
    }

    private static double sized(LivingEntity entity, AbilityCore<?> core, double distance) {
        return AkumaSize.reachOf(entity, core, distance);
    }

    /**
     * Living targets inside the box {@code length} ahead of {@code entity} (the facing) and
     * {@code sideTol} on each side, grown by {@link #RISE} vertically.
     *
     * <p>AABBs do not rotate: the box is axis-aligned, then the actual dot projection excludes false
     * diagonal positives.
     */
    public static List<LivingEntity> ahead(LivingEntity entity, double length, double sideTol, AbilityCore<?> core) {
        return ahead(entity, length, sideTol, RISE, core);
    }

    /** As {@link #ahead(LivingEntity, double, double, AbilityCore)} but with the vertical growth given as {@code height}. */
    public static List<LivingEntity> ahead(LivingEntity entity, double length, double sideTol, double height, AbilityCore<?> core) {
        var dir = facing(entity);
        // Half the caster's width widens the lateral limit so targets brushing the caster's side
        // still count.
        var half = entity.m_20205_() / 2.0;
        // Depth and side tolerance both scale with the caster's reach.
        var depth = sized(entity, core, length);
        var side = sized(entity, core, sideTol);
        // The box is stretched along the facing by the scaled depth, then grown sideways by the
        // scaled tolerance and vertically by the height.
        var zone = entity.m_20191_().m_82369_(dir.m_82490_(depth)).m_82377_(side, height, side);
        return AbilityContext.fixed(() -> within(entity, zone, core)).stream()
            .filter(e -> {
                var delta = e.m_20182_().m_82546_(entity.m_20182_()).m_82542_(1f, 0f, 1f);
                var ahead = delta.m_82526_(dir);
                var off = delta.m_82546_(dir.m_82490_(ahead)).m_82553_();
                var lim = half + side + e.m_20205_() / 2.0;
                // Strictly positive forward distance excludes targets exactly abreast; the limit
                // pads depth and width by both half-widths.
                return ahead > 0 && ahead <= depth + lim && off <= lim;
            })
            .toList();
    }

    /** Living targets in the box swept {@code length} along the look vector and inflated by {@code width} on every side, kept only when in front.
     *  <p>AABB doesn't rotate: for paths along an arbitrary direction use {@link #inPath}. */
    public static List<LivingEntity> alongLook(LivingEntity entity, double length, double width, AbilityCore<?> core) {
        var look = entity.m_20154_();
        // The look vector includes pitch, so looking up or down sweeps the box vertically as well.
        var zone = entity.m_20191_().m_82369_(look.m_82490_(sized(entity, core, length))).m_82400_(sized(entity, core, width));
        return AbilityContext.fixed(() -> within(entity, zone, core)).stream()
            .filter(e -> e.m_20182_().m_82546_(entity.m_20182_()).m_82526_(look) > 0)
            .toList();
    }

    /** Living targets in a cylinder of radius {@code r} (scaled) around {@code entity}, whose feet are no higher than its head and whose top is no lower than half a block below its feet. */
    public static List<LivingEntity> around(LivingEntity entity, double r, AbilityCore<?> core) {
        // The caster's half-width is added so the radius is measured from its edge, not its
        // center.
        var reach = sized(entity, core, r) + entity.m_20205_() / 2.0;
        return AbilityContext.fixed(() -> within(entity, entity.m_20191_().m_82377_(reach, 0.5, reach), core)).stream()
            .filter(e -> e.m_20182_().m_82546_(entity.m_20182_()).m_82542_(1f, 0f, 1f).m_82553_()
                <= reach + e.m_20205_() / 2.0)
            .filter(e -> e.m_20186_() <= entity.m_20186_() + entity.m_20206_()
                && e.m_20191_().f_82292_ >= entity.m_20186_() - 0.5)
            .toList();
    }

    /** Block surface beneath {@code top}, at most {@code maxDepth} (scaled by {@link AbilityContext#factor}) below — {@code null} when no block is hit. */
    @Nullable
    public static Vec3 groundUnder(LivingEntity entity, Vec3 top, double maxDepth) {
        // The ray starts 0.1 above the top so a block surface exactly at that height is still hit.
        var hit = entity.m_9236_().m_45547_(new ClipContext(
            top.m_82520_(0, 0.1, 0), top.m_82520_(0, -maxDepth * AbilityContext.factor(), 0),
            ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, entity));
        return hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_() : null;
    }
}
