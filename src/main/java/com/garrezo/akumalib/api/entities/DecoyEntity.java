package com.garrezo.akumalib.api.entities;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaSpawnSize;
import com.garrezo.akumalib.util.AkumaTargeting;
import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class DecoyEntity extends PathfinderMob implements PlayerCopy, TraceableEntity {

    private static final EntityDataAccessor<Optional<UUID>> MAKER = SynchedEntityData.m_135353_(DecoyEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<CompoundTag> PROFILE = SynchedEntityData.m_135353_(DecoyEntity.class, EntityDataSerializers.f_135042_);
    // Ticks between calls that pull nearby enemies onto the decoy.
    protected static final int CALL = 10;

    /**
     * Remaining server ticks; it is decremented only on ticks that pass the keeps, set and
     * live-maker checks.
     */
    private int life;
    /**
     * Becomes true only in standFor; a decoy without it fades on its first qualifying server tick.
     */
    private boolean set;
    @Nullable
    private GameProfile profile;

    protected DecoyEntity(EntityType<? extends DecoyEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createDecoyAttributes(double maxHealth) {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, maxHealth)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * Fills both synced values so that clients rebuild the profile in m_7350_, then places the
     * decoy facing yaw with its body and head turned to match.
     */
    public void standFor(Player player, Vec3 pos, float yaw, int life) {
        this.f_19804_.m_135381_(MAKER, Optional.of(player.m_20148_()));
        this.f_19804_.m_135381_(PROFILE, PlayerCopy.write(player.m_36316_()));
        this.profile = player.m_36316_();
        this.life = life;
        this.set = true;
        this.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, 0.0F);
        this.f_20883_ = this.f_20885_ = this.m_146908_();
        this.m_6593_(player.m_5446_());
        this.m_20340_(true);
        this.m_21530_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(MAKER, Optional.empty());
        this.f_19804_.m_135372_(PROFILE, new CompoundTag());
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (PROFILE.equals(key)) {
            // This is how a client gets the profile, since only the server has it set directly in
            // standFor.
            this.profile = PlayerCopy.read(this.f_19804_.m_135370_(PROFILE));
        }
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new RandomLookAroundGoal(this));
    }

    @Override
    @Nullable
    public UUID getMaker() {
        return this.f_19804_.m_135370_(MAKER).orElse(null);
    }

    @Override
    @Nullable
    public GameProfile getMakerProfile() {
        return this.profile;
    }

    @Nullable
    public Player findMaker() {
        UUID maker = this.getMaker();
        return maker == null ? null : this.m_9236_().m_46003_(maker);
    }

    @Override
    @Nullable
    public Entity m_19749_() {
        return this.findMaker();
    }

    protected boolean wasSet() {
        return this.set;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.onDecoyTick();
        // Clients and dead or unkept decoys run only the subclass hook above and skip the
        // countdown.
        if (!(this.m_9236_() instanceof ServerLevel level) || !this.m_6084_() || !this.keeps(level)) {
            return;
        }
        Player maker = this.findMaker();
        // Short-circuiting means life is only decremented while the decoy is set and its maker is
        // present and alive; with life 100 it fades on the hundredth such tick.
        if (!this.set || maker == null || !maker.m_6084_() || --this.life <= 0) {
            this.fade(level);
            return;
        }
        if (this.f_19797_ % CALL == 0) {
            this.call(level, maker);
        }
    }

    protected void onDecoyTick() {
    }

    protected boolean keeps(ServerLevel level) {
        return true;
    }

    protected double callRange() {
        return 16.0D;
    }

    protected boolean fools(Mob mob) {
        return true;
    }

    private void call(ServerLevel level, Player maker) {
        // The box is inflated by the scaled range, and the squared-distance test then trims it to
        // a sphere.
        double range = AkumaSpawnSize.reach(this, this.callRange());
        for (Mob mob : AbilityContext.fixed(() -> level.m_6443_(Mob.class, this.m_20191_().m_82400_(range),
                target -> target != this
                        && target.m_6084_()
                        && !(target instanceof DecoyEntity)
                        && this.fools(target)
                        && target.m_20280_(this) <= range * range
                        && AkumaTargeting.isEnemy(maker, target)
                        && target.m_142582_(this)))) {
            // Mobs already aiming at this decoy are left alone, so their target and memory are not
            // reset every call.
            if (mob.m_5448_() != this) {
                mob.m_6710_(this);
                mob.m_6274_().m_21879_(MemoryModuleType.f_26372_, this);
            }
        }
    }

    protected abstract void fade(ServerLevel level);

    protected abstract void struckDown(ServerLevel level);

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        UUID maker = this.getMaker();
        // A null maker never matches, so an unclaimed decoy takes all damage.
        if (source.m_7639_() != null && source.m_7639_().m_20148_().equals(maker)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    protected void m_6153_() {
        // Runs struckDown on the server, in place of the inherited behaviour, while m_213877_ is
        // false.
        if (this.m_9236_() instanceof ServerLevel level && !this.m_213877_()) {
            this.struckDown(level);
        }
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    protected void m_6668_(DamageSource source) {
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }
}
