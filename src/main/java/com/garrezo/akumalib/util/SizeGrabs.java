package com.garrezo.akumalib.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesources.BaseDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Lets a grown user grab several bodies standing in a line along the look, and
 * shares the hits on the first grabbed one with the others held.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SizeGrabs {

    private SizeGrabs() {}

    /** half-width of the lane around the line of sight, in blocks, per reach factor */
    public static final double LANE = 1.5;
    /** how far a held one may get from the first before it is let go, per reach factor */
    public static final double LOST = 6;

    /** How many this user can grab in a line — the rounded reach factor, 1 when exempt or unknown. */
    public static int count(@Nullable LivingEntity self, @Nullable AbilityCore<?> ability) {
        if (self == null || ability == null || AkumaSize.isExempt(ability)) return 1;
        return Math.max(1, Math.round(AkumaSize.factor(self, AkumaSize.Family.REACH)));
    }

    /**
     * The extra ones in line behind {@code first}, closest to the line first, limited to
     * what the user may grab and can lift.
     */
    public static List<LivingEntity> more(LivingEntity user, @Nullable AbilityCore<?> ability,
                                          LivingEntity first, Predicate<LivingEntity> filter) {
        // One user always grabs at least the first, so extras are the count minus one; a factor of
        // 2.4 rounds to 2, giving one extra.
        int extra = count(user, ability) - 1;
        if (extra <= 0) return List.of();

        double lane = LANE * AkumaSize.factor(user, AkumaSize.Family.REACH);
        // The search reaches the first one's depth along the look plus one lane, so bodies just
        // behind it still count; anyone much farther back is skipped.
        double range = first.m_20191_().m_82399_().m_82546_(user.m_146892_())
                .m_82526_(user.m_20154_()) + lane;
        List<LivingEntity> all = nearSight(user, lane, range, o ->
                o != first
                        && filter.test(o)
                        && AkumaSize.canLift(user, o));
        // The list is already sorted closest to the line first, so the cut keeps the best-aligned
        // ones.
        return all.size() > extra ? all.subList(0, extra) : all;
    }

    /**
     * The plain aimed search first; when it finds nothing and the reach is grown, the
     * closest one in the widened lane along the look.
     */
    @Nullable
    public static LivingEntity firstInSight(LivingEntity user, float range, @Nullable AbilityCore<?> ability,
                                            Predicate<LivingEntity> filter) {
        LivingEntity seen = AkumaTargeting.firstInSight(user, range, filter);
        // A hit from the plain search wins even when grown; the widened lane is only a fallback.
        if (seen != null || ability == null || AkumaSize.isExempt(ability)) return seen;

        float factor = AkumaSize.factor(user, AkumaSize.Family.REACH);
        // With a reach factor of 1 or less the lane would add nothing the plain search missed.
        if (factor <= 1) return null;
        List<LivingEntity> lane = nearSight(user, LANE * factor,
                AkumaTargeting.sightRange(user, range), filter);
        return lane.isEmpty() ? null : lane.get(0);
    }

    /** The sized aimed search, limited to those the user may fight with this ability. */
    @Nullable
    public static LivingEntity inSight(LivingEntity user, float range, AbilityCore<?> ability) {
        return firstInSight(user, AkumaTargeting.sizedRange(user, range), ability,
                o -> AkumaAim.mayFight(user, o, ability));
    }

    /** Everyone standing in the lane ahead and visible to the user, closest to the line first. */
    private static List<LivingEntity> nearSight(LivingEntity user, double lane, double range,
                                                Predicate<LivingEntity> filter) {
        Vec3 eye = user.m_146892_();
        Vec3 look = user.m_20154_();
        // The box is the user's own box swept along the look and widened by the lane, then each
        // candidate is checked against the true cylinder-like lane.
        List<LivingEntity> aimed = new ArrayList<>(user.m_9236_().m_6443_(LivingEntity.class,
                user.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(lane),
                o -> o != user && o.m_6084_()
                        && o.m_20191_().m_82399_().m_82546_(eye).m_82526_(look) > 0
                        && o.m_20191_().m_82399_().m_82546_(eye).m_82526_(look) <= range
                        && offLine(eye, look, o) <= lane + o.m_20205_() / 2
                        && seen(user, o)
                        && filter.test(o)));
        // Sorting by distance from the line, not by depth, puts the best-aimed body first.
        aimed.sort(Comparator.comparingDouble(o -> offLine(eye, look, o)));
        return aimed;
    }

    /**
     * How far a scaled-up invoker's hold sits outward along its yaw, so the held sit at
     * the edge of the grown body instead of inside it. Zero when not grown.
     */
    public static Vec3 heldOutward(LivingEntity invoker) {
        float sp = AkumaSize.follows(invoker) ? SizeScale.get(invoker) : 1f;
        if (sp <= 1) return Vec3.f_82478_;
        // The held should sit at the grown edge; a body twice as big (sp 2) with width 1.2 gives r
        // = 0.6 * 0.5 = 0.3.
        double r = invoker.m_20205_() / 2.0 * (1.0 - 1.0 / sp);
        // scaled so the larger horizontal component reaches r (square box edge)
        Vec3 look = Vec3.m_82498_(0, invoker.m_146908_());
        // Dividing by the larger component keeps the offset on the square box edge: facing
        // diagonally, look is about (0.707, 0, 0.707), so r is stretched by about 1.41.
        return look.m_82490_(r / Math.max(Math.abs(look.f_82479_), Math.abs(look.f_82481_)));
    }

    /** Distance of the body's centre from the line through {@code eye} along {@code look}. */
    private static double offLine(Vec3 eye, Vec3 look, LivingEntity o) {
        Vec3 to = o.m_20191_().m_82399_().m_82546_(eye);
        // The projection onto the look is taken off, leaving only the sideways part; look must be
        // unit length for this to be a true distance.
        return to.m_82546_(look.m_82490_(to.m_82526_(look))).m_82553_();
    }

    /** No colliding block between the user's eye and the body's centre. */
    private static boolean seen(LivingEntity user, LivingEntity o) {
        return user.m_9236_().m_45547_(new ClipContext(user.m_146892_(),
                        o.m_20191_().m_82399_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, user))
                .m_6662_() == HitResult.Type.MISS;
    }

    /**
     * A hold on the extra grabbed ones: they are kept beside the first, right and left
     * across the user's look, and share every hit the user deals to the first.
     */
    public static final class Held {
        private final List<LivingEntity> bodies = new ArrayList<>();
        @Nullable private LivingEntity user;
        @Nullable private LivingEntity first;
        private double lost;
        private long ticked;

        public void take(LivingEntity invoker, @Nullable AbilityCore<?> ability, LivingEntity first) {
            // Taking again drops any earlier hold of this object first, so no body stays grabbed
            // twice.
            release();
            // drop stale holds so a new take on the same victim starts clean
            HOLDS.values().removeIf(Held::over);
            if (ability == null) return;
            this.bodies.addAll(more(invoker, ability, first, o -> AkumaAim.mayFight(invoker, o, ability)));
            // With no extras the hold is never registered, so hits on the first are not shared.
            if (bodies.isEmpty()) return;
            this.user = invoker;
            this.first = first;
            // The let-go distance grows with reach, so bigger users may drag the held farther.
            this.lost = LOST * AkumaSize.factor(invoker, AkumaSize.Family.REACH);
            // Starts the freshness clock; without it a hold would look stale right after the take.
            this.ticked = first.m_9236_().m_46467_();
            HOLDS.put(first.m_20148_(), this);
        }

        /** Keeps the held beside the anchor; those dead, in another dimension or too far are let go. */
        public void tick(LivingEntity invoker, LivingEntity anchor) {
            this.ticked = anchor.m_9236_().m_46467_();
            bodies.removeIf(o -> !o.m_6084_() || o.m_9236_() != anchor.m_9236_()
                    || o.m_20270_(anchor) > lost);
            // the side direction follows the invoker's look
            Vec3 look = invoker.m_20154_();
            // The look turned a quarter round in the horizontal plane gives the side direction.
            Vec3 outward = new Vec3(-look.f_82481_, 0, look.f_82479_);
            // Looking straight up or down leaves no horizontal part, so a fixed axis stands in to
            // avoid normalising a zero vector.
            Vec3 side = outward.m_82556_() < 1.0E-4 ? new Vec3(1, 0, 0) : outward.m_82541_();
            // even ranks go right, odd ranks left, each next to the previous one on its side
            double right = anchor.m_20205_() / 2;
            double left = right;
            for (int i = 0; i < bodies.size(); i++) {
                LivingEntity held = bodies.get(i);
                double distance;
                // Each held sits half its width plus a quarter block out from what is already on
                // that side.
                double step = held.m_20205_() / 2 + 0.25;
                if (i % 2 == 0) {
                    distance = right + step;
                    right = distance + held.m_20205_() / 2;
                } else {
                    // Left-side positions are negative along the side direction; left keeps the
                    // positive used width.
                    distance = -(left + step);
                    left = -distance + held.m_20205_() / 2;
                }
                // short-lived grab effect, renewed each tick while held
                held.m_7292_(new MobEffectInstance(ModEffects.GRABBED.get(), 2, 3, false, false));
                Vec3 position = anchor.m_20182_().m_82549_(side.m_82490_(distance));
                AbilityHelper.setDeltaMovement(held, position.m_82546_(held.m_20182_()), true);
                // Fall distance is reset so being carried through the air does not build up fall
                // damage.
                held.f_19789_ = 0;
            }
        }

        public void release() {
            for (LivingEntity held : bodies) {
                held.m_21195_(ModEffects.GRABBED.get());
                held.f_19789_ = 0;
            }
            bodies.clear();
            // remove only this hold, not whatever else sits under the key
            if (first != null) HOLDS.remove(first.m_20148_(), this);
            first = null;
            user = null;
        }

        /**
         * A hold is over when either side is gone, the user is dead, or it was not
         * ticked since the previous game tick.
         */
        private boolean over() {
            return first == null || user == null
                    || first.m_213877_() || user.m_213877_() || !user.m_6084_()
                    || first.m_9236_().m_46467_() - ticked > 1;
        }

        public List<LivingEntity> bodies() {
            // A copy is handed out so hits dealt while looping cannot change the list being
            // walked.
            return List.copyOf(bodies);
        }
    }

    /**
     * Keyed by the first grabbed body's UUID; one hold per first at a time.
     */
    private static final Map<UUID, Held> HOLDS = new HashMap<>();

    /** Shares a hit by the holder on the first grabbed one with everyone else held. */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onBlowAimed(LivingAttackEvent event) {
        LivingEntity body = event.getEntity();
        // Shares only on the server side; the empty-map check skips all other work on most hits.
        if (body.m_9236_().m_5776_() || HOLDS.isEmpty()) return;
        // only the first of a current hold is shared
        Held held = HOLDS.get(body.m_20148_());
        // The identity check stops a different entity carrying the same UUID from triggering the
        // share.
        if (held == null || held.first != body) return;
        if (held.over()) {
            HOLDS.remove(body.m_20148_(), held);
            return;
        }
        // Only hits by the holder are shared; others hitting the first are not passed on.
        if (event.getSource().m_7639_() != held.user) return;

        // when the first is open to hits, the others only take it when open as well
        boolean opened = body.f_19802_ <= 10;
        for (LivingEntity held2 : held.bodies()) {
            if (opened && !AkumaAbilityHelper.openFrames(held2)) continue;
            // Each held gets its own copy of the source so per-hit changes to it do not leak
            // between bodies.
            held2.m_6469_(copy(event.getSource()), event.getAmount());
        }
    }

    /**
     * A fresh copy of the source, with its types, handler tags and damage values, so
     * each held body takes its own hit from the same attacker.
     */
    static DamageSource copy(DamageSource source) {
        DamageSource fresh;
        if (source instanceof AbilityDamageSource ability) {
            AbilityDamageSource made = new AbilityDamageSource(source.m_269150_(), source.m_7640_(),
                    source.m_7639_(), source.m_7270_(), ability.getAbilityCore());
            // add the missing types, never duplicate the ones already there
            ability.getTypes().stream()
                    .filter(type -> !made.getTypes().contains(type))
                    .forEach(made::addType);
            fresh = made;
        } else if (source instanceof BaseDamageSource base) {
            fresh = new BaseDamageSource(source.m_269150_(), source.m_7640_(), source.m_7639_(),
                    source.m_7270_(), base.getElement(), new ArrayList<>(base.getTypes()),
                    base.getHakiNature());
        } else {
            fresh = new DamageSource(source.m_269150_(),
                    source.m_7640_(), source.m_7639_(), source.m_7270_());
        }
        // Handler tags and damage values live apart from the source and are copied over by hand.
        var from = IDamageSourceHandler.getHandler(source);
        var to = IDamageSourceHandler.getHandler(fresh);
        for (var entry : from.getTags().entrySet()) {
            // Tags are copied rather than shared so a change on one body's source leaves the
            // others alone.
            to.getTags().put(entry.getKey(), entry.getValue().m_6426_());
        }
        for (var value : from.getDamageValues()) {
            to.addDamage(value.getValue(), value.getKey());
        }
        return fresh;
    }

}
