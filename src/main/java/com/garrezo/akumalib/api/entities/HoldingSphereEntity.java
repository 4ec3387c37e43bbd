/*
 * Entity that locks onto one living target, follows it, keeps it in place and hurts it on a timed
 * schedule. For closeTicks it only closes; at that tick it deals closeDamage, and every
 * smotherInterval ticks after that it deals smotherDamage, while draining air each tick. It
 * removes itself once holdTicks pass after closing or once the target changes, dies or is
 * released. A lead sphere built with the full constructor also spawns one carrier sphere per extra
 * target that SizeGrabs allows for the owner and ability. Subclasses tune the timings and react
 * through the protected hooks.
 */
package com.garrezo.akumalib.api.entities;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.util.AkumaAbilityHelper;
import com.garrezo.akumalib.util.AkumaAim;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.AkumaSpawnSize;
import com.garrezo.akumalib.util.SizeGrabs;
import com.garrezo.akumalib.util.SizeGuard;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public abstract class HoldingSphereEntity extends Entity implements TraceableEntity {

    /**
     * Entity id of the target, synced so clients can follow it too; -1 means none.
     */
    private static final EntityDataAccessor<Integer> TARGET = SynchedEntityData.m_135353_(HoldingSphereEntity.class, EntityDataSerializers.f_135028_);
    @Nullable
    private LivingEntity owner;
    @Nullable
    private AbilityCore<?> ability;
    private float closeDamage;
    private float smotherDamage;
    /**
     * The entity this sphere was first bound to; a different synced target ends the hold.
     */
    @Nullable
    private LivingEntity held;
    /**
     * Position the target is pulled back to when a non-negative slack is exceeded.
     */
    @Nullable
    private Vec3 anchor;
    private static final double SPREAD_SEARCH = 64.0D;
    /**
     * Only spheres built by the full constructor are leads; carriers keep false and so never
     * spread again.
     */
    private boolean lead;
    /**
     * Set at the start of spread, so spreading is tried at most once even if it returns early.
     */
    private boolean spread;

    protected HoldingSphereEntity(EntityType<? extends HoldingSphereEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    protected HoldingSphereEntity(EntityType<? extends HoldingSphereEntity> type, Level level, LivingEntity target,
                                  @Nullable LivingEntity owner, @Nullable AbilityCore<?> ability, float closeDamage, float smotherDamage) {
        this(type, level);
        this.f_19804_.m_135381_(TARGET, target.m_19879_());
        this.owner = owner;
        this.ability = ability;
        this.closeDamage = closeDamage;
        this.smotherDamage = smotherDamage;
        this.held = target;
        this.anchor = target.m_20182_();
        this.lead = true;
        this.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
    }

    /**
     * Hook for subclasses to copy their own state to a carrier after the base fields are set and
     * before it is added to the level.
     */
    protected void copyTo(HoldingSphereEntity carrier) {
    }

    private void spread(LivingEntity first) {
        this.spread = true;
        if (this.owner == null || this.ability == null) {
            return;
        }
        AbilityCore<?> ability = this.ability;
        LivingEntity owner = this.owner;
        // A count of one or less means the ability grabs only the first target.
        if (SizeGrabs.count(owner, ability) <= 1) {
            return;
        }
        List<HoldingSphereEntity> existing = this.m_9236_().m_45976_(HoldingSphereEntity.class, owner.m_20191_().m_82400_(SPREAD_SEARCH));
        // Another lead sphere from the same owner and ability whose age differs by at most one
        // tick is taken as part of the same cast and has already spread, so this one stops.
        if (existing.stream().anyMatch(sphere -> sphere != this
                && sphere.lead && sphere.spread && sphere.owner == owner && sphere.ability == ability
                && Math.abs(sphere.f_19797_ - this.f_19797_) <= 1)) {
            return;
        }
        for (LivingEntity target : SizeGrabs.more(owner, ability, first,
                entity -> AkumaAim.mayFight(owner, entity, ability)
                        && existing.stream().noneMatch(sphere -> sphere.getTarget() == entity))) {
            // If the type does not create a HoldingSphereEntity, no further carriers are made.
            if (!(this.m_6095_().m_20615_(this.m_9236_()) instanceof HoldingSphereEntity carrier)) {
                return;
            }
            // Copies every synced value first, then overwrites TARGET with the carrier's own
            // target.
            List<SynchedEntityData.DataValue<?>> values = this.f_19804_.m_252804_();
            if (values != null) {
                carrier.f_19804_.m_135356_(values);
            }
            carrier.f_19804_.m_135381_(TARGET, target.m_19879_());
            carrier.owner = owner;
            carrier.ability = ability;
            carrier.closeDamage = this.closeDamage;
            carrier.smotherDamage = this.smotherDamage;
            carrier.held = target;
            carrier.anchor = target.m_20182_();
            carrier.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            this.copyTo(carrier);
            this.m_9236_().m_7967_(carrier);
        }
    }

    public int closeTicks() {
        return 6;
    }

    public int holdTicks() {
        return 60;
    }

    public int smotherInterval() {
        return 20;
    }

    protected int airLoss() {
        return 5;
    }

    /**
     * Any negative value turns off the pull back to the anchor.
     */
    protected double slack() {
        return -1.0D;
    }

    protected boolean releases(LivingEntity target) {
        return false;
    }

    protected boolean opensFrames() {
        return false;
    }

    protected boolean holds(LivingEntity target) {
        return true;
    }

    protected void whileShut(LivingEntity target) {
    }

    protected void onShut(LivingEntity target) {
    }

    protected void onSmother(LivingEntity target) {
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(TARGET, -1);
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    @Nullable
    protected LivingEntity getHeld() {
        return this.held;
    }

    @Nullable
    public LivingEntity getTarget() {
        return this.m_9236_().m_6815_(this.f_19804_.m_135370_(TARGET)) instanceof LivingEntity living ? living : null;
    }

    public float getClose(float partialTick) {
        // Closing progress from 0 to 1; with closeTicks 6, tick 3 at partial 0.5 gives 3.5 / 6 ≈
        // 0.58.
        return Mth.m_14036_((this.f_19797_ + partialTick) / this.closeTicks(), 0.0F, 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        LivingEntity holder = this.getTarget();
        if (holder == null) {
            // Only the server removes the sphere; clients wait for that removal.
            if (!this.m_9236_().m_5776_()) {
                this.m_146870_();
            }
            return;
        }
        this.m_6034_(holder.m_20185_(), holder.m_20186_(), holder.m_20189_());
        if (this.m_9236_().m_5776_()) {
            return;
        }
        // Fills held when it was not set by a constructor.
        if (this.held == null) {
            this.held = holder;
        }
        if (this.lead && !this.spread) {
            this.spread(holder);
        }
        int close = this.closeTicks();
        // With the defaults of 6 and 60, the sphere is removed once f_19797_ passes 66.
        if (holder != this.held || this.releases(holder) || !holder.m_6084_() || this.f_19797_ > close + this.holdTicks()) {
            this.m_146870_();
            return;
        }
        if (this.holds(holder)) {
            // A two-tick effect renewed each tick, so it ends soon after the sphere goes.
            holder.m_7292_(new MobEffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 2, 0, false, false, false));
            double slack = AkumaSpawnSize.reach(this, this.slack());
            if (slack >= 0.0D && this.anchor != null && holder.m_20182_().m_82557_(this.anchor) > slack * slack) {
                holder.m_6021_(this.anchor.f_82479_, this.anchor.f_82480_, this.anchor.f_82481_);
                holder.m_20256_(Vec3.f_82478_);
            }
        }
        // Air loss and damage begin only once the sphere has shut.
        if (this.f_19797_ < close) {
            return;
        }
        this.whileShut(holder);
        if (this.airLoss() > 0) {
            // Clamped so air never drops below zero.
            holder.m_20301_(Math.max(0, holder.m_20146_() - this.airLoss()));
        }
        // With close 6 and interval 20, the close hit lands at tick 6 and smother hits at 26, 46
        // and 66, the last before removal.
        if (this.f_19797_ == close) {
            this.smother(holder, this.closeDamage);
            this.onShut(holder);
        } else if ((this.f_19797_ - close) % this.smotherInterval() == 0) {
            this.smother(holder, this.smotherDamage);
            this.onSmother(holder);
        }
    }

    private void smother(LivingEntity holder, float base) {
        // A zero or negative base damage turns the hit off, and so does a missing ability.
        if (this.ability == null || base <= 0.0F) {
            return;
        }
        AbilityDamageSource source = ModDamageSources.getInstance().ability(this, this.owner, this.ability);
        SizeGuard.mark(this.ability);
        float scaled = base;
        if (!AkumaSize.isExempt(this.ability)) {
            // The size factor is applied unless the ability is exempt; the awakening factor is
            // always applied.
            scaled *= AkumaSpawnSize.factor(this, AkumaSize.Family.DAMAGE);
        }
        scaled *= Awakenings.damageFactor(this.owner, this.ability);
        if (this.opensFrames()) {
            AkumaAbilityHelper.hurtBurst(holder, source, AkumaAbilityHelper.scaledDamage(scaled));
        } else {
            holder.m_6469_(source, AkumaAbilityHelper.scaledDamage(scaled));
        }
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    /**
     * Nothing is read or written, so owner, ability, damages and anchor exist only in memory.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    @Nullable
    public Entity m_19749_() {
        return this.getOwner();
    }
}
