/*
 * Drives a charge-then-hold area ability. Using it spawns a sphere entity at the caster, the
 * charge grows the sphere's radius, and the charge's end fixes the size and starts a timed
 * continuous phase. On the server, each continuous tick checks that the caster is still inside and
 * the sphere is alive, then runs the block hook. At a set interval it applies effects to entities
 * within the radius, tracking who is affected so they can be released when they leave or the zone
 * ends. Using the ability again during the continuous phase shrinks the sphere to nothing over a
 * short charge, and the end of that phase clears effects, starts a size-scaled cooldown and, if
 * enabled, removes the client block overlay.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.events.ZoneOverlaySync;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncZoneOverlayPacket;
import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaAbilityHelper;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.AkumaSpawnSize;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.entities.SphereEntity;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public abstract class ZoneAbility extends DomainAbility {
    protected int minZoneSize = 0;
    protected int maxZoneSize = 128;
    /**
     * A press during the growing charge is ignored until the charge has run this many ticks; after
     * that it ends the charge early.
     */
    protected float minChargeTime = MIN_CHARGE_TIME;
    /**
     * Length of the growing charge in ticks, which also sets the movement block, the animation and
     * the period between checks that the caster is still inside the zone.
     */
    protected int chargeTime = CHARGE_TIME;
    protected float minCooldown = COOLDOWN;
    /**
     * minCooldown and maxCooldown bound the size-scaled cooldown; with both at their equal
     * defaults every zone gets the same cooldown.
     */
    protected float maxCooldown = COOLDOWN;
    /**
     * Passed as the charge duration when a shrink starts, so it sets how long the shrink takes.
     */
    protected float cancelCooldown = 10.0F;
    /**
     * Duration passed to the continuous phase when the growing charge ends.
     */
    protected float zoneTime = 1200.0F;
    protected Color zoneColor = new Color(255, 255, 255, 50);
    protected boolean allowAnimation = true;
    protected boolean onGroundOnly = true;
    protected boolean applyEffectOnUser = false;
    protected boolean enableBlockOverlay = false;
    /**
     * Left at this default, sendOverlayPacket builds the overlay colour from zoneColor's red,
     * green and blue with alpha 80 instead.
     */
    protected int overlayArgb = 1358954495;
    /**
     * Identifies the current overlay to clients; it is replaced after each removal packet so the
     * next zone's overlay gets its own id.
     */
    private UUID zoneInstanceId = UUID.randomUUID();
    private ResourceKey<Level> overlayDimension;
    private final ChargeComponent chargeComponent = new ChargeComponent(this).addStartEvent(this::onStartCharge).addTickEvent(this::onChargeTick).addEndEvent(this::onChargeEnd);
    protected final ContinuousComponent continuousComponent = (new ContinuousComponent(this, true)).addTickEvent(this::onContinuityTick).addEndEvent(this::onContinuityEnd);
    private final AnimationComponent animationComponent = new AnimationComponent(this);
    private SphereEntity zoneSphereEntity;
    /**
     * Current radius: it follows the charge while growing or shrinking, is fixed at charge end,
     * and is reset to 0 when the continuous phase ends or the charge is interrupted.
     */
    private float zoneSize = 0.0F;
    private float shrinkStartSize = 0.0F;
    /**
     * Block position of the sphere when spawned; while null, isPositionInZone is false and
     * applyEffectsInZone does nothing.
     */
    private BlockPos centerPos;
    protected boolean isShrinking = false;
    private Interval checkPositionInterval;
    private int effectsTickInterval = 50;
    private Interval effectsInterval;
    /**
     * Decides which living entities count as targets; by default it tests for an enemy faction.
     */
    protected TargetPredicate targetsCheck = (new TargetPredicate()).testEnemyFaction();
    protected static final int MIN_CHARGE_TIME = 60;
    protected static final int CHARGE_TIME = 240;
    protected static final float COOLDOWN = 2400.0F;

    protected ZoneAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        super.addComponents(new AbilityComponent[]{this.chargeComponent, this.continuousComponent, this.animationComponent});
        super.addUseEvent(this::onUseEvent);
    }

    protected final void setEffectsTickInterval(int effectsTickInterval) {
        this.effectsTickInterval = effectsTickInterval;
    }

    protected final int getEffectsTickInterval() {
        return this.effectsTickInterval;
    }

    /**
     * Rebuilds the interval when it is missing or when setEffectsTickInterval changed its length,
     * so a new length applies on the next continuous tick; changing 50 to 20 replaces it with a
     * fresh Interval of 20.
     */
    private Interval getEffectsInterval() {
        if (this.effectsInterval == null || this.effectsInterval.getInterval() != this.effectsTickInterval) {
            this.effectsInterval = new Interval(this.effectsTickInterval);
        }

        return this.effectsInterval;
    }

    /**
     * Same lazy rebuild as getEffectsInterval, keyed on chargeTime, so the in-zone check period
     * follows a changed charge time.
     */
    private Interval getCheckPositionInterval() {
        if (this.checkPositionInterval == null || this.checkPositionInterval.getInterval() != this.chargeTime) {
            this.checkPositionInterval = new Interval(this.chargeTime);
        }

        return this.checkPositionInterval;
    }

    /**
     * A press has three outcomes. During a charge it ends the charge once minChargeTime ticks have
     * passed. During the continuous phase it starts the shrink. Otherwise it starts a new zone.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (this.chargeComponent.isCharging()) {
            if (this.chargeComponent.getChargeTime() < this.minChargeTime) {
                return;
            }

            this.chargeComponent.stopCharging(entity);
        } else if (this.continuousComponent.isContinuous()) {
            // Using the ability while the zone is active shrinks it back down
            this.isShrinking = true;
            this.shrinkStartSize = this.zoneSize;
            this.chargeComponent.startCharging(entity, this.cancelCooldown);
            // Stopping continuity runs onContinuityEnd at once, which starts the cooldown but
            // leaves the sphere; the shrink charge drives its radius down and its end removes it.
            this.continuousComponent.stopContinuity(entity);
        } else {
            if (this.onGroundOnly && !AkumaAbilityHelper.ensureOnGroundOrNotify(entity)) {
                return;
            }

            // The in-zone check interval is reset for each new zone so its timing does not carry
            // over from the previous one.
            this.getCheckPositionInterval().restartIntervalToZero();
            this.playSoundOnCreate(entity);
            this.isShrinking = false;
            // The sphere must exist before charging starts, because each charge tick resizes it
            // and centerPos is taken from its spawn position.
            this.setupSphere(entity);
            this.chargeComponent.startCharging(entity, this.chargeTime);
        }

    }

    protected void onStartCharge(LivingEntity entity, IAbility ability) {
        // Shrink charges skip this, so the caster is rooted and animated only while the zone
        // grows.
        if (!entity.m_9236_().f_46443_ && !this.isShrinking) {
            // The effect lasts the full charge time; onChargeEnd and interruptCharge remove it
            // when the charge ends first.
            entity.m_7292_(new MobEffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), this.chargeTime, 1, false, false));
            if (this.allowAnimation) {
                this.animationComponent.start(entity, ModAnimations.RYU_NO_IBUKI, this.chargeTime);
            }
        }

    }

    /**
     * Resizes the sphere on every charge tick; the periodic sound plays only while the zone grows.
     */
    protected void onChargeTick(LivingEntity entity, IAbility ability) {
        this.chargeTickSphere(entity);
        if (!this.isShrinking) {
            this.playSoundAtInterval(entity);
        }

    }

    protected void onChargeEnd(LivingEntity entity, IAbility ability) {
        // The end of a shrink charge removes the sphere and clears the flag. The rest of the zone
        // was already torn down when shrinking began.
        if (this.isShrinking) {
            this.endChargeSphere(entity);
            this.isShrinking = false;
        } else if (!entity.m_9236_().f_46443_) {
            this.endChargeSphere(entity);
            this.endChargeBlocks(entity);
            this.animationComponent.stop(entity);
            entity.m_21195_(ModEffects.MOVEMENT_BLOCKED.get());
            this.playSoundAtChargeEnd(entity);
            this.continuousComponent.startContinuity(entity, this.zoneTime);
            if (this.enableBlockOverlay) {
                this.sendOverlayPacket(entity, (byte)0);
            }
        }

    }

    /**
     * Each step can end the zone. A false result from the sphere check or the block hook skips
     * effects for that tick; the base sphere check has already stopped continuity in that case.
     */
    protected void onContinuityTick(LivingEntity entity, IAbility ability) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        if (!this.continuityTickSphere(entity)) {
            return;
        }

        if (!this.continuityTickBlocks(entity)) {
            return;
        }

        if (this.getEffectsInterval().canTick()) {
            this.applyEffectsInZone(entity);
        }

    }

    /**
     * Runs both when the zone time runs out and when a press starts the shrink; effects are
     * released before the sphere and centre are cleared.
     */
    protected void onContinuityEnd(LivingEntity entity, IAbility ability) {
        this.clearEffectsWhenZoneEnds(entity);
        this.continuityEndBlocks(entity);
        // A shrinking zone keeps its sphere until the shrink charge ends.
        if (!this.isShrinking) {
            this.continuityEndSphere(entity);
        }
        this.centerPos = null;
        this.playSoundAtEnd(entity);
        // Cooldown scales with how large the zone was relative to its maximum size
        float z = this.zoneSize / this.sizedZone(entity, this.maxZoneSize);
        // Example: minCooldown 600, maxCooldown 2400, zoneSize 64 and a sized maximum of 128 give
        // z = 0.5 and a cooldown of 1200, inside the bounds; a zone of 8 would give 150, raised to
        // 600.
        float cooldown = Mth.m_14036_(this.maxCooldown * z, this.minCooldown, this.maxCooldown);
        super.cooldownComponent.startCooldown(entity, cooldown);
        // Reset only after the cooldown calculation, which needs the final size.
        this.zoneSize = 0.0F;
        if (this.enableBlockOverlay && !entity.m_9236_().f_46443_) {
            this.sendOverlayRemovePacket();
            this.zoneInstanceId = UUID.randomUUID();
        }

    }

    /**
     * Cancels only the growing charge: it removes the sphere, resets the zone and releases the
     * caster without starting continuity or a cooldown. During a shrink, or with no charge, it
     * returns false and changes nothing.
     */
    @Override
    public boolean interruptCharge(LivingEntity entity) {
        if (this.chargeComponent.isCharging() && !this.isShrinking) {
            this.chargeComponent.forceStopCharging(entity);
            if (!entity.m_9236_().f_46443_) {
                this.continuityEndSphere(entity);
                this.centerPos = null;
                this.zoneSize = 0.0F;
                this.animationComponent.stop(entity);
                entity.m_21195_(ModEffects.MOVEMENT_BLOCKED.get());
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Scales a base size by the caster's reach size factor; with a factor of 1.5, a maxZoneSize of
     * 128 gives 192.
     */
    protected float sizedZone(LivingEntity entity, int baseSize) {
        return baseSize * AkumaSize.factor(entity, this, AkumaSize.Family.REACH);
    }

    /**
     * The sphere starts at radius 0 and grows with the charge.
     */
    protected void setupSphere(LivingEntity entity) {
        this.zoneSphereEntity = new SphereEntity(entity.m_9236_(), entity);
        this.zoneSphereEntity.setColor(this.zoneColor);
        this.zoneSphereEntity.setRadius(0.0F);
        this.zoneSphereEntity.setDetailLevel(32);
        this.zoneSphereEntity.setAnimationSpeed(1);
        AkumaSpawnSize.set(this.zoneSphereEntity, 1.0F);
        entity.m_9236_().m_7967_(this.zoneSphereEntity);
        this.centerPos = this.zoneSphereEntity.m_20183_();
    }

    protected void chargeTickSphere(LivingEntity entity) {
        if (this.zoneSphereEntity != null) {
            // For example, at 25% charge a growing zone with a sized maximum of 128 has radius 32,
            // and a shrink that started at 64 has radius 48.
            float chargeValue = Mth.m_14036_(this.chargeComponent.getChargePercentage(), 0.0F, 1.0F);
            // While shrinking, the radius runs from the zone's size at shrink start down to 0 as
            // the charge progresses.
            float sizeValue = this.isShrinking ? 1.0F - chargeValue : chargeValue;
            float max = this.isShrinking ? this.shrinkStartSize : this.sizedZone(entity, this.maxZoneSize);
            float zone = Mth.m_14036_(sizeValue * max, 0.0F, max);
            this.zoneSphereEntity.setRadius(zone);
            this.zoneSize = zone;
        }
    }

    /**
     * At the end of a shrink the sphere is removed. At the end of a growing charge the final
     * radius is clamped between the sized minimum and maximum, so with minZoneSize 16 and a
     * maximum of 128 an early stop at 5% (6.4) becomes 16.
     */
    protected void endChargeSphere(LivingEntity entity) {
        if (!entity.m_9236_().f_46443_) {
            if (this.isShrinking) {
                if (this.zoneSphereEntity != null) {
                    this.zoneSphereEntity.m_146870_();
                }

                this.zoneSphereEntity = null;
            } else if (this.zoneSphereEntity != null) {
                float chargeValue = Mth.m_14036_(this.chargeComponent.getChargePercentage(), 0.0F, 1.0F);
                float max = this.sizedZone(entity, this.maxZoneSize);
                float min = this.sizedZone(entity, this.minZoneSize);
                float zone = Mth.m_14036_(chargeValue * max, min, max);
                this.zoneSphereEntity.setRadius(zone);
                this.zoneSize = zone;
            }
        }
    }

    protected boolean continuityTickSphere(LivingEntity entity) {
        // Continuity stops when the caster is found outside the zone on a check, taken every
        // chargeTime ticks, or when the sphere is gone or no longer alive.
        if (this.getCheckPositionInterval().canTick() && !this.isEntityInZone(entity)) {
            this.continuousComponent.stopContinuity(entity);
            return false;
        } else if (this.zoneSphereEntity != null && this.zoneSphereEntity.m_6084_()) {
            return true;
        } else {
            this.continuousComponent.stopContinuity(entity);
            return false;
        }
    }

    protected void continuityEndSphere(LivingEntity entity) {
        if (this.zoneSphereEntity != null) {
            this.zoneSphereEntity.m_146870_();
        }

        this.zoneSphereEntity = null;
    }

    protected void endChargeBlocks(LivingEntity entity) {
    }

    protected boolean continuityTickBlocks(LivingEntity entity) {
        return true;
    }

    protected void continuityEndBlocks(LivingEntity entity) {
    }

    public float getZoneSize() {
        return this.zoneSize;
    }

    public BlockPos getCenterBlock() {
        return this.centerPos;
    }

    /**
     * An entity is inside when its block position is within zoneSize of centerPos. Failing that,
     * it is inside when its squared distance to the sphere entity is at most the squared radius.
     * With neither a centre nor a sphere it is outside.
     */
    public boolean isEntityInZone(Entity entity) {
        if (this.isPositionInZone(entity.m_20183_())) {
            return true;
        } else if (this.zoneSphereEntity == null) {
            return false;
        } else {
            double distanceSqr = entity.m_20280_(this.zoneSphereEntity);
            return distanceSqr <= this.zoneSize * this.zoneSize;
        }
    }

    public boolean isPositionInZone(BlockPos position) {
        return this.centerPos != null && position.m_123314_(this.centerPos, this.zoneSize);
    }

    /**
     * Queries a cube with sides of twice the radius around centerPos, and the predicate then
     * narrows the result to entities inside the zone.
     */
    protected void applyEffectsInZone(LivingEntity instance) {
        if (instance != null && instance.m_9236_() != null) {
            if (!instance.m_9236_().f_46443_) {
                if (this.centerPos == null || this.zoneSize <= 0.0F) {
                    return;
                }

                double radius = this.zoneSize;
                AABB box = new AABB(this.centerPos.m_123341_() - radius, this.centerPos.m_123342_() - radius, this.centerPos.m_123343_() - radius, this.centerPos.m_123341_() + radius, this.centerPos.m_123342_() + radius, this.centerPos.m_123343_() + radius);
                // The caster is excluded unless applyEffectOnUser is set.
                Predicate<Entity> predicate = (e) -> e != null && e.m_6084_() && (this.applyEffectOnUser || !e.equals(instance)) && this.isEntityInZone(e);
                List<Entity> entities = new ArrayList<>(AbilityContext.fixed(() -> this.affectsNonLivingEntities() ? instance.m_9236_().m_6443_(Entity.class, box, predicate) : instance.m_9236_().m_6443_(LivingEntity.class, box, predicate)));
                // Adds the caster when self-application is on and the query did not return it,
                // without adding it twice.
                if (this.applyEffectOnUser && instance.m_6084_() && this.isEntityInZone(instance) && !entities.contains(instance)) {
                    entities.add(instance);
                }

                // Only living entities' UUIDs are collected, since affectedEntities only ever
                // receives living targets.
                Set<UUID> currentlyInZone = new HashSet();
                Iterator inZoneIterator = entities.iterator();

                while(inZoneIterator.hasNext()) {
                    Entity e = (Entity)inZoneIterator.next();
                    if (e instanceof LivingEntity) {
                        LivingEntity livingEntity = (LivingEntity)e;
                        currentlyInZone.add(livingEntity.m_20148_());
                    }
                }

                // Entities that were affected before but are no longer inside the zone
                Iterator<UUID> iterator = this.affectedEntities.iterator();

                // An entity that has left is dropped from the set even when it can no longer be
                // found; onEntityLeavesZone runs only for entities that still resolve.
                while(iterator.hasNext()) {
                    UUID uuid = iterator.next();
                    if (!currentlyInZone.contains(uuid)) {
                        LivingEntity left = this.findLivingEntityByUuid(instance, uuid);
                        if (left != null) {
                            this.onEntityLeavesZone(instance, left);
                        }

                        iterator.remove();
                    }
                }

                Iterator applyIterator = entities.iterator();

                while(applyIterator.hasNext()) {
                    Entity e = (Entity)applyIterator.next();
                    this.applyEffectToEntityInZone(instance, e);
                }

            }
        }
    }

    /**
     * A living entity is recorded as affected only when it passes targetsCheck or is the caster
     * with self-application on, so only those are released later. Non-living entities, which
     * arrive only when affectsNonLivingEntities is true, go to their own hook.
     */
    protected void applyEffectToEntityInZone(LivingEntity instance, Entity entity) {
        if (entity instanceof LivingEntity) {
            LivingEntity livingEntity = (LivingEntity)entity;
            if (this.targetsCheck.test(instance, livingEntity) || this.applyEffectOnUser && livingEntity.equals(instance)) {
                this.affectedEntities.add(livingEntity.m_20148_());
                this.applyEffectToLivingEntityInZone(instance, livingEntity);
            }
        } else {
            this.applyEffectToNonLivingEntityInZone(instance, entity);
        }

    }

    protected void applyEffectToNonLivingEntityInZone(LivingEntity instance, Entity entity) {
    }

    /**
     * Returning true widens the zone query from living entities to all entities, which feeds
     * applyEffectToNonLivingEntityInZone.
     */
    protected boolean affectsNonLivingEntities() {
        return false;
    }

    protected void applyEffectToLivingEntityInZone(LivingEntity instance, LivingEntity entity) {
    }

    /**
     * These effects are removed from every resolvable affected entity when the zone ends; the list
     * is built anew for each entity in that loop.
     */
    protected List<MobEffect> getZoneEffectsToClearOnEnd() {
        return new ArrayList();
    }

    /**
     * Releases each tracked entity through onEntityLeavesZone and removes the listed effects. It
     * then clears the set, including UUIDs that could not be found.
     */
    protected void clearEffectsWhenZoneEnds(LivingEntity instance) {
        if (instance != null && instance.m_9236_() != null) {
            if (!instance.m_9236_().f_46443_) {
                Iterator affectedIterator = this.affectedEntities.iterator();

                while(true) {
                    while(affectedIterator.hasNext()) {
                        UUID uuid = (UUID) affectedIterator.next();
                        LivingEntity entity = this.findLivingEntityByUuid(instance, uuid);
                        if (entity != null) {
                            this.onEntityLeavesZone(instance, entity);
                            Iterator effectIterator = this.getZoneEffectsToClearOnEnd().iterator();

                            while (effectIterator.hasNext()) {
                                MobEffect effect = (MobEffect) effectIterator.next();
                                if (effect != null) {
                                    entity.m_21195_(effect);
                                }
                            }
                        }
                    }

                    this.affectedEntities.clear();
                    return;
                }
            }
        }
    }

    /**
     * Sends only when a zone with a positive radius exists. The dimension is stored so the later
     * removal reaches the same dimension's players, and ZoneOverlaySync is told about the open
     * overlay along with the caster's UUID.
     */
    protected void sendOverlayPacket(LivingEntity caster, byte argbByte) {
        if (this.centerPos != null && !(this.zoneSize <= 0.0F)) {
            int argb = this.overlayArgb != 1358954495 ? this.overlayArgb : (new Color(this.zoneColor.getRed(), this.zoneColor.getGreen(), this.zoneColor.getBlue(), 80)).getRGB();
            SyncZoneOverlayPacket packet = new SyncZoneOverlayPacket(this.zoneInstanceId, this.centerPos, this.zoneSize, argb);
            this.overlayDimension = caster.m_9236_().m_46472_();
            AkumaNetwork.CHANNEL.send(PacketDistributor.DIMENSION.with(() -> this.overlayDimension), packet);
            ZoneOverlaySync.open(this.zoneInstanceId, caster.m_20148_(), this.overlayDimension, packet);
        }
    }

    /**
     * Does nothing unless an overlay was sent, then clears overlayDimension so a second call sends
     * nothing.
     */
    protected void sendOverlayRemovePacket() {
        if (this.overlayDimension != null) {
            SyncZoneOverlayPacket packet = new SyncZoneOverlayPacket(this.zoneInstanceId);
            ResourceKey<Level> dimension = this.overlayDimension;
            AkumaNetwork.CHANNEL.send(PacketDistributor.DIMENSION.with(() -> dimension), packet);
            ZoneOverlaySync.close(this.zoneInstanceId);
            this.overlayDimension = null;
        }
    }
}
