/*
 * Charges a dash on the first press and cancels it on a second press during the charge; shared
 * fields link the charge callbacks. onUseEvent records the starting yaw and clears or sets the
 * cancel flag. duringChargeEvent blocks movement and keeps the yaw within 45 degrees of that
 * start. endChargeEvent runs dash and starts the cooldown only when the charge was not cancelled.
 * dash finds the landing block, shortens the trip if a projectile lies on the path, strikes
 * targets in a line and teleports the user, and the cooldown start then releases the camera lock
 * and stops the animation.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AkumaAbilityHelper;
import com.garrezo.akumalib.util.AkumaRoom;
import com.garrezo.akumalib.util.AkumaSize;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.api.helpers.TargetHelper;
import xyz.pixelatedw.mineminenomi.data.entity.cameralock.CameraLockCapability;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Press once to charge, press again during the charge to cancel it. When the
 * charge completes the user dashes up to {@link #GetDashDistance()} blocks along
 * their aim, striking everything in a {@link #GetWidth()}-wide line along the way.
 * While charging, the yaw is held within 45 degrees of where the charge started.
 */
public abstract class InstantDashAbility extends Ability {

    /**
     * The three callbacks run in order for each charge: start clears the hit list, the tick hook
     * runs on every charge tick, and the end hook either dashes or does nothing.
     */
    protected final ChargeComponent chargeComponent = new ChargeComponent(this)
            .addStartEvent(this::startChargeEvent)
            .addTickEvent(this::duringChargeEvent)
            .addEndEvent(this::endChargeEvent);

    protected final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    protected final RangeComponent rangeComponent = new RangeComponent(this);
    protected final AnimationComponent animationComponent = new AnimationComponent(this);
    protected final HitTrackerComponent hitTrackerComponent = new HitTrackerComponent(this);

    /**
     * Set by a second press during the charge, and endChargeEvent reads it to skip both the dash
     * and the cooldown. Every fresh charge resets it to false.
     */
    private boolean isFakeOut = false;

    /**
     * Yaw at the moment the charge began. Both the camera pin and the server-side clamp measure
     * from it, and it is saved to NBT.
     */
    private float initialYaw = 0.0f;

    /**
     * Eye height of a normal-sized player, used to lower the landing probe for users whose eyes
     * sit higher.
     */
    private static final double MAN_EYES = 1.62;

    public InstantDashAbility(AbilityCore<?> core) {
        super(core);

        this.addComponents(this.chargeComponent, this.dealDamageComponent, this.rangeComponent, this.animationComponent, this.hitTrackerComponent);

        this.addCanUseCheck(AbilityUseConditions::canUseMomentumAbilities);

        this.addUseEvent(this::onUseEvent);

        // Hooking the cooldown start means the camera lock pinned during the charge lasts until
        // the cooldown begins.
        this.cooldownComponent.addStartEvent(this::startCooldownEvent);
    }

    protected void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!this.chargeComponent.isCharging()) {
            // Anchor the dash direction; duringChargeEvent clamps the yaw around this anchor.
            this.initialYaw = entity.m_146908_();
            this.isFakeOut = false;
            this.chargeComponent.startCharging(entity, this.GetChargeTime());
        } else {
            this.isFakeOut = true;
            this.chargeComponent.stopCharging(entity);
        }
    }

    protected void startChargeEvent(LivingEntity entity, IAbility ability) {
        // Clearing the tracker at each charge start lets targets hit by an earlier dash be hit
        // again by this one.
        this.hitTrackerComponent.clearHits();
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability) {
        // Pin the camera to a clamped yaw around the charge's starting direction.
        if (entity instanceof ServerPlayer serverPlayer && !CameraLockCapability.hasCameraLocked(serverPlayer)) {
            CameraLockCapability.pinClampedYaw(serverPlayer, this.initialYaw, 90.0f);
        }
        // The effect lasts 5 ticks and is reapplied on every charge tick, so movement stays
        // blocked for the whole charge and ends a few ticks after it.
        entity.m_7292_(new MobEffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));

        // On the server, pull a yaw that turned more than 45 degrees from the anchor
        // back to the limit and send it to the player.
        if (!entity.m_9236_().f_46443_) {
            // The difference is wrapped to the range -180 to 180, so crossing the seam counts as a
            // small turn. With a start of 170 and a current yaw of -170, -340 wraps to 20 and
            // nothing is clamped. With a start of 90 and a current yaw of 150, the offset is 60
            // and the yaw becomes 135.
            float offset = Mth.m_14177_(entity.m_146908_() - this.initialYaw);
            float yaw = this.initialYaw;
            if (offset > 45.0f) {
                yaw = this.initialYaw + 45.0f;
            } else if (offset < -45.0f) {
                yaw = this.initialYaw - 45.0f;
            }
            // Nothing is sent while the yaw is inside the limit, so the player turns freely within
            // 45 degrees either way.
            if (yaw != this.initialYaw && entity instanceof ServerPlayer serverPlayer) {
                entity.m_146922_(yaw);
                // Position and pitch are sent as relative, so only the yaw is set
                Set<RelativeMovement> flags = EnumSet.of(RelativeMovement.X, RelativeMovement.Y, RelativeMovement.Z,
                        RelativeMovement.X_ROT);
                serverPlayer.f_8906_.m_9780_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_(),
                        flags);
            }
        }
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability) {
        if (!this.isFakeOut) {
            this.dash(entity);
            this.cooldownComponent.startCooldown(entity, this.GetCooldown());
        } else {
            this.startCooldownEvent(entity, ability);
        }
    }

    protected void dash(LivingEntity entity) {
        // The dash distance scales with the user's reach size factor.
        float scale = AkumaSize.factor(entity, this, AkumaSize.Family.REACH);
        // The distance is scaled by the size factor: a distance of 10 with a factor of 1.5 lets
        // the ray reach 15 blocks.
        float maxDistance = this.GetDashDistance() * scale;
        BlockPos.MutableBlockPos frontPos = WyHelper.rayTraceBlockSafe(entity, maxDistance).m_122032_();

        // A projectile on the dash line shortens the dash to the distance of the closest one.
        Vec3 dashStart = entity.m_20182_();
        {
            double lx = frontPos.m_123341_(), ly = frontPos.m_123342_(), lz = frontPos.m_123343_();
            // Eight points are sampled from the start toward the first landing block, at fractions
            // 0, 0.13 and so on up to 0.91. Each point is tested with a box the size of the user.
            // The first point that holds any projectile ends the search, and the projectile in it
            // closest to the start sets the new distance. The landing block itself is never
            // sampled.
            for (double t = 0; t < 1.0D; t += 0.13D) {
                Vec3 step = new Vec3(Mth.m_14139_(t, dashStart.m_7096_(), lx), Mth.m_14139_(t, dashStart.m_7098_(), ly),
                        Mth.m_14139_(t, dashStart.m_7094_(), lz));
                List<Entity> hits = WyHelper.getNearbyEntities(step, entity.m_9236_(), entity.m_20205_(), entity.m_20206_(), entity.m_20205_(), null, Projectile.class);
                if (!hits.isEmpty()) {
                    hits.sort(TargetHelper.closestComparator(dashStart));
                    // The square root of the squared distance gives blocks, and this replaces the
                    // scaled maximum, so the second ray trace stops near the projectile.
                    maxDistance = Mth.m_14116_((float) hits.get(0).m_20238_(dashStart));
                    break;
                }
            }
        }
        frontPos.m_122190_(WyHelper.rayTraceBlockSafe(entity, maxDistance));

        // When the user is more than one block above the floor and the landing block is higher
        // than them, the landing height drops to the user's current y, so an airborne dash does
        // not climb.
        if(AbilityHelper.getDifferenceToFloor(entity) > 1 && frontPos.m_123342_() > entity.m_20186_()) {
            frontPos.m_142448_((int)entity.m_20186_());
        }

        // Strike everything in a line along the dash.
        for (LivingEntity target : this.rangeComponent.getTargetsInLine(entity, maxDistance / scale, this.GetWidth())) {
            if (this.hitTrackerComponent.canHit(target)) {
                // Particles spawn only when hurtBurst reports a landed hit, and only on the
                // server.
                if (AkumaAbilityHelper.hurtBurst(this.dealDamageComponent, entity, target, this.GetDamage())) {
                    if (!entity.m_9236_().f_46443_) {
                        this.SpawnParticles(target);
                    }
                }
            }
        }

        if (hasSound()) {
            this.PlaySound(entity);
        }

        entity.m_8127_();
        // The destination uses the block's corner coordinates. Only users scaled above 1 go
        // through the room search below.
        Vec3 destination = new Vec3(frontPos.m_123341_(), frontPos.m_123342_(), frontPos.m_123343_());
        if (scale > 1.0f) {
            // The probe starts at the block's centre and is lowered by how far the user's eye
            // height exceeds 1.62. An eye height of 3.24 puts it 1.62 lower. The first room above
            // the probe, taken along the path from dashStart, becomes the destination.
            Vec3 probePoint = new Vec3(
                    frontPos.m_123341_() + 0.5, frontPos.m_123342_() - (entity.m_20192_() - MAN_EYES),
                    frontPos.m_123343_() + 0.5);
            destination = AkumaRoom.along(entity.m_9236_(), entity, dashStart,
                    AkumaRoom.firstRoomAbove(entity.m_9236_(), entity, probePoint));
        }
        entity.m_20324_(destination.f_82479_, destination.f_82480_, destination.f_82481_);

        if (!entity.m_9236_().f_46443_) {
            ((ServerLevel) entity.m_9236_()).m_7726_().m_8394_(entity, new ClientboundAnimatePacket(entity, 0));
        }
    }

    public void startCooldownEvent(LivingEntity entity, IAbility ability) {
        // Once the cooldown starts, free the camera again
        if (entity instanceof ServerPlayer serverPlayer) {
            CameraLockCapability.resetLock(serverPlayer);
        }

        this.animationComponent.stop(entity);
    }

    public abstract float GetDashDistance();

    public abstract float GetDamage();

    public abstract float GetChargeTime();

    /**
     * Default width, in blocks, of the line in which dash strikes targets.
     */
    public float GetWidth() { return 2.5f; };

    public abstract float GetCooldown();

    public boolean hasParticles() { return false; }

    public void SpawnParticles(LivingEntity entity) {}

    public boolean hasSound() { return true; }

    /**
     * A null player excludes nobody, so every nearby player hears the swoosh at volume 2 and pitch
     * 1.
     */
    public void PlaySound(LivingEntity entity) { entity.m_9236_().m_5594_((Player)null, entity.m_20183_(), ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), SoundSource.PLAYERS, 2.0F, 1.0F); }

    @Override
    public void saveAdditional(CompoundTag tag) {
        // Only the anchor yaw is stored; the cancel flag starts as false after loading.
        tag.m_128350_("initialYaw", this.initialYaw);
    }

    @Override
    public void loadAdditional(CompoundTag tag) {
        this.initialYaw = tag.m_128457_("initialYaw");
    }
}
