// Stand-in for the base mod's NuProjectileEntity: an ability projectile with a parent ability, damage, gravity, a
// limited life and its own entity/block collision sizes; hits living entities for its damage; its spawn data carries
// the thrower's id.
package xyz.pixelatedw.mineminenomi.api.entities;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;

public class NuProjectileEntity extends ThrowableProjectile implements net.minecraftforge.entity.IEntityAdditionalSpawnData {
    @Nullable
    private IAbility parent;
    /** The living entity that threw the projectile. */
    @Nullable
    private LivingEntity self;
    private float damage;
    private float gravity = 0.03F;
    private boolean passThroughEntities;
    private int life;
    private int maxLife = 64;
    private double entityWidth = 0.75D;
    private double entityHeight = 0.75D;
    private double entityDepth = 0.75D;
    private double blockWidth = 0.75D;
    private double blockHeight = 0.75D;
    private double blockDepth = 0.75D;

    public NuProjectileEntity(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }

    /** Starts at the owner's eyes, owned by them and made by the ability. */
    public NuProjectileEntity(EntityType<? extends NuProjectileEntity> type, Level level, LivingEntity owner, @Nullable IAbility parent) {
        super(type, owner, level);
        this.self = owner;
        this.parent = parent;
    }

    public Optional<IAbility> getParent() {
        return Optional.ofNullable(this.parent);
    }

    /** The thrower; without one, the projectile's owner when that is living. */
    @Nullable
    public LivingEntity getOwner() {
        if (this.self != null) {
            return this.self;
        }
        return this.m_19749_() instanceof LivingEntity living ? living : null;
    }

    public float getDamage() {
        return this.damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setGravity(float gravity) {
        this.gravity = gravity;
    }

    public void setPassThroughEntities(boolean pass) {
        this.passThroughEntities = pass;
    }

    public int getLife() {
        return this.life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getMaxLife() {
        return this.maxLife;
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
    }

    public void setEntityCollisionSize(double width, double height, double depth) {
        this.entityWidth = width;
        this.entityHeight = height;
        this.entityDepth = depth;
    }

    public void setBlockCollisionSize(double width, double height, double depth) {
        this.blockWidth = width;
        this.blockHeight = height;
        this.blockDepth = depth;
    }

    /** The box entities are hit within, centred on the projectile. */
    public AABB getEntityCollisionBox() {
        return this.box(this.entityWidth, this.entityHeight, this.entityDepth);
    }

    /** The box blocks are hit within, centred on the projectile. */
    public AABB getBlockCollisionBox() {
        return this.box(this.blockWidth, this.blockHeight, this.blockDepth);
    }

    private AABB box(double width, double height, double depth) {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        return new AABB(x - width / 2, y - height / 2, z - depth / 2, x + width / 2, y + height / 2, z + depth / 2);
    }

    @Override
    protected void m_8097_() {
    }

    /** tick: flies, then ages; gone once its life runs out. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_213877_()) {
            return;
        }
        if (this.tickDespawn()) {
            this.m_146870_();
        }
    }

    /** Ages the projectile by a tick; whether its life has run out. */
    protected boolean tickDespawn() {
        this.life++;
        return this.maxLife > 0 && this.life >= this.maxLife;
    }

    /** Whether a thrower follows, then its id. */
    @Override
    public void writeSpawnData(net.minecraft.network.FriendlyByteBuf buffer) {
        buffer.writeBoolean(this.self != null);
        if (this.self != null) {
            buffer.writeInt(this.self.m_19879_());
        }
    }

    @Override
    public void readSpawnData(net.minecraft.network.FriendlyByteBuf buffer) {
        if (buffer.readBoolean() && this.m_9236_().m_6815_(buffer.readInt()) instanceof LivingEntity thrower) {
            this.self = thrower;
        }
    }

    @Override
    protected float m_7139_() {
        return this.gravity;
    }

    /** onHitEntity: hurts a living target for the damage; stops unless passing through entities. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        if (target instanceof LivingEntity living && this.damage > 0) {
            living.m_6469_(ModDamageSources.getInstance().ability(this, this.getOwner(), this.parent == null ? null : this.parent.getCore()), this.damage);
        }
        if (!this.passThroughEntities) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128405_("Life", this.life);
        tag.m_128405_("MaxLife", this.maxLife);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.damage = tag.m_128457_("Damage");
        this.life = tag.m_128451_("Life");
        this.maxLife = tag.m_128451_("MaxLife");
    }
    /** Makes the projectile fly through the entities it hits. */
    public void setPassThroughEntities() {
        this.passThroughEntities = true;
    }

    public boolean canPassThroughEntities() {
        return this.passThroughEntities;
    }

    /** Whether the hit may hurt where it lands; protected areas are not kept here, so it may. */
    public boolean canHurtInProtectedArea(net.minecraft.world.phys.EntityHitResult result) {
        return true;
    }
}
