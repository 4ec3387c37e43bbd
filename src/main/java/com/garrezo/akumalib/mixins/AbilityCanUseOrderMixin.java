/*
 * Makes Ability.canUse return the first failing can-use event before its own checks, for abilities
 * that can only be cancelled once running. The head hook leaves canUse untouched in several cases:
 * when the refusedPress setting is off, when the m_21023_ check on the entity for IN_EVENT passes,
 * or when the ability is disabled or cooling down. Otherwise it reads the continuous, pool and
 * charge components to pick the case. When no event fails, it still falls through to the original
 * body.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.util.PriorityEventPool;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Asks the can-use events at the start of {@link Ability#canUse} and returns
 * the first failing answer, for abilities that are usable at this point.
 */
@Mixin(value = Ability.class, remap = false)
public abstract class AbilityCanUseOrderMixin {

    /**
     * Shadowed so the hook can ask the same events the ability keeps for canUse, without its own
     * copy.
     */
    @Shadow
    @Final
    private PriorityEventPool<Ability.ICanUseEvent> onCanUseEvents;
    @Shadow
    @Final
    protected DisableComponent disableComponent;
    @Shadow
    @Final
    protected CooldownComponent cooldownComponent;

    @Inject(method = "canUse", at = @At("HEAD"), cancellable = true)
    private void akumalib$askedBeforeTheOthersAreStopped(LivingEntity entity, CallbackInfoReturnable<Result> cir) {
        // Any of these conditions leaves canUse to run as if the hook were absent.
        if (!BaseModFixes.refusedPress || entity.m_21023_(ModEffects.IN_EVENT.get()) || this.disableComponent.isDisabled() || this.cooldownComponent.isOnCooldown()) {
            return;
        }

        // The double cast gives the Ability instance this mixin is applied to.
        var self = (Ability) (Object) this;

        // only a player's non-parallel continuous ability or a pooled ability,
        // not already continuing and not charging, gets the events asked here
        var continuous = self.getComponent(ModAbilityComponents.CONTINUOUS.get());
        // This is true for a player's continuous ability that is not parallel, or for any entity's
        // ability with a pool component. For example, a mob using a non-parallel continuous
        // ability without a pool gives false.
        boolean canOnlyBeCancelled = (continuous.isPresent() && !continuous.get().isParallel() && entity instanceof Player)
                || self.hasComponent(ModAbilityComponents.POOL.get());
        // An ability that is already continuing is left to the original checks even when it
        // qualifies above.
        if (canOnlyBeCancelled && !(continuous.isPresent() && continuous.get().isContinuous())) {
            // An ability with no charge component counts as not charging.
            boolean mustPickItUp = self.getComponent(ModAbilityComponents.CHARGE.get()).map(ChargeComponent::isCharging).orElse(false);

            if (!mustPickItUp) {
                // The stream is lazy and findFirst stops at the first failure, so later events are
                // not asked. setReturnValue cancels canUse with that Result; with no failure
                // nothing is set and the original body runs.
                this.onCanUseEvents.getEventsStream().map(event -> event.canUse(entity, self)).filter(Result::isFail).findFirst().ifPresent(cir::setReturnValue);
                return;
            }
        } else {
            return;
        }
    }
}
