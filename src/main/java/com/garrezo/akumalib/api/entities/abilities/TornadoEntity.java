/*
 * Runs tornado behaviour on the server side only: each update first ends the tornado once its
 * lifetime is reached or when it has no owner, then emits particles every 40 updates, stirs nearby
 * entities and blocks, drifts towards the set vector, and ends it if it is quenched. Subclasses
 * supply the particles and switch contact damage, stirring and the quench causes through the
 * protected hooks. Size and speed travel to the client in the spawn data and, with the lifetime,
 * in saved data; size also scales the hitbox.
 */
package com.garrezo.akumalib.api.entities.abilities;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaSpawnSize;
import com.garrezo.akumalib.util.NpcGriefing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

/**
 * The shared body for tornado entities: nearby entities are pulled towards and up the funnel, those close to it are
 * hurt, and where griefing is allowed loose blocks are occasionally lifted as {@link FallingBlockEntity}s.
 */
public abstract class TornadoEntity extends Entity implements IEntityAdditionalSpawnData, TraceableEntity {

    /**
     * Set only by the first constructor and never saved, so a tornado rebuilt from saved data or
     * made with the other constructor has a null owner and is ended on its first server update.
     */
    private LivingEntity owner;
    /**
     * Lifetime in updates; zero or less means the tornado is never ended by age.
     */
    private int maxLife = 120;
    private float size = 1F;
    private float speed = 1F;
    /**
     * Point the tornado drifts towards; null keeps it in place. Not saved.
     */
    private Vec3 vector = null;
    /**
     * Block states of falling blocks found in range; it grows on each update a falling block stays
     * in range, so one block can be recorded many times.
     */
    private List<BlockState> states = new ArrayList<>();

    protected TornadoEntity(Level world, LivingEntity owner, EntityType<?> type) {
        super(type, world);
        this.owner = owner;
    }

    protected TornadoEntity(EntityType<?> type, Level world) {
        super(type, world);
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getMaxLife() {
        return maxLife;
    }

    public float getSize() {
        return this.size;
    }

    public float getSpeed() {
        return this.speed;
    }

    public LivingEntity getOwner() {
        return owner;
    }

    @Override
    protected void m_8097_() {
    }

    /** Whether entities close to the tornado take damage. */
    protected boolean hurtsOnContact() {
        return true;
    }

    /** Whether the surrounding area is stirred at all. */
    protected boolean stirsSurroundings() {
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Skipped on the client side; only the server ages, moves and ends the tornado.
        if (!this.m_9236_().f_46443_) {
            // With maxLife 120 the tornado is ended on the update where the tick count reaches
            // 120.
            if (this.maxLife > 0 && this.f_19797_ >= this.maxLife) {
                this.m_146870_();
                return;
            }

            if (this.owner == null) {
                this.m_146870_();
                return;
            }

            if (this.f_19797_ % 40 == 0)
                this.spawnParticles();

            if (this.stirsSurroundings())
                this.stirSurroundings();

            if (this.vector != null) {
                this.f_19794_ = true;

                // Offset from the vector to the tornado; each step covers a twentieth of it back
                // towards the vector. E.g. tornado at x 0 and vector at x 10 gives -10, so
                // -(-10)/20 = 0.5, which Math.min cuts to 0.4; only the positive direction is
                // capped this way and the vertical part is not used.
                Vec3 motion = this.m_20182_().m_82546_(this.vector).m_82520_(0, -1, 0);
                double d = 20.0D;
                double mz = Math.min(0.4D, -motion.f_82481_ / d);
                double mx = Math.min(0.4D, -motion.f_82479_ / d);
                this.m_6478_(MoverType.SELF, new Vec3(mx, 0, mz));
            }

            // Quenching is checked once a second.
            if (this.f_19797_ % 20 == 0 && this.isQuenched()) {
                this.m_146870_();
            }
        }
    }

    private void stirSurroundings() {
        double maxLiftRange = AkumaSpawnSize.reach(this, this.size);
        // The box reaches half the lift range sideways and the full range up and down around the
        // tornado's block; the same box is used both for pulling entities and for lifting blocks.
        AABB aabb = new AABB(this.m_20183_()).m_82377_(maxLiftRange / 2, maxLiftRange, maxLiftRange / 2);
        List<Entity> entities = AbilityContext.fixed(() -> this.m_9236_().m_6443_(Entity.class, aabb, (entity2) -> {
            return entity2 != this.owner;
        }));

        for (Entity entity : entities) {
            // Adds a twenty-fifth of the offset to a point half the lift range above the tornado,
            // so the pull grows with distance: an entity 5 blocks east gains -0.2 in x per update,
            // on top of its own motion.
            AbilityHelper.setDeltaMovement(entity,
                    entity.m_20184_().f_82479_ + (this.m_20185_() - entity.m_20185_()) / 25.0D,
                    entity.m_20184_().f_82480_ + (this.m_20186_() + maxLiftRange / 2 - entity.m_20186_()) / 25.0D,
                    entity.m_20184_().f_82481_ + (this.m_20189_() - entity.m_20189_()) / 25.0D);
            // Damage is size / 3 per hit, e.g. 1 for a size-3 tornado, using a source taken from
            // the struck entity's own damage sources.
            if (this.hurtsOnContact() && this.m_20270_(entity) < AkumaSpawnSize.reach(this, 2d))
                entity.m_6469_(entity.m_269291_().m_269515_(), this.getSize() / 3.0F);

            if (entity instanceof FallingBlockEntity fbe) {
                this.states.add(fbe.m_31980_());
            }
        }

        // Blocks are lifted only when the tornado's block lies outside every protected area,
        // ability griefing is enabled in the server config and NpcGriefing does not refuse the
        // owner; the entity pull above happens either way.
        ProtectedArea protectedAreas = ProtectedAreasData.get((ServerLevel) this.m_9236_())
                .getProtectedArea(this.m_146903_(), this.m_146904_(), this.m_146907_()).orElse(null);
        if (protectedAreas == null && ServerConfig.isAbilityGriefingEnabled()) {
            if (NpcGriefing.refuses(this.owner, this.m_9236_()))
                return;

            // Steps one block at a time over the whole box, so the work grows with the cube of the
            // lift range.
            for (double x = aabb.f_82288_; x < aabb.f_82291_; x++) {
                for (double y = aabb.f_82289_; y < aabb.f_82292_; y++) {
                    for (double z = aabb.f_82290_; z < aabb.f_82293_; z++) {
                        BlockPos pos = new BlockPos(((int) x), (int) y, (int) z);
                        BlockState state = this.m_9236_().m_8055_(pos);
                        boolean hasAirAbove = this.m_9236_().m_8055_(pos.m_7494_()).m_60734_() == Blocks.f_50016_;
                        boolean hasFluid = !state.m_60819_().m_76178_();

                        // Each solid, fluid-free block with air above that the protection rules do
                        // not ban has a 1 in 2000 chance per update of being lifted.
                        if (!state.m_60795_() && !hasFluid && this.f_19796_.m_188501_() > 0.9995
                                && !DefaultProtectionRules.CORE_FOLIAGE_ORE.isBanned(state) && hasAirAbove) {
                            FallingBlockEntity fallingblockentity = FallingBlockEntity.m_201971_(this.m_9236_(), pos,
                                    state);
                            fallingblockentity.f_31943_ = false;
                            // The new falling block starts inside the box, so on later updates it
                            // is pulled and its state recorded by the entity loop above.
                            AbilityHelper.setDeltaMovement(fallingblockentity, 0, WyHelper.randomDouble() * 2, 0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean m_6128_() {
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean m_20039_(BlockPos hover, BlockState climbing) {
        return false;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Scales the type's base dimensions by size / 2, so a size-2 tornado keeps the base size
        // and size 4 doubles it.
        return this.m_6095_().m_20680_().m_20388_(this.size / 2f);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Owner, vector and recorded states are not restored here, which leaves the owner null
        // after loading.
        this.maxLife = compound.m_128451_("maxLife");
        this.size = compound.m_128457_("size");
        this.speed = compound.m_128457_("speed");
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128405_("maxLife", this.maxLife);
        compound.m_128350_("size", this.size);
        compound.m_128350_("speed", this.speed);
    }

    public abstract void spawnParticles();

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // Written in the same order readSpawnData reads them; maxLife is not sent.
        buffer.writeFloat(this.size);
        buffer.writeFloat(this.speed);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        this.size = buffer.readFloat();
        this.speed = buffer.readFloat();
    }

    /** True for a tornado that dies in water. */
    protected boolean isQuenchedByWater() {
        return true;
    }

    /** True for a tornado that dies in the rain. */
    protected boolean isQuenchedByRain() {
        return false;
    }

    /**
     * Each cause is gated by its subclass hook; by default only water ends the tornado.
     */
    private boolean isQuenched() {
        return (this.isQuenchedByWater() && this.m_20069_())
                || (this.isQuenchedByRain() && this.m_20285_());
    }

    private boolean m_20285_() {
        BlockPos blockpos = this.m_20183_();
        // Counts as rain if it is raining either at the tornado's block or at the block level with
        // the top of its bounding box, at the same x and z.
        return this.m_9236_().m_46758_(blockpos) || this.m_9236_()
                .m_46758_(BlockPos.m_274561_(blockpos.m_123341_(), this.m_20191_().f_82292_, blockpos.m_123343_()));
    }

    public List<BlockState> getBlocksUsed() {
        return this.states;
    }

    public void setVector(Vec3 vector) {
        this.vector = vector;
    }

    /**
     * Reports the owner as the tornado's source through TraceableEntity.
     */
    @Override
    public Entity m_19749_() {
        return this.getOwner();
    }
}
