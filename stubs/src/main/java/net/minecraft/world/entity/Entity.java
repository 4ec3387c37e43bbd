// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity (with Forge's additions): keeps level, position, rotation, motion, tags, persistent data, passengers, dimensions and capabilities; no physics.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.item.ItemEntity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    /** DATA_SHARED_FLAGS_ID: the shared flags, a bit each (on fire 0, shift key down 1, sprinting 3, swimming 4, invisible 5, glowing 6) */
    protected static final EntityDataAccessor<Byte> f_19805_ = SynchedEntityData.m_135353_(Entity.class, net.minecraft.network.syncher.EntityDataSerializers.f_135027_);

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;

    private double x, y, z;
    /** xo, yo, zo: position at the start of the tick */
    public double f_19854_, f_19855_, f_19856_;
    private float yRot, xRot;
    /** yRotO, xRotO */
    public float f_19859_, f_19860_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround;
    /** tickCount */
    public int f_19797_;
    /** noPhysics */
    public boolean f_19794_;
    /** fallDistance */
    public float f_19789_;
    /** invulnerableTime */
    public int f_19802_;
    /** hasImpulse */
    public boolean f_19812_;
    /** hurtMarked */
    public boolean f_19864_;

    private EntityDimensions dimensions;
    private float eyeHeight;
    private AABB bb;
    private Pose pose = Pose.STANDING;

    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Entity vehicle;
    @Nullable private RemovalReason removalReason;
    @Nullable private Component customName;
    private boolean invulnerable;
    private boolean noGravity;
    private boolean glowing;
    private int remainingFireTicks;
    private int airSupply = 300;
    private boolean addedToWorld;
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    private final Map<ResourceLocation, ICapabilityProvider> capabilityProviders = new java.util.LinkedHashMap<>();
    private boolean capsValid = true;
    /** Messages sent to this entity (players' chat and action bar), kept so the host can print them. */
    public final List<Component> receivedMessages = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.eyeHeight = m_20236_(Pose.STANDING);
        this.bb = this.dimensions.m_20393_(Vec3.f_82478_);
        this.f_19804_ = new SynchedEntityData(this);
        this.f_19804_.m_135372_(f_19805_, (byte) 0);
        this.m_8097_();
    }

    // ---- hooks ----

    /** defineSynchedData */
    protected void m_8097_() {
    }

    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {
    }

    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {
    }

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    /** tick: remembers the previous position and counts ticks; as the game's baseTick, the fire burns down on the server (doing no harm here;
     *  the client's is put out) and the on-fire flag is set from it */
    public void m_8119_() {
        this.f_19854_ = this.x;
        this.f_19855_ = this.y;
        this.f_19856_ = this.z;
        this.f_19859_ = this.yRot;
        this.f_19860_ = this.xRot;
        this.f_19797_++;
        if (this.f_19802_ > 0) this.f_19802_--;
        if (level.f_46443_) m_20095_(); else if (remainingFireTicks > 0) remainingFireTicks--;
        if (!level.f_46443_) m_20115_(0, remainingFireTicks > 0);
    }

    public void onAddedToWorld() {
        this.addedToWorld = true;
    }

    public void onRemovedFromWorld() {
        this.addedToWorld = false;
    }

    public boolean isAddedToWorld() {
        return addedToWorld;
    }

    /** getEntityData */
    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    /** getAddEntityPacket: the plain add packet, as most of the game's entities send */
    public Packet<ClientGamePacketListener> m_5654_() {
        return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this);
    }

    // ---- identity ----

    /** level() */
    public Level m_9236_() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    /** getServer */
    @Nullable
    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** setId */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** setUUID */
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return DamageSources.INSTANCE;
    }

    /** getDisplayName: the name shown in chat */
    public Component m_5446_() {
        return m_7755_();
    }

    /** getName: the custom name, else the type's name */
    public Component m_7755_() {
        return customName != null ? customName : type.m_20676_();
    }

    /** hasCustomName */
    public boolean m_8077_() {
        return customName != null;
    }

    /** getCustomName */
    @Nullable
    public Component m_7770_() {
        return customName;
    }

    /** setCustomName */
    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    /** shouldShowName */
    public boolean m_6052_() {
        return customName != null;
    }

    /** interact: plain entities do nothing */
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** sendSystemMessage: kept in receivedMessages */
    public void m_213846_(Component message) {
        receivedMessages.add(message);
    }

    // ---- position ----

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getY(fraction of height) */
    public double m_20227_(double fraction) {
        return y + dimensions.f_20378_ * fraction;
    }

    /** getEyeY */
    public double m_20188_() {
        return y + eyeHeight;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** getPosition(partialTick): between the previous and the current position */
    public Vec3 m_20318_(float partial) {
        return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial, f_19856_ + (z - f_19856_) * partial);
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    /** setPos(x, y, z): moves the entity and its box */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = dimensions.m_20393_(new Vec3(x, y, z));
    }

    /** setPos(Vec3) */
    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** ignoreExplosion */
    public boolean m_6128_() {
        return false;
    }

    /** isColliding(pos, state): whether the block's collision box there overlaps the entity's box */
    public boolean m_20039_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        return !state.m_60812_(level, pos).m_83281_() && m_20191_().m_82381_(new net.minecraft.world.phys.AABB(pos));
    }

    /** move(type, delta): shifts the entity by delta (no collisions are simulated, so it stays on the ground or off it as set), checks the fall,
     *  then touches the blocks it is inside */
    public void m_6478_(MoverType type, Vec3 delta) {
        m_6034_(x + delta.f_82479_, y + delta.f_82480_, z + delta.f_82481_);
        if (level == null) return;
        BlockPos below = BlockPos.m_274561_(x, y - 0.2D, z);
        m_7840_(delta.f_82480_, onGround, level.m_8055_(below), below);
        m_20101_();
    }

    /** checkInsideBlocks: every block overlapping the box (when loaded) gets entityInside, then onInsideBlock; a failure becomes a crash report */
    protected void m_20101_() {
        AABB box = m_20191_();
        BlockPos from = BlockPos.m_274561_(box.f_82288_ + 1.0E-7D, box.f_82289_ + 1.0E-7D, box.f_82290_ + 1.0E-7D);
        BlockPos to = BlockPos.m_274561_(box.f_82291_ - 1.0E-7D, box.f_82292_ - 1.0E-7D, box.f_82293_ - 1.0E-7D);
        if (!level.m_46832_(from, to)) return;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int bx = from.m_123341_(); bx <= to.m_123341_(); ++bx) {
            for (int by = from.m_123342_(); by <= to.m_123342_(); ++by) {
                for (int bz = from.m_123343_(); bz <= to.m_123343_(); ++bz) {
                    pos.m_122178_(bx, by, bz);
                    BlockState state = level.m_8055_(pos);
                    try {
                        state.m_60682_(level, pos, this);
                        m_6763_(state);
                    } catch (Throwable t) {
                        net.minecraft.CrashReport report = net.minecraft.CrashReport.m_127521_(t, "Colliding entity with block");
                        net.minecraft.CrashReportCategory.m_178950_(report.m_127514_("Block being collided with"), level, pos, state);
                        throw new net.minecraft.ReportedException(report);
                    }
                }
            }
        }
    }

    /** isInWall: a suffocating block with a collision box is at the eyes (across 0.8 of the width); never without physics, as a spectator */
    public boolean m_5830_() {
        if (f_19794_) return false;
        double half = dimensions.f_20377_ * 0.4D;
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(x - half, m_20188_(), z - half), BlockPos.m_274561_(x + half, m_20188_(), z + half))) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_() && state.m_60828_(level, pos) && !state.m_60812_(level, pos).m_83281_()) return true;
        }
        return false;
    }

    /** onInsideBlock(state): nothing by default */
    protected void m_6763_(BlockState state) {
    }

    /** moveTo(x, y, z, yRot, xRot): also resets the previous position */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    /** teleportTo(level, x, y, z, relative, yRot, xRot): moves the entity there, into that level's entity list if it is another one */
    public boolean m_264318_(net.minecraft.server.level.ServerLevel level, double x, double y, double z,
            java.util.Set<RelativeMovement> relative, float yRot, float xRot) {
        if (level != this.level) {
            if (this.level != null) this.level.getAllEntities().remove(this);
            setLevel(level);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
        m_5616_(yRot);
        return true;
    }

    /** teleportTo(x, y, z) */
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** dismountTo(x, y, z) */
    public void m_6027_(double x, double y, double z) {
        m_6021_(x, y, z);
    }

    /** distanceTo(Entity) */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- rotation ----

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    /** getYHeadRot */
    public float m_6080_() {
        return 0.0F;
    }

    /** setYHeadRot */
    public void m_5616_(float yHeadRot) {
    }

    /** getLookAngle: the unit vector the entity faces */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    /** getViewVector */
    public Vec3 m_20252_(float partial) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        double cy = Math.cos(yaw), sy = Math.sin(yaw), cp = Math.cos(pitch), sp = Math.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    // ---- motion ----

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement(Vec3) */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** onGround() */
    public boolean m_20096_() {
        return onGround;
    }

    /** setOnGround */
    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    /** resetFallDistance */
    public void m_183634_() {
        this.f_19789_ = 0.0F;
    }

    /** causeFallDamage(distance, multiplier, source) */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    /** checkFallDamage(dy, onGround, state, pos): a landing after a fall falls on the block below, then the distance is reset; a move down in
     *  the air adds to it */
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0.0F) state.m_60734_().m_142072_(level, state, pos, this, f_19789_);
            m_183634_();
        } else if (dy < 0.0D) this.f_19789_ -= (float) dy;
    }

    /** isNoGravity */
    public boolean m_20068_() {
        return noGravity;
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** isInWater: the fluid at the feet is water */
    public boolean m_20069_() {
        return fluidTypeAt(m_20183_()) == net.minecraftforge.common.ForgeMod.WATER_TYPE.get();
    }

    /** isInLava: no fluids simulated */
    public boolean m_20077_() {
        return false;
    }

    /** isEyeInFluidType (Forge): the fluid at the eyes is of that type */
    public boolean isEyeInFluidType(net.minecraftforge.fluids.FluidType type) {
        return fluidTypeAt(BlockPos.m_274561_(x, m_20188_(), z)) == type;
    }

    /** The type of the fluid in the block at that position, null for none. */
    @Nullable
    private net.minecraftforge.fluids.FluidType fluidTypeAt(BlockPos pos) {
        net.minecraft.world.level.material.FluidState fluid = level.m_6425_(pos);
        return fluid.m_76178_() ? null : fluid.m_76152_().getFluidType();
    }

    /** isSwimming */
    public boolean m_6069_() {
        return m_20291_(4);
    }

    /** setSwimming */
    public void m_20282_(boolean swimming) {
        m_20115_(4, swimming);
    }

    /** isInvisible */
    public boolean m_20145_() {
        return m_20291_(5);
    }

    /** setInvisible */
    public void m_6842_(boolean invisible) {
        m_20115_(5, invisible);
    }

    /** isInWaterOrBubble */
    public boolean m_20072_() {
        return m_20069_();
    }

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** isPushedByFluid */
    public boolean m_6063_() {
        return true;
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    // ---- size ----

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    /** getBoundingBoxForCulling */
    public AABB m_6921_() {
        return m_20191_();
    }

    /** getBbWidth */
    public float m_20205_() {
        return dimensions.f_20377_;
    }

    /** getBbHeight */
    public float m_20206_() {
        return dimensions.f_20378_;
    }

    /** getDimensions(pose) */
    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    /** getPose */
    public Pose m_20089_() {
        return pose;
    }

    /** setPose */
    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    /** getEyeHeight() */
    public float m_20192_() {
        return eyeHeight;
    }

    /** getEyeHeight(pose) */
    public float m_20236_(Pose pose) {
        return m_6972_(pose).f_20378_ * 0.85F;
    }

    /** refreshDimensions: re-reads the size for the current pose (Forge lets EntityEvent.Size change it) */
    public void m_6210_() {
        EntityDimensions now = m_6972_(pose);
        float eyes = m_20236_(pose);
        net.minecraftforge.event.entity.EntityEvent.Size event = new net.minecraftforge.event.entity.EntityEvent.Size(this, pose, now, eyes);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        this.dimensions = event.getNewSize();
        this.eyeHeight = event.getNewEyeHeight();
        this.bb = dimensions.m_20393_(m_20182_());
    }

    /** getViewScale */
    public static double m_20150_() {
        return 1.0D;
    }

    /** shouldRenderAtSqrDistance */
    public boolean m_6783_(double distance) {
        double size = m_20191_().m_82309_() * 64.0D * m_20150_();
        return distance < size * size;
    }

    /** getStepHeight (Forge) */
    public float getStepHeight() {
        return stepHeight;
    }

    /** setMaxUpStep */
    public void m_274367_(float height) {
        this.stepHeight = height;
    }

    private float stepHeight = 0.6F;

    // ---- state ----

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** getRemovalReason */
    @Nullable
    public RemovalReason m_146911_() {
        return removalReason;
    }

    /** remove(reason) */
    public void m_142687_(RemovalReason reason) {
        m_146912_(reason);
    }

    /** setRemoved */
    public void m_146912_(RemovalReason reason) {
        if (this.removalReason == null) this.removalReason = reason;
        if (reason.m_146965_()) {
            m_8127_();
            m_20153_();
        }
        // As the level's entity callback does, the entity leaves its level's list (Forge posts EntityLeaveLevelEvent there).
        if (level != null && level.getAllEntities().remove(this)) level.entityLeft(this);
        else onRemovedFromWorld();
    }

    /** unsetRemoved (SRG id a guess): no longer removed, as a player that moved to another level */
    public void m_146924_() {
        removalReason = null;
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** kill(): removes the entity as killed */
    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    /** shouldBeSaved */
    public boolean m_142391_() {
        return removalReason == null || removalReason.m_146966_();
    }

    /** hurt: plain entities take no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** isInvulnerable */
    public boolean m_20147_() {
        return invulnerable;
    }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** isDiscrete (sneaking) */
    public boolean m_20163_() {
        return m_6144_();
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return m_20291_(1);
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) {
        m_20115_(1, down);
    }

    /** isCurrentlyGlowing: the client reads the shared flag, the server its glowing tag */
    public boolean m_142038_() {
        return level != null && level.f_46443_ ? m_20291_(6) : glowing;
    }

    /** setGlowingTag: and the shared flag */
    public void m_146915_(boolean glowing) {
        this.glowing = glowing;
        m_20115_(6, m_142038_());
    }

    /** getSharedFlag(flag) */
    protected boolean m_20291_(int flag) {
        return (f_19804_.m_135370_(f_19805_) & 1 << flag) != 0;
    }

    /** setSharedFlag(flag, set) */
    protected void m_20115_(int flag, boolean set) {
        byte flags = f_19804_.m_135370_(f_19805_);
        f_19804_.m_135381_(f_19805_, (byte) (set ? flags | 1 << flag : flags & ~(1 << flag)));
    }

    /** getRemainingFireTicks */
    public int m_20094_() {
        return remainingFireTicks;
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        this.remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    /** isOnFire: burning, or on the client the shared flag says so */
    public boolean m_6060_() {
        return remainingFireTicks > 0 || level != null && level.f_46443_ && m_20291_(0);
    }

    /** displayFireAnimation: on fire and not a spectator */
    public boolean m_6051_() {
        return m_6060_() && !m_5833_();
    }

    /** clearFire */
    public void m_20095_() {
        this.remainingFireTicks = 0;
    }

    /** getAirSupply */
    public int m_20146_() {
        return airSupply;
    }

    /** setAirSupply */
    public void m_20301_(int air) {
        this.airSupply = air;
    }

    /** isAlliedTo(Entity): on the same team */
    public boolean m_7307_(Entity other) {
        net.minecraft.world.scores.Team team = m_5647_();
        return team != null && team == other.m_5647_();
    }

    // ---- tags & persistent data ----

    /** getTags */
    public Set<String> m_19880_() {
        return tags;
    }

    /** addTag */
    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    /** removeTag */
    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    /** Forge's persistent data */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- passengers ----

    /** getPassengers */
    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    /** isVehicle */
    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    /** isPassenger */
    public boolean m_20159_() {
        return vehicle != null;
    }

    /** getVehicle */
    @Nullable
    public Entity m_20202_() {
        return vehicle;
    }

    /** getRootVehicle */
    public Entity m_20201_() {
        Entity e = this;
        while (e.vehicle != null) e = e.vehicle;
        return e;
    }

    /** getSelfAndPassengers */
    public Stream<Entity> m_20199_() {
        return Stream.concat(Stream.of(this), passengers.stream().flatMap(Entity::m_20199_));
    }

    /** isPassengerOfSameVehicle */
    public boolean m_20365_(Entity other) {
        return m_20201_() == other.m_20201_();
    }

    /** startRiding(vehicle) */
    public boolean m_20329_(Entity vehicle) {
        return m_7998_(vehicle, false);
    }

    /** startRiding(vehicle, force) */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == this.vehicle) return false;
        for (Entity e = vehicle; e != null; e = e.vehicle) if (e == this) return false;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityMountEvent(this, vehicle, level, true))) return false;
        if (this.vehicle != null) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    /** stopRiding */
    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityMountEvent(this, old, level, false))) return;
            this.vehicle = null;
            old.passengers.remove(this);
        }
    }

    /** ejectPassengers */
    public void m_20153_() {
        for (Entity p : List.copyOf(passengers)) p.m_8127_();
    }

    // ---- save / load ----

    /** saveAsPassenger: like save, but not for an entity riding another (the vehicle saves it) */
    public boolean m_20086_(CompoundTag tag) {
        return !m_20159_() && m_20223_(tag);
    }

    /** chunkPosition */
    public net.minecraft.world.level.ChunkPos m_146902_() {
        return new net.minecraft.world.level.ChunkPos(m_20183_());
    }

    /** save: writes the type id and all data; false when the entity should not be saved */
    public boolean m_20223_(CompoundTag tag) {
        if (removalReason != null && !removalReason.m_146966_()) return false;
        ResourceLocation key = EntityType.m_20613_(type);
        if (key == null || !m_142391_()) return false;
        tag.m_128359_("id", key.toString());
        m_20240_(tag);
        return true;
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128405_("Air", airSupply);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (!tags.isEmpty()) {
            net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
            for (String t : tags) list.add(net.minecraft.nbt.StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        // Forge writes each serializable capability under the key it was attached with.
        CompoundTag caps = new CompoundTag();
        capabilityProviders.forEach((key, provider) -> {
            if (provider instanceof net.minecraftforge.common.util.INBTSerializable<?> writer) caps.m_128365_(key.toString(), writer.serializeNBT());
        });
        if (!caps.m_128456_()) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        this.deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        this.noGravity = tag.m_128471_("NoGravity");
        this.airSupply = tag.m_128441_("Air") ? tag.m_128451_("Air") : 300;
        this.remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) this.customName = Component.m_237113_(tag.m_128461_("CustomName"));
        tags.clear();
        if (tag.m_128441_("Tags")) {
            for (net.minecraft.nbt.Tag t : tag.m_128437_("Tags", 8)) tags.add(t.m_7916_());
        }
        this.persistentData = tag.m_128441_("ForgeData") ? tag.m_128469_("ForgeData").m_6426_() : null;
        if (tag.m_128425_("ForgeCaps", 10)) {
            CompoundTag caps = tag.m_128469_("ForgeCaps");
            capabilityProviders.forEach((key, provider) -> {
                if (provider instanceof net.minecraftforge.common.util.INBTSerializable writer && caps.m_128441_(key.toString())) writer.deserializeNBT(caps.m_128423_(key.toString()));
            });
        }
        m_7378_(tag);
    }

    // ---- dimensions ----

    /** Forge's changeDimension: a copy of this entity arrives in the destination (a player moves itself); null when it cannot. */
    @Nullable
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        if (m_213877_() || !(level instanceof ServerLevel from)) return null;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityTravelToDimensionEvent(this, destination.m_46472_()))) return null;
        PortalInfo info = teleporter.getPortalInfo(this, destination, l -> new PortalInfo(m_20182_(), m_20184_(), yRot, xRot));
        if (info == null) return null;
        m_8127_();
        m_20153_();
        return teleporter.placeEntity(this, from, destination, info.f_77678_, reposition -> {
            Entity copy = type.m_20615_(destination);
            if (copy == null) return null;
            CompoundTag data = m_20240_(new CompoundTag());
            copy.m_20258_(data);
            copy.m_7678_(info.f_77676_.f_82479_, info.f_77676_.f_82480_, info.f_77676_.f_82481_, info.f_77678_, info.f_77679_);
            copy.m_20256_(info.f_77677_);
            destination.m_7967_(copy);
            this.m_142687_(RemovalReason.CHANGED_DIMENSION);
            return copy;
        });
    }

    // ---- capabilities ----

    /** Host side: makes this entity answer the capability with the given instance. */
    public <T> void setCapability(Capability<T> capability, T instance) {
        capabilities.put(capability, instance);
    }

    /** Host side: adds a provider, under the key it was attached with, asked after the directly set capabilities. */
    public void addCapabilityProvider(ResourceLocation key, ICapabilityProvider provider) {
        capabilityProviders.put(key, provider);
    }

    /** Forge's gatherCapabilities, as an entity is made: AttachCapabilitiesEvent is posted and the providers attached are added */
    public void gatherCapabilities() {
        net.minecraftforge.event.AttachCapabilitiesEvent<Entity> event = new net.minecraftforge.event.AttachCapabilitiesEvent<>(Entity.class, this);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        event.getCapabilities().forEach(this::addCapabilityProvider);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        if (!capsValid) return LazyOptional.empty();
        Object instance = capabilities.get(capability);
        if (instance != null) return LazyOptional.of(() -> (T) instance);
        for (ICapabilityProvider provider : capabilityProviders.values()) {
            LazyOptional<T> found = provider.getCapability(capability, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return getCapability(capability, null);
    }

    /** Forge: the capabilities answer no more (the entity is gone) */
    public void invalidateCaps() {
        capsValid = false;
    }

    /** Forge: the capabilities answer again */
    public void reviveCaps() {
        capsValid = true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        /** shouldDestroy */
        public boolean m_146965_() {
            return destroy;
        }

        /** shouldSave */
        public boolean m_146966_() {
            return save;
        }
    }
    private boolean customNameVisible;

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    /** isCustomNameVisible */
    public boolean m_20151_() {
        return customNameVisible;
    }

    /** getBlockX */
    public int m_146903_() { return net.minecraft.util.Mth.m_14107_(m_20185_()); }

    /** getBlockY */
    public int m_146904_() { return net.minecraft.util.Mth.m_14107_(m_20186_()); }

    /** getBlockZ */
    public int m_146907_() { return net.minecraft.util.Mth.m_14107_(m_20189_()); }

    /** isSprinting */
    public boolean m_20142_() { return m_20291_(3); }

    /** canSpawnSprintParticle: sprinting, alive and not crouching, in water or lava, nor a spectator */
    public boolean m_5843_() {
        return m_20142_() && !m_20069_() && !m_5833_() && m_20089_() != Pose.CROUCHING && !m_20077_() && m_6084_();
    }

    /** setSprinting */
    public void m_6858_(boolean sprinting) { m_20115_(3, sprinting); }

    /** getDirection: the horizontal facing from the yaw. */
    public net.minecraft.core.Direction m_6350_() { return net.minecraft.core.Direction.m_122364_(m_146908_()); }

    /** teleportToWithTicket: moves the entity there (no chunk tickets here). */
    public void m_20324_(double x, double y, double z) { m_6021_(x, y, z); }

    /** The speed multiplier set by the last block the entity got stuck in (cobweb, berry bush), or null. */
    public net.minecraft.world.phys.Vec3 f_19865_;

    /** makeStuckInBlock */
    public void m_7601_(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.phys.Vec3 multiplier) { this.f_19865_ = multiplier; }

    /** spawnAtLocation(stack): drops the stack as an item entity at the entity's position. */
    @javax.annotation.Nullable
    public net.minecraft.world.entity.item.ItemEntity m_19983_(net.minecraft.world.item.ItemStack stack) {
        if (stack.m_41619_()) return null;
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }
    /** getScoreboardName: the UUID for an entity */
    public String m_6302_() {
        return uuid.toString();
    }

    /** getTeam: from the level's scoreboard */
    @Nullable
    public net.minecraft.world.scores.Team m_5647_() {
        return level.m_6188_().m_83500_(m_6302_());
    }

    /** getTeamColor: teams keep no colour here, so white. */
    public int m_19876_() {
        return 16777215;
    }

    /** push(x, y, z): adds to the motion. */
    public void m_5997_(double x, double y, double z) {
        m_20256_(m_20184_().m_82520_(x, y, z));
    }
    /** horizontalCollision: set by movement, which does not run here */
    public boolean f_19862_;
}
