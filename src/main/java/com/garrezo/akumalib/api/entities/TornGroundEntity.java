package com.garrezo.akumalib.api.entities;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.api.common.TemporaryBlocks;
import com.garrezo.akumalib.init.AkumaEntities;
import com.garrezo.akumalib.util.AkumaAbilityHelper;
import com.garrezo.akumalib.util.AkumaAim;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.SizeGuard;
import com.garrezo.akumalib.util.TechniqueSource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;

/**
 * Un pedazo de suelo arrancado con {@link TemporaryBlocks}: se lleva sobre el dueño,
 * se lanza y revienta al chocar contra una entidad, un bloque o al agotar su vuelo.
 */
public class TornGroundEntity extends Entity {

    /** Id del dueño, bloques arrancados y si ya se ha lanzado; sincronizados con el cliente. */
    private static final EntityDataAccessor<Integer> OWNER = SynchedEntityData.m_135353_(TornGroundEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The blocks travel as one tag so the client can draw the chunk without a separate packet.
     */
    private static final EntityDataAccessor<CompoundTag> BLOCKS = SynchedEntityData.m_135353_(TornGroundEntity.class, EntityDataSerializers.f_135042_);
    private static final EntityDataAccessor<Boolean> THROWN = SynchedEntityData.m_135353_(TornGroundEntity.class, EntityDataSerializers.f_135035_);

    /** Ticks de margen tras {@code carry} antes de desaparecer sin lanzarse. */
    private static final int GRACE = 20;

    /** Un bloque arrancado, relativo al centro del pedazo. */
    public record Piece(int x, int y, int z, BlockState state) {
    }

    /** Lo guardado en BLOCKS, ya convertido; se rehace al sincronizar. */
    @Nullable
    private List<Piece> pieces;

    /** La capacidad, el daño y el alcance del estallido; sin capacidad no hace daño. */
    @Nullable
    private Supplier<? extends AbilityCore<?>> core;
    private float damage;
    private double radius;

    /** Media anchura del pedazo en XZ (0 = una sola columna) */
    private int half;
    /** Alto del pedazo */
    private int high = 1;
    /** Ticks que puede llevarse sin lanzarse */
    private int carry = Integer.MAX_VALUE;
    /** Empuje horizontal y vertical a los alcanzados. */
    private double push = 1.4D;
    private double lift = 0.6D;
    /** Caída por tick en vuelo. */
    private double gravity = 0.02D;
    /** Ticks de vuelo antes de estallar. */
    private int flight = 100;

    /**
     * -1 means hurl() was never called. This happens when the entity is created already thrown by
     * the constructor that takes a position.
     */
    private int thrownAt = -1;

    public TornGroundEntity(EntityType<? extends TornGroundEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public TornGroundEntity(Level level, LivingEntity owner, List<Piece> pieces, int half, int high) {
        this(AkumaEntities.TORN_GROUND.get(), level);

        this.half = half;
        this.high = high;

        // The owner is stored by entity id, which is only valid in this level and this session.
        this.f_19804_.m_135381_(OWNER, owner.m_19879_());

        ListTag list = new ListTag();
        for (Piece piece : pieces) {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("x", piece.x());
            tag.m_128405_("y", piece.y());
            tag.m_128405_("z", piece.z());
            tag.m_128365_("s", NbtUtils.m_129202_(piece.state()));
            list.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("b", list);
        this.f_19804_.m_135381_(BLOCKS, root);

        Vec3 at = carriedAt(owner, 1.0F);
        this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
    }

    public TornGroundEntity(Level level, LivingEntity owner, List<Piece> pieces, int half, int high, Vec3 at) {
        this(level, owner, pieces, half, high);
        // Created already in flight. With thrownAt at -1 and flight 100, it bursts once the tick
        // counter reaches 100.
        this.f_19804_.m_135381_(THROWN, true);
        this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
    }

    /**
     * Arranca los bloques sólidos bajo {@code source}: sin aire, sin fluidos, los que
     * acepte {@code keeps} y solo si el grupo puede cortarlos.
     */
    public static List<Piece> tear(ServerLevel level, LivingEntity owner, TemporaryBlocks.Group group,
                                   BlockPos source, int half, int sink, BiPredicate<BlockPos, BlockState> keeps) {
        List<Piece> pieces = new ArrayList<>();
        // Layers go down from just below source. With sink 3, dy -1, -2, -3 become y 2, 1, 0, so y
        // is 0 at the bottom.
        for (int dy = -1; dy >= -sink; dy--) {
            for (int dx = -half; dx <= half; dx++) {
                for (int dz = -half; dz <= half; dz++) {
                    BlockPos pos = source.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_() || !state.m_60819_().m_76178_()) continue;
                    if (!keeps.test(pos, state)) continue;

                    // Sin permiso de protección no se arranca
                    if (!group.cut(owner, pos, DefaultProtectionRules.CORE_FOLIAGE_ORE)) continue;

                    // Alturas relativas a la base del pedazo
                    pieces.add(new Piece(dx, dy + sink, dz, state));
                }
            }
        }
        return pieces;
    }

    /** Fija el daño y el alcance de {@link #burst}. */
    public TornGroundEntity blow(Supplier<? extends AbilityCore<?>> usedFrom, float damage, double reach) {
        this.core = usedFrom;
        this.damage = damage;
        this.radius = reach;
        return this;
    }

    public TornGroundEntity pushing(double strength, double lift) {
        this.push = strength;
        this.lift = lift;
        return this;
    }

    public TornGroundEntity falling(double gravity) {
        this.gravity = gravity;
        return this;
    }

    public TornGroundEntity flying(int ticks) {
        this.flight = ticks;
        return this;
    }

    public TornGroundEntity carrying(int ticks) {
        this.carry = ticks;
        return this;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER, 0);
        this.f_19804_.m_135372_(BLOCKS, new CompoundTag());
        this.f_19804_.m_135372_(THROWN, false);
    }

    @Nullable
    public LivingEntity owner() {
        return this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER)) instanceof LivingEntity living ? living : null;
    }

    public boolean isThrown() {
        return this.f_19804_.m_135370_(THROWN);
    }

    /** Alto del pedazo. */
    public int high() {
        return this.high;
    }

    /** Los bloques del pedazo, leídos de BLOCKS; solo se guardan si hay alguno. */
    public List<Piece> pieces() {
        if (this.pieces != null) {
            return this.pieces;
        }

        List<Piece> rebuilt = new ArrayList<>();
        // 10 is the compound tag type. Entries of any other type are ignored.
        for (Tag entry : this.f_19804_.m_135370_(BLOCKS).m_128437_("b", Tag.TAG_COMPOUND)) {
            CompoundTag tag = (CompoundTag) entry;
            rebuilt.add(new Piece(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"),
                    NbtUtils.m_247651_(this.m_9236_().m_246945_(Registries.f_256747_), tag.m_128469_("s"))));
        }
        // Until the synced BLOCKS arrive, the list is empty and is not cached, so the next call
        // reads it again.
        if (!rebuilt.isEmpty()) {
            this.pieces = rebuilt;
        }
        return rebuilt;
    }

    /** Donde se lleva el pedazo: sobre la cabeza del dueño. */
    public static Vec3 carriedAt(LivingEntity owner, float ticks) {
        return owner.m_20318_(ticks).m_82520_(0.0D, owner.m_20206_() + 0.4D, 0.0D);
    }

    /** Lanza el pedazo con la velocidad dada. */
    public void hurl(Vec3 motion) {
        this.f_19804_.m_135381_(THROWN, true);
        this.thrownAt = this.f_19797_;
        this.m_20256_(motion);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (BLOCKS.equals(key)) {
            // New synced blocks invalidate the cache, and pieces() rebuilds it.
            this.pieces = null;
        }
    }

    @Override
    public void m_8119_() {
        // Previous position is stored before super so client interpolation starts from where this
        // tick began.
        this.f_19854_ = this.m_20185_();
        this.f_19855_ = this.m_20186_();
        this.f_19856_ = this.m_20189_();

        super.m_8119_();

        LivingEntity owner = this.owner();

        // Sin lanzar: sigue al dueño, o desaparece si ya no hay dueño o se pasó el tiempo
        if (!this.isThrown()) {
            // Past the carry window plus GRACE, or without a live owner, the piece is removed on
            // the server only. The client follows through the removal.
            if (owner != null && owner.m_6084_() && this.f_19797_ - GRACE <= this.carry) {
                Vec3 at = carriedAt(owner, 1.0F);
                this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            } else if (!this.m_9236_().m_5776_()) {
                this.m_146870_();
            }
            return;
        }

        // En vuelo: aplica gravedad y avanza; los choques se buscan en todo el tramo recorrido
        Vec3 velocity = this.m_20184_().m_82520_(0.0D, -this.gravity, 0.0D);
        Vec3 from = this.m_20182_();
        this.m_20256_(velocity);
        this.m_6034_(this.m_20185_() + velocity.f_82479_, this.m_20186_() + velocity.f_82480_, this.m_20189_() + velocity.f_82481_);

        // Hits and bursts are decided only on the server, while the client just moves the piece.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;

        AABB shape = this.mass();

        // Stretching the box back by the step covers the whole segment travelled, so fast pieces
        // cannot skip through a target. The nearest target to the start point is chosen.
        LivingEntity hit = level.m_6443_(LivingEntity.class, shape.m_82369_(velocity.m_82548_()),
                        target -> target != owner && target.m_6084_() && !target.m_5833_())
                .stream().min(Comparator.comparingDouble(target -> target.m_20238_(from)))
                .orElse(null);

        if (hit != null) {
            // Retrocede sobre la trayectoria hasta el punto más cercano al alcanzado y estalla ahí
            Vec3 stop = from.m_82549_(velocity.m_82490_(Mth.m_14008_(
                    hit.m_20191_().m_82399_().m_82492_(0.0D, this.high * 0.5D, 0.0D).m_82546_(from).m_82526_(velocity)
                            / Math.max(velocity.m_82556_(), 1.0E-6D), 0.0D, 1.0D)));
            this.m_6034_(stop.f_82479_, stop.f_82480_, stop.f_82481_);
            this.burst();
        } else if (!level.m_45772_(shape) || this.f_19797_ - this.thrownAt > this.flight) {
            this.burst();
        }
    }

    /** La caja que ocupa el pedazo, algo holgada. */
    private AABB mass() {
        // Half a block beyond half on each side plus 0.2 margin. For half 1, that gives 3.4 blocks
        // wide.
        return new AABB(this.m_20185_() - this.half - 0.5D, this.m_20186_(),
                        this.m_20189_() - this.half - 0.5D, this.m_20185_() + this.half + 0.5D,
                        this.m_20186_() + this.high, this.m_20189_() + this.half + 0.5D).m_82400_(0.2D);
    }

    /**
     * Estalla: daña y empuja a quienes estén al alcance, suelta partículas y sonido y
     * desaparece. Solo en el servidor.
     */
    public void burst() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;

        LivingEntity owner = this.owner();
        Vec3 at = this.m_20182_().m_82520_(0.0D, this.high * 0.5D, 0.0D);
        AbilityCore<?> usedFrom = this.core == null ? null : this.core.get();

        if (owner != null && usedFrom != null) {
            // Reach and damage scale with owner size and awakening. With no owner or ability,
            // there is only the visual burst.
            double reach = AkumaSize.reachOf(owner, usedFrom, this.radius);

            SizeGuard.mark(usedFrom);

            float hit = AkumaAbilityHelper.scaledDamage(this.damage) * AkumaSize.factorFor(owner, usedFrom, AkumaSize.Family.DAMAGE)
                    * Awakenings.damageFactor(owner, usedFrom);
            // Una sola columna mide hasta la caja del objetivo; un pedazo ancho, hasta su posición
            for (LivingEntity target : level.m_6443_(LivingEntity.class, new AABB(at, at).m_82400_(reach),
                    side -> side != owner && (this.half == 0 ? side.m_20191_().m_272282_(at) : side.m_20238_(at)) <= reach * reach
                            && AkumaAim.mayFight(owner, side, usedFrom))) {
                if (AkumaAbilityHelper.hurtBurst(target, TechniqueSource.of(owner, usedFrom), hit)) {
                    // The push is horizontal only. A target right above the centre gets a zero
                    // direction and only lift.
                    Vec3 away = target.m_20182_().m_82546_(at).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
                    target.m_20334_(away.f_82479_ * this.push, this.lift, away.f_82481_ * this.push);
                    target.f_19864_ = true;
                }
            }
        }

        // Trocitos de cada bloque del pedazo
        for (Piece piece : this.pieces()) {
            // Pieces start at y 0, so the -1 puts the bottom layer just under the burst centre.
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, piece.state()), at.f_82479_ + piece.x(), at.f_82480_ + piece.y() - 1.0D, at.f_82481_ + piece.z(), 6, 0.4D, 0.4D, 0.4D, 0.2D);
        }

        // Partículas y sonido distintos para una columna y para un pedazo ancho
        boolean beam = this.half == 0;
        level.m_8767_(beam ? ParticleTypes.f_123759_ : ParticleTypes.f_123813_, at.f_82479_, at.f_82480_, at.f_82481_, beam ? 4 : 3, beam ? 0.3D : 1.5D, beam ? 0.3D : 0.8D, beam ? 0.3D : 1.5D, beam ? 0.05D : 0.0D);
        level.m_5594_(null, BlockPos.m_274446_(at), beam ? SoundEvents.f_12442_ : SoundEvents.f_11913_, SoundSource.PLAYERS, beam ? 1.0F : 2.0F, beam ? 0.7F : 0.6F);

        this.m_146870_();
    }

    @Override
    public AABB m_6921_() {
        // The render box is enlarged because the drawn blocks extend beyond the entity's own box.
        return this.m_20191_().m_82400_(6.0D);
    }

    @Override
    public boolean m_142391_() {
        // Never saved, so a piece in the air vanishes on chunk unload or restart.
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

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
}
