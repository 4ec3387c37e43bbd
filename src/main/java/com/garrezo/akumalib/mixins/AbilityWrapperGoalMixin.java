/*
 * Paces NPC ability goals through NpcPacing and FruitUserWater. The constructor registers the
 * goal, canUse is refused at its head and can be overturned at its return, and start records the
 * cast. When NpcPacing asks for a wind-up, start stores a target game time in akumalib$strikeAt
 * instead of using the ability. tick then holds the entity until that time and uses the ability
 * itself, while canContinueToUse and stop keep or clear that state. A zero akumalib$strikeAt means
 * no wind-up is pending, and every hook checks it first.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.util.FruitUserWater;
import com.garrezo.akumalib.util.NpcPacing;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.entities.ai.TickedGoal;

/**
 * Paces NPC ability goals: a gap between casts, an optional wind-up before
 * the ability is used, and no start while a fruit user would leap into water.
 */
@Mixin(AbilityWrapperGoal.class)
public abstract class AbilityWrapperGoalMixin extends TickedGoal<Mob> {

    /** Game time at which the wound-up ability is used; 0 while not winding up. */
    @Unique
    private long akumalib$strikeAt;

    /**
     * Needed only so this class can extend TickedGoal; Mixin does not merge mixin constructors
     * into the target.
     */
    protected AbilityWrapperGoalMixin(Mob entity) {
        super(entity);
    }

    @Unique
    private AbilityWrapperGoal<?, ?> akumalib$self() {
        return (AbilityWrapperGoal<?, ?>) (Object) this;
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void akumalib$markWrapped(CallbackInfo info) {
        // Runs after every AbilityWrapperGoal constructor, so NpcPacing knows about each wrapped
        // goal before it is first polled.
        NpcPacing.wrapped(akumalib$self());
    }

    @Inject(method = "canUse", at = @At("HEAD"), cancellable = true)
    private void akumalib$waitForTheGap(CallbackInfoReturnable<Boolean> info) {
        // Checked before the original canUse, so a goal still inside its gap, or one that would
        // send a fruit user into water, never reaches the ability's own checks.
        if (!NpcPacing.mayStart(this.entity, akumalib$self())
                || FruitUserWater.leapsIntoWater(this.entity, akumalib$self())) {
            info.setReturnValue(false);
        }
    }

    @Inject(method = "canUse", at = @At("RETURN"), cancellable = true)
    private void akumalib$fairTurn(CallbackInfoReturnable<Boolean> info) {
        // Acts only when the original answer was true, the server config is loaded and has a
        // positive gap, and NpcPacing covers both this goal and this entity. It then refuses three
        // draws in four (nextInt(4) returns 0 to 3), letting roughly one attempt in four through.
        if (info.getReturnValueZ()
                && AkumaServerConfig.SPEC.isLoaded()
                && AkumaServerConfig.NPC_ABILITY_GAP_TICKS.get() > 0
                && NpcPacing.paced(akumalib$self())
                && NpcPacing.paces(this.entity)
                && this.entity.m_217043_().m_188503_(4) != 0) {
            info.setReturnValue(false);
        }
    }

    @Inject(method = "start", at = @At("HEAD"))
    private void akumalib$started(CallbackInfo info) {
        // Clears any stale wind-up before NpcPacing records the new start.
        this.akumalib$strikeAt = 0;
        NpcPacing.started(this.entity, akumalib$self());
    }

    @WrapOperation(method = "start", at = @At(value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/api/abilities/IAbility;use(Lnet/minecraft/world/entity/LivingEntity;)V"))
    private void akumalib$windUpFirst(IAbility ability, LivingEntity entity, Operation<Void> original) {
        // A delay of zero or less keeps the original behaviour of using the ability at once.
        int delay = NpcPacing.windUpTicks(this.entity, akumalib$self());
        if (delay <= 0) {
            original.call(ability, entity);
            return;
        }
        // The original use call is skipped. With game time 1000 and a delay of 20, strikeAt
        // becomes 1020, and tick uses the ability on the first tick at or after 1020.
        this.akumalib$strikeAt = this.entity.m_9236_().m_46467_() + delay;
        NpcPacing.windUp(this.entity, delay);
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void akumalib$holdTheWindUp(CallbackInfo info) {
        if (this.akumalib$strikeAt == 0) {
            return; // not winding up
        }
        // Resets first, so the ability is used exactly once; returning without cancelling lets the
        // goal's own tick run on that same tick.
        if (this.entity.m_9236_().m_46467_() >= this.akumalib$strikeAt) {
            this.akumalib$strikeAt = 0;
            akumalib$self().getAbility().use(this.entity);
            return;
        }
        // Still winding up: hold the entity and skip the goal's own tick.
        NpcPacing.holdWindUp(this.entity);
        info.cancel();
    }

    @Inject(method = "canContinueToUse", at = @At("HEAD"), cancellable = true)
    private void akumalib$keepTheWindUp(CallbackInfoReturnable<Boolean> info) {
        if (this.akumalib$strikeAt == 0) {
            return;
        }
        // During a wind-up, continue as long as both the entity and its target live.
        LivingEntity target = this.entity.m_5448_();
        // This replaces the original canContinueToUse for as long as a wind-up is pending; losing
        // the target or dying ends the goal, and the ability is never used.
        info.setReturnValue(this.entity.m_6084_() && target != null && target.m_6084_());
    }

    @Inject(method = "stop", at = @At("HEAD"))
    private void akumalib$dropTheWindUp(CallbackInfo info) {
        // A goal stopped mid wind-up drops the pending use, so a later start cannot fire an old
        // strikeAt.
        this.akumalib$strikeAt = 0;
    }
}
