package com.garrezo.akumalib.api.abilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;

/**
 * A sustained wall skill: using it raises a wall of {@link Entity} panels that
 * stands for {@code life} ticks, or until every panel is gone, then is torn down
 * and puts the ability on cooldown.
 *
 * <p>This base runs the shared lifecycle: continuous sustain, the
 * {@code ModAnimations.RAISE_ARMS} animation, panel teardown, and cooldown.
 * The wall shape is left to subclasses, which build it in {@link #raise} and
 * hand the spawned entities to {@link #panel} for cleanup.</p>
 */
public abstract class WallAbility extends Ability {
    /**
     * Used both as the animation length and as the cooldown after a raise that erected nothing.
     */
    private static final int ANIMATION_TICKS = 10;

    private final int life;
    private final float cooldown;
    /**
     * Holds only the current wall; it is cleared before each raise and after teardown.
     */
    private final List<Entity> panels = new ArrayList<>();
    /**
     * Records whether the last raise succeeded, so the end handler can choose the full cooldown or
     * the short one.
     */
    private boolean rose;

    private final AnimationComponent animationComponent = new AnimationComponent(this);
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
            .addStartEvent(this::onStart)
            .addTickEvent(this::onTick)
            .addEndEvent(this::onEnd);

    protected WallAbility(AbilityCore<? extends WallAbility> core, int life, float cooldown) {
        super(core);
        this.life = life;
        this.cooldown = cooldown;

        this.addComponents(this.animationComponent, this.continuousComponent);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Spawns the wall. Returns {@code true} if anything was erected - a miss ends
     * the sustain at once and applies only the short animation-length cooldown.
     * Every entity raised must be handed to {@link #panel} to be removed when the wall ends.
     */
    protected abstract boolean raise(ServerLevel level, LivingEntity entity);

    /** Gates the rise behind an extra check while still allowing takedown (lowering). */
    protected void addRaiseCheck(Ability.ICanUseEvent event) {
        // While the wall stands this check always passes, so the extra condition never blocks
        // lowering the wall.
        this.addCanUseCheck((entity, ability) -> this.continuousComponent.isContinuous() ? Result.success() : event.canUse(entity, ability));
    }

    /** Marks an entity as a wall panel so it is torn down when the wall comes down. */
    protected <E extends Entity> E panel(E entity) {
        this.panels.add(entity);
        return entity;
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Using the ability again while the wall stands lowers it early, which runs the same end
        // handler and cooldown.
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
        } else {
            this.continuousComponent.startContinuity(entity, this.life);
        }
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        this.animationComponent.start(entity, ModAnimations.RAISE_ARMS, ANIMATION_TICKS);

        if (entity.m_9236_() instanceof ServerLevel level) {
            // Cleared before raising so a subclass's panels from this raise are the only ones
            // tracked.
            this.panels.clear();
            this.rose = this.raise(level, entity);
            if (!this.rose) {
                // A failed raise ends the sustain at once; the end handler then applies only the
                // short cooldown because the raise flag is false.
                this.continuousComponent.stopContinuity(entity);
            }
        }
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        if (!(entity.m_9236_() instanceof ServerLevel))
            return;
        // Every panel is gone - end the wall early.
        if (this.panels.stream().allMatch(Entity::m_213877_)) {
            this.continuousComponent.stopContinuity(entity);
        }
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        if (!(entity.m_9236_() instanceof ServerLevel))
            return;

        // Removes every tracked panel, including those already gone, then forgets them so a later
        // wall starts empty.
        this.panels.forEach(Entity::m_6074_);
        this.panels.clear();

        this.cooldownComponent.startCooldown(entity, this.rose ? this.cooldown : ANIMATION_TICKS);
    }
}
