/*
 * Static helpers decide when an ability use is finished, pick a target or aim point for an NPC,
 * and switch an ability's alternate mode. The nested classes extend the library's ability wrapper
 * goals with a tick limit and a hook that runs before the goal starts. The limit and before
 * setters return the goal itself, so they can be chained right after construction and before the
 * goal is added to a mob. When a goal starts, startWrapper runs the hook, sometimes turns the mob
 * toward its m_5448_ entity, and then calls the base start. On each continuation check,
 * canContinueToUseWrapper asks holds, which combines endsNow with the tick limit, and only then
 * asks the base class.
 */
package com.garrezo.akumalib.api.entities.ai;

import com.garrezo.akumalib.util.AkumaAim;
import com.garrezo.akumalib.util.AkumaTargeting;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.helpers.GoalHelper;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ActiveBuffAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ActiveGuardAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.AntiProjectileAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.AreaAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.CloseMeleeAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.DashAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.JumpAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.MorphAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ProjectileAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.RepeaterAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;

public final class NpcAbilityGoals {

    /**
     * Default value for each goal's limit field and the fixed limit used by AntiProjectile; it is
     * passed to hasTimePassedSinceStart, so it counts in the same units as the ticks parameter of
     * the limit setters.
     */
    public static final int LIMIT = 600;

    private NpcAbilityGoals() {
    }

    /**
     * True only when the ability has neither a CONTINUOUS nor a CHARGE component, so its use has
     * no phase that lasts past a single activation.
     */
    public static boolean oneShot(AbilityWrapperGoal<?, ?> goal) {
        return goal.getAbility()
                .getComponent(ModAbilityComponents.CONTINUOUS.get()).isEmpty()
                && goal.getAbility().getComponent(ModAbilityComponents.CHARGE.get()).isEmpty();
    }

    /**
     * A one-shot ability always counts as ended. Otherwise, because && binds tighter than ||, the
     * ability ends only when it is not charging, not continuous and not on cooldown. A missing
     * component maps to false, so it never keeps the goal alive. For example, a charge ability
     * whose charge is over but which is on cooldown gives false here, and the goal keeps running
     * until the cooldown clears or the tick limit is hit.
     */
    public static boolean endsNow(AbilityWrapperGoal<?, ?> goal) {
        IAbility ability = goal.getAbility();
        return oneShot(goal)
                || !ability.getComponent(ModAbilityComponents.CHARGE.get()).map(component -> component.isCharging()).orElse(false)
                && !ability.getComponent(ModAbilityComponents.CONTINUOUS.get()).map(component -> component.isContinuous())
                        .orElse(false)
                && !ability.getComponent(ModAbilityComponents.COOLDOWN.get()).map(component -> component.isOnCooldown())
                        .orElse(false);
    }

    /**
     * Calls setOGCD only on abilities that are concrete Ability instances and leaves any other
     * IAbility untouched. The same goal is returned, typed as G, so the call can wrap a
     * constructor expression inline.
     */
    public static <G extends AbilityWrapperGoal<?, ?>> G offGlobalCooldown(G goal) {
        if (goal.getAbility() instanceof Ability ability)
            ability.setOGCD();
        return goal;
    }

    /**
     * Returns null unless a target passes every check. A Mob only considers its own m_5448_
     * entity, and each of the four tests must pass for it: m_6084_, an m_20270_ no greater than
     * AkumaTargeting.aimRange for the given attack range, m_142582_, and the canHurt predicate.
     * Any other LivingEntity searches instead through AkumaTargeting.firstInSight with the
     * unchanged range.
     */
    @Nullable
    public static LivingEntity target(LivingEntity npc, float attackRange, Predicate<LivingEntity> canHurt) {
        if (npc instanceof Mob mob) {
            LivingEntity target = mob.m_5448_();
            return target != null && target.m_6084_()
                    && mob.m_20270_(target) <= AkumaTargeting.aimRange(mob, attackRange)
                    && mob.m_142582_(target)
                    && canHurt.test(target) ? target : null;
        }
        return AkumaTargeting.firstInSight(npc, attackRange, canHurt);
    }

    @Nullable
    public static LivingEntity inSight(LivingEntity npc, float range, AbilityCore<?> ability) {
        if (npc instanceof Mob) {
            return target(npc, AkumaTargeting.sizedRange(npc, range), other -> AkumaAim.mayFight(npc, other, ability));
        }
        return AkumaAim.inSight(npc, range, ability);
    }

    /**
     * When a Mob has an m_5448_ entity that passes m_6084_ and m_142582_, the point is the
     * m_82399_ of that entity's m_20191_ box. The distance argument is then ignored and is used
     * only by the AkumaTargeting.aimPoint fallback.
     */
    public static Vec3 aimPoint(LivingEntity npc, double distance) {
        if (npc instanceof Mob mob
                && mob.m_5448_() != null && mob.m_5448_().m_6084_() && mob.m_142582_(mob.m_5448_()))
            return mob.m_5448_().m_20191_().m_82399_();
        return AkumaTargeting.aimPoint(npc, distance);
    }

    /**
     * Switches the alternative-mode component to a mode; does nothing if already in
     * that mode.
     */
    public static <A extends IAbility> BiConsumer<Mob, A> inMode(Enum<?> mode) {
        // If the ability has no ALT_MODE component, nothing happens. The != check compares by
        // reference, which is exact for enum constants, so setMode is only called when the mode
        // really changes.
        return (npc, ability) -> ability.getComponent(ModAbilityComponents.ALT_MODE.get()).ifPresent(component -> {
            if (component.getCurrentMode() != mode)
                ((xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent) component).setMode(npc, mode);
        });
    }

    /**
     * Every caller in this class passes continuous as true, so a goal holds only while endsNow is
     * false and the limit has not passed. For example, a one-shot ability makes endsNow true, and
     * the goal stops at its first continuation check whatever the limit is.
     */
    private static boolean holds(AbilityWrapperGoal<?, ?> goal, int limit, boolean continuous) {
        return (!continuous || !endsNow(goal)) && !goal.hasTimePassedSinceStart(limit);
    }

    /**
     * The same pattern repeats in each class down to Morph: a mutable limit and hook, fluent
     * setters, a hook that runs before the base start, and continuation gated by holds before the
     * base check.
     */
    public static class CloseMelee<A extends IAbility> extends CloseMeleeAbilityWrapperGoal<Mob, A> {

        /**
         * Starts at LIMIT. Calling limit(int) replaces it for this goal alone and has no effect on
         * the shared constant.
         */
        private int limit = LIMIT;
        /**
         * A no-op until before(...) replaces it, so startWrapper can always call it without a null
         * check.
         */
        private BiConsumer<Mob, A> before = (npc, ability) -> {
        };

        public CloseMelee(Mob npc, AbilityCore<A> ability) {
            super(npc, ability);
        }

        public CloseMelee<A> limit(int ticks) {
            this.limit = ticks;
            return this;
        }

        public CloseMelee<A> before(BiConsumer<Mob, A> action) {
            this.before = action;
            return this;
        }

        @Override
        public void startWrapper() {
            // The hook runs first so that changes it makes, such as a mode set through inMode, are
            // in place before the mob turns and before super.startWrapper uses the ability.
            before.accept(this.entity, this.getAbility());
            GoalHelper.lookAtEntity(this.entity, this.entity.m_5448_());
            super.startWrapper();
        }

        @Override
        public boolean canContinueToUseWrapper() {
            // holds comes first, so the base check is skipped once the ability has ended or the
            // limit has passed.
            return holds(this, limit, true) && super.canContinueToUseWrapper();
        }
    }

    public static class ActiveGuard<A extends IAbility> extends ActiveGuardAbilityWrapperGoal<Mob, A> {

        private int limit = LIMIT;
        private BiConsumer<Mob, A> before = (npc, ability) -> {
        };

        public ActiveGuard(Mob npc, AbilityCore<A> ability) {
            super(npc, ability);
        }

        public ActiveGuard<A> limit(int ticks) {
            this.limit = ticks;
            return this;
        }

        public ActiveGuard<A> before(BiConsumer<Mob, A> action) {
            this.before = action;
            return this;
        }

        @Override
        public void startWrapper() {
            // As in CloseMelee, the hook runs before the mob faces its m_5448_ entity and before
            // the base guard starts.
            before.accept(this.entity, this.getAbility());
            GoalHelper.lookAtEntity(this.entity, this.entity.m_5448_());
            super.startWrapper();
        }

        @Override
        public boolean canContinueToUseWrapper() {
            return holds(this, limit, true) && super.canContinueToUseWrapper();
        }
    }

    public static class Area<A extends IAbility> extends AreaAbilityWrapperGoal<Mob, A> {

        private int limit = LIMIT;
        private BiConsumer<Mob, A> before = (npc, ability) -> {
        };

        public Area(Mob npc, AbilityCore<A> ability) {
            super(npc, ability);
            // Called after super(...) returns, so this value replaces any minimum distance the
            // base constructor may have stored.
            this.setMinDistance(0);
        }

        public Area<A> limit(int ticks) {
            this.limit = ticks;
            return this;
        }

        public Area<A> before(BiConsumer<Mob, A> action) {
            this.before = action;
            return this;
        }

        @Override
        public void startWrapper() {
            // The hook, then the turn toward the m_5448_ entity, then the base start, in the same
            // order as CloseMelee.
            before.accept(this.entity, this.getAbility());
            GoalHelper.lookAtEntity(this.entity, this.entity.m_5448_());
            super.startWrapper();
        }

        @Override
        public boolean canContinueToUseWrapper() {
            return holds(this, limit, true) && super.canContinueToUseWrapper();
        }
    }

    public static class Dash<A extends IAbility> extends DashAbilityWrapperGoal<Mob, A> {

        private int limit = LIMIT;
        private BiConsumer<Mob, A> before = (npc, ability) -> {
        };

        public Dash(Mob npc, AbilityCore<A> ability) {
            super(npc, ability);
        }

        public Dash<A> limit(int ticks) {
            this.limit = ticks;
            return this;
        }

        public Dash<A> before(BiConsumer<Mob, A> action) {
            this.before = action;
            return this;
        }

        @Override
        public void startWrapper() {
            // Unlike CloseMelee, no lookAtEntity call is made here, so the mob's facing before the
            // dash is left to the base goal.
            before.accept(this.entity, this.getAbility());
            super.startWrapper();
        }

        @Override
        public boolean canContinueToUseWrapper() {
            return holds(this, limit, true) && super.canContinueToUseWrapper();
        }
    }

    public static class Jump<A extends IAbility> extends JumpAbilityWrapperGoal<Mob, A> {

        private int limit = LIMIT;
        private BiConsumer<Mob, A> before = (npc, ability) -> {
        };

        public Jump(Mob npc, AbilityCore<A> ability) {
            super(npc, ability);
        }

        public Jump<A> limit(int ticks) {
            this.limit = ticks;
            return this;
        }

        public Jump<A> before(BiConsumer<Mob, A> action) {
            this.before = action;
            return this;
        }

        @Override
        public void startWrapper() {
            // No lookAtEntity call is made before the jump either; the hook runs, and then the
            // base start.
            before.accept(this.entity, this.getAbility());
            super.startWrapper();
        }

        @Override
        public boolean canContinueToUseWrapper() {
            return holds(this, limit, true) && super.canContinueToUseWrapper();
        }
    }

    public static class Repeater<A extends IAbility> extends RepeaterAbilityWrapperGoal<Mob, A> {

        private int limit = LIMIT;
        private BiConsumer<Mob, A> before = (npc, ability) -> {
        };

        public Repeater(Mob npc, AbilityCore<A> ability) {
            super(npc, ability);
        }

        public Repeater<A> limit(int ticks) {
            this.limit = ticks;
            return this;
        }

        public Repeater<A> before(BiConsumer<Mob, A> action) {
            this.before = action;
            return this;
        }

        @Override
        public void startWrapper() {
            // The hook runs once per goal start, not once per repeated use, because it lives in
            // startWrapper.
            before.accept(this.entity, this.getAbility());
            super.startWrapper();
        }

        @Override
        public boolean canContinueToUseWrapper() {
            return holds(this, limit, true) && super.canContinueToUseWrapper();
        }
    }

    public static class ActiveBuff<A extends IAbility> extends ActiveBuffAbilityWrapperGoal<Mob, A> {

        private int limit = LIMIT;
        private BiConsumer<Mob, A> before = (npc, ability) -> {
        };

        public ActiveBuff(Mob npc, AbilityCore<A> ability) {
            super(npc, ability);
        }

        public ActiveBuff<A> limit(int ticks) {
            this.limit = ticks;
            return this;
        }

        public ActiveBuff<A> before(BiConsumer<Mob, A> action) {
            this.before = action;
            return this;
        }

        @Override
        public void startWrapper() {
            // Faces the m_5448_ entity after the hook and before the base buff starts, matching
            // CloseMelee.
            before.accept(this.entity, this.getAbility());
            GoalHelper.lookAtEntity(this.entity, this.entity.m_5448_());
            super.startWrapper();
        }

        @Override
        public boolean canContinueToUseWrapper() {
            return holds(this, limit, true) && super.canContinueToUseWrapper();
        }
    }

    public static class Morph<A extends IAbility> extends MorphAbilityWrapperGoal<Mob, A> {

        private int limit = LIMIT;
        private BiConsumer<Mob, A> before = (npc, ability) -> {
        };

        public Morph(Mob npc, AbilityCore<A> ability) {
            super(npc, ability);
        }

        public Morph<A> limit(int ticks) {
            this.limit = ticks;
            return this;
        }

        public Morph<A> before(BiConsumer<Mob, A> action) {
            this.before = action;
            return this;
        }

        @Override
        public void startWrapper() {
            // The hook runs before the base morph start, with no turn toward a target.
            before.accept(this.entity, this.getAbility());
            super.startWrapper();
        }

        @Override
        public boolean canContinueToUseWrapper() {
            return holds(this, limit, true) && super.canContinueToUseWrapper();
        }
    }

    /**
     * Has no limit field and does not override canContinueToUseWrapper, so how long a shot
     * continues is left entirely to ProjectileAbilityWrapperGoal.
     */
    public static class Shot<A extends IAbility> extends ProjectileAbilityWrapperGoal<Mob, A> {

        private BiConsumer<Mob, A> before = (npc, ability) -> {
        };

        public Shot(Mob npc, AbilityCore<A> ability) {
            super(npc, ability);
        }

        public Shot<A> before(BiConsumer<Mob, A> action) {
            this.before = action;
            return this;
        }

        @Override
        public void startWrapper() {
            before.accept(this.entity, this.getAbility());
            super.startWrapper();
        }
    }

    public static class AntiProjectile<A extends IAbility> extends AntiProjectileAbilityWrapperGoal<Mob, A> {

        /**
         * Half-width added to each side of this entity's m_20191_ box through m_82400_, which
         * bounds the projectile search.
         */
        private static final double SHOT_NEAR = 8.0;
        /**
         * Written by canUseWrapper and read by startWrapper, so start must follow a successful
         * canUseWrapper. It is null whenever the last search found nothing.
         */
        private Projectile shot;

        public AntiProjectile(Mob npc, AbilityCore<A> ability) {
            super(npc, ability);
        }

        @Override
        public boolean canUseWrapper() {
            LivingEntity target = this.entity.m_5448_();
            // Any of these three failures ends the check before the world is searched for
            // projectiles.
            if (target == null || !target.m_6084_() || !GoalHelper.canMove(this.entity))
                return false;
            Predicate enemy = ModEntityPredicates.getEnemyFactions(this.entity);
            // nearest projectile from the target or an enemy faction that is moving towards this entity
            this.shot = (Projectile) this.entity.m_9236_().m_6443_(Projectile.class,
                    this.entity.m_20191_().m_82400_(SHOT_NEAR),
                    projectile -> projectile.m_19749_() != null && projectile.m_19749_() != this.entity
                            && (projectile.m_19749_() == target || enemy.test(projectile.m_19749_()))
                            && projectile.m_20184_().m_82526_(this.entity.m_20191_().m_82399_()
                                    .m_82546_(projectile.m_20182_())) > 0.0)
                    .stream().findFirst().orElse(null);
            return this.shot != null;
        }

        @Override
        public void startWrapper() {
            // Only turns toward the stored projectile; super.startWrapper is not called here.
            GoalHelper.lookAtEntity(this.entity, this.shot);
        }

        @Override
        public boolean canContinueToUseWrapper() {
            // Uses the shared LIMIT, because this class has no limit setter.
            return holds(this, LIMIT, true) && super.canContinueToUseWrapper();
        }
    }
}
