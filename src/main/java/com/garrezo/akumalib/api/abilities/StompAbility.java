/*
 * Damages every living target within getRadius() and, for subclasses that turn on
 * hasEffectOnBlock(), hands each qualifying block around the user to applyEffectOnBlock. Use
 * either stomps at once and starts the cooldown, or starts a charge whose end event performs the
 * same stomp. While charging, the user can be held still with an animation and a movement-blocking
 * effect, which the charge end or an interruption undoes. Subclasses tune it by overriding the
 * getters and the empty hook methods.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AkumaAbilityHelper;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.BlockPlacingHelper;
import com.garrezo.akumalib.util.BlockShapeSize;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Area stomp base: damages everything within {@link #getRadius()} and can apply an effect to the
 * nearby blocks. Instant when {@link #isChargeable()} is {@code false}, or charge-then-release via
 * its own {@link ChargeComponent} when {@code true}. The block area scales with the user's size
 * ({@link AkumaSize}).
 */
public abstract class StompAbility extends Ability implements IChargeInterruptible {

    /**
     * Charge start and end are wired to onChargeStart and onChargeEnd, so the charged stomp
     * happens when this component ends the charge, not in useEvent.
     */
    private final ChargeComponent chargeComponent = new ChargeComponent(this)
            .addStartEvent(this::onChargeStart)
            .addEndEvent(this::onChargeEnd);
    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    /**
     * Cleared before every stomp; otherwise only subclasses use it.
     */
    protected final BlockPlacingHelper blockPlacingHelper = new BlockPlacingHelper();
    protected final AnimationComponent animationComponent = new AnimationComponent(this);

    public StompAbility(AbilityCore<?> core) {
        super(core);
        this.addComponents(this.chargeComponent, this.rangeComponent, this.dealDamageComponent, this.animationComponent);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility iability) {
        // A use while a charge is already running is ignored, so one charge never restarts or
        // stacks.
        if (this.isChargeable()) {
            if (this.chargeComponent.isCharging()) {
                return;
            }
            this.blockPlacingHelper.clear();
            this.chargeComponent.startCharging(entity, this.getChargeTime());
        } else {
            this.blockPlacingHelper.clear();
            this.doStomp(entity, iability);
            this.afterStomp(entity, iability);
            // The cooldown starts here only on the instant path; charged stomps start it in
            // onChargeEnd, and an interrupted charge starts none.
            this.cooldownComponent.startCooldown(entity, (float) this.getCooldown());
        }
    }

    protected void onChargeStart(LivingEntity entity, IAbility iability) {
        if (this.isStuckWhileCharging()) {
            this.animationComponent.start(entity, ModAnimations.AIM_SNIPER);
            // The effect lasts getChargeTime() cast to int, 20 ticks by default, with amplifier 1,
            // matching the charge length.
            entity.m_7292_(new MobEffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), (int) this.getChargeTime(), 1, false, false));
        }
    }

    protected void onChargeEnd(LivingEntity entity, IAbility iability) {
        // The stomp runs before the movement block is removed, so the user is still held in place
        // while damage and block effects apply.
        this.doStomp(entity, iability);
        if (this.isStuckWhileCharging()) {
            this.animationComponent.stop(entity);
            entity.m_21195_(ModEffects.MOVEMENT_BLOCKED.get());
        }
        this.afterStomp(entity, iability);
        this.cooldownComponent.startCooldown(entity, (float) this.getCooldown());
    }

    @Override
    public void onChargeInterrupted(LivingEntity entity) {
        // Undoes only what onChargeStart set up; no stomp, afterStomp or cooldown follows an
        // interrupted charge.
        if (this.isStuckWhileCharging()) {
            this.animationComponent.stop(entity);
            entity.m_21195_(ModEffects.MOVEMENT_BLOCKED.get());
        }
    }

    protected void doStomp(LivingEntity entity, IAbility iability) {
        // Each target is hurt once per stomp; the unscaled radius is used here, while the block
        // area below scales with size.
        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, this.getRadius());
        for (LivingEntity target : targets) {
            this.deadDamage(entity, target, iability);
        }
        if (this.hasEffectOnBlock()) {
            int radius = this.getRadius();
            float sizeModifier = AkumaSize.factor(entity, iability, AkumaSize.Family.REACH);
            // With radius 8 and a reach factor of 2.0, 8 × 2.0 = 16 blocks before the cap is
            // applied.
            int nRadius = Mth.m_14167_(radius * sizeModifier);
            // Scaled radius, capped at 48 blocks (or the base radius if that is larger)
            int moddedRadius = Math.min(nRadius, Math.max(radius, BlockShapeSize.CAP));
            List<BlockPos> positions = getNearbyBlocks(this.getBlockPos(entity), entity.m_9236_(), moddedRadius, this.getBlockPredicate(entity));
            for (BlockPos pos : positions) {
                this.applyEffectOnBlock(entity, pos, iability);
            }
        }
    }

    /**
     * Scans a full cube of side 2 × radius + 1, so radius 16 checks 33³ = 35937 positions; the
     * cost grows with the cube of the radius.
     */
    private static List<BlockPos> getNearbyBlocks(BlockPos centerPos, Level world, int radius, Predicate<BlockPos> predicate) {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = centerPos.m_7918_(x, y, z);
                    BlockState state = world.m_8055_(pos);
                    if (!state.m_60795_() && predicate.test(pos)) {
                        positions.add(pos);
                    }
                }
            }
        }
        return positions;
    }

    protected void afterStomp(LivingEntity entity, IAbility iability) {
    }

    protected void deadDamage(LivingEntity entity, LivingEntity target, IAbility iability) {
        // The target effect applies only when hurtBurst reports a hit, so a blocked or failed hit
        // gets no extra effect.
        if (AkumaAbilityHelper.hurtBurst(this.dealDamageComponent, entity, target, this.getDamage(), this.getDamageSource(entity))) {
            this.applyEffectToTarget(entity, target, iability);
        }
    }

    protected boolean hasEffectOnBlock() {
        return false;
    }

    protected void applyEffectOnBlock(LivingEntity entity, BlockPos pos, IAbility iability) {
    }

    protected DamageSource getDamageSource(LivingEntity entity) {
        return this.dealDamageComponent.getDamageSource(entity);
    }

    protected void applyEffectToTarget(LivingEntity entity, LivingEntity target, IAbility iability) {
    }

    protected Predicate<BlockPos> getBlockPredicate(LivingEntity entity) {
        // Checks the block at pos.m_7494_() and requires pos.m_123342_() to exceed
        // entity.m_20186_() minus 3.0, limiting how far below the user blocks are taken.
        return (pos) -> entity.m_9236_().m_8055_(pos.m_7494_()).m_60795_() && pos.m_123342_() > entity.m_20186_() - 3.0;
    }

    protected BlockPos getBlockPos(LivingEntity entity) {
        return entity.m_20183_();
    }

    public boolean isChargeable() {
        return true;
    }

    /**
     * Used both as the charge length and as the movement-block duration.
     */
    public float getChargeTime() {
        return 20.0F;
    }

    public boolean isStuckWhileCharging() {
        return true;
    }

    public int getRadius() {
        return 8;
    }

    public int getDamage() {
        return 20;
    }

    public double getCooldown() {
        return 200.0;
    }
}
