/*
 * Stamps the things a sized body spawns with a scale and a source size, and makes them grow to
 * match. The stamps live in persistent data under the akumalib_scale keys. Most public helpers
 * compute that scale from the caster's reach factor or play size and pass it to apply, which
 * writes the tags and grows NuProjectileEntity shots, attributes and health as fits. Event
 * handlers stamp unstamped entities when they join from their source, keep dimension travellers
 * from being restamped, and resize plain entities' boxes. They also send the scale to clients that
 * track those entities.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.events.SizeBodyStats;
import com.garrezo.akumalib.events.SizeProjectiles;
import com.garrezo.akumalib.init.AkumaAttributes;
import com.garrezo.akumalib.mixins.EntityPersistentDataAccessor;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncSpawnScalePacket;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.NuLightningEntity;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

/**
 * Gives size to the things a sized body spawns: projectiles and summons are stamped with the scale of the
 * one who made them, and grow to it.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class AkumaSpawnSize {

    /**
     * Holds only static helpers and event handlers, so it is never instantiated.
     */
    private AkumaSpawnSize() {
    }

    /**
     * The reach factor a move is cast at: the caster's play size when its size follows it and the move is not
     * exempt, the plain reach factor otherwise. {@code ability} is the move, or {@code null} where there is none.
     */
    public static float of(@Nullable LivingEntity caster, @Nullable IAbility ability) {
        // With no caster there is nothing to scale by, so the factor is neutral.
        if (caster == null)
            return 1.0F;
        if (!AkumaSize.follows(caster) || AkumaSize.isExempt(ability))
            return AkumaSize.factor(caster, ability, AkumaSize.Family.REACH);
        // The caster's play size for this move's core is turned into a reach factor and then
        // passed through AkumaSize.scaled.
        return AkumaSize.scaled(caster, AkumaSize.Family.REACH, AkumaSize.factorOf(AkumaSize.playSize(caster, ability == null ? null : ability.getCore()), AkumaSize.Family.REACH));
    }

    /**
     * A distance scaled by the caster's reach factor.
     */
    public static double overEyes(@Nullable LivingEntity caster, @Nullable IAbility ability, double reach) {
        return reach * of(caster, ability);
    }

    /**
     * A depth dug under an entity that carries a source size: grown to it when that size is the larger, kept
     * where it stood otherwise.
     */
    public static int depthUnder(Entity entity, int depth) {
        // An entity without a stamped source size reads as 1, so its depth is left as given.
        float sourceSize = sourceSize(entity);
        // Shrunk sources never make a dig shallower; for example, source size 2.5 and depth 4 give
        // round(10) = 10.
        return sourceSize <= 1.0F ? depth : Math.round(depth * sourceSize);
    }

    /**
     * A projectile fired at a size: it grows to be that size, so that its hit box grows with it.
     */
    public static <E extends Entity> E sized(E projectile, @Nullable LivingEntity caster, @Nullable IAbility ability) {
        // The reach factor becomes the scale, while the play size is stored as source size only
        // for a following, non-exempt caster.
        apply(projectile, of(caster, ability), caster != null && !AkumaSize.isExempt(ability) && AkumaSize.follows(caster) ? AkumaSize.playSize(caster, ability == null ? null : ability.getCore()) : 1.0F, "sized by " + name(caster));
        return projectile;
    }

    /**
     * The body, and no extra reach: a blow struck bare handed.
     */
    public static float body(@Nullable LivingEntity caster, @Nullable IAbility ability) {
        // This is 1 whenever sizing is off, the move is exempt, or there is no caster, so callers
        // can treat 1 as "no change".
        return AkumaSize.enabled && !AkumaSize.isExempt(ability) && caster != null && AkumaSize.follows(caster) ? AkumaSize.playSize(caster, ability == null ? null : ability.getCore()) : 1.0F;
    }

    public static double before(@Nullable LivingEntity caster, @Nullable IAbility ability, double standingOff) {
        float scale = body(caster, ability);
        // body returns 1 for a null caster, so the width is read only when a caster exists; for
        // example, width 1.2 and offset 1.0 give 1.0 + 0.3 = 1.3.
        return scale == 1.0F ? standingOff : standingOff + (caster.m_20205_() - MAN_WIDTH) / 2.0;
    }

    public static double fromSide(@Nullable LivingEntity caster, @Nullable IAbility ability, double standingOff) {
        float scale = body(caster, ability);
        float width = caster == null ? MAN_WIDTH : caster.m_20205_();
        // The half width replaces the normal body's 0.3 and the rest of the offset scales; for
        // example, width 1.2, offset 1.0 and scale 2 give 0.6 + 0.7 × 2 = 2.0.
        return scale == 1.0F && width == MAN_WIDTH ? standingOff : width / 2.0 + (standingOff - 0.3F) * scale;
    }

    public static double around(@Nullable LivingEntity caster, @Nullable IAbility ability, double radius) {
        return radius * (double) body(caster, ability);
    }

    public static <E extends Entity> E bodySized(E projectile, @Nullable LivingEntity caster, @Nullable IAbility ability) {
        // Float.MAX_VALUE acts as no cap, so the full body scale is kept.
        return bodySized(projectile, caster, ability, Float.MAX_VALUE);
    }

    /**
     * A projectile that is the body carried forward, and no more: it takes the caster's size at no more than
     * {@code limit}.
     */
    public static <E extends Entity> E bodySized(E projectile, @Nullable LivingEntity caster, @Nullable IAbility ability, float limit) {
        // Here the scale and the source size are the same capped value, so both shot size and
        // inherited growth stop at the limit.
        float scale = Math.min(body(caster, ability), limit);
        apply(projectile, scale, scale, "body-sized by " + name(caster));
        return projectile;
    }

    public static <E extends LivingEntity> E bodyTimes(E creature, @Nullable LivingEntity caster, float factor) {
        if (AkumaSize.enabled) {
            // Body scale times factor; for example, body 2 and factor 0.5 give 1.0, so apply
            // writes no source size and grows no attributes.
            float scale = body(caster, null) * factor;
            apply(creature, AkumaSize.scaled(caster, AkumaSize.Family.REACH, AkumaSize.factorOf(scale, AkumaSize.Family.REACH)), scale, "body-sized x" + factor + " by " + name(caster));
        }
        return creature;
    }

    public static void inherit(Entity what, @Nullable Entity from) {
        inherit(what, from, "late inherit from ");
    }

    /**
     * Shared by the late public call and by onJoin; the reason prefix only goes into the origin
     * text.
     */
    private static void inherit(Entity what, @Nullable Entity from, String reason) {
        // An existing stamp is never overwritten, and types tagged size_exempt are never stamped.
        if (from == null || has(what) || what.m_6095_().m_204039_(EXEMPT))
            return;
        if (from instanceof LivingEntity living && AkumaSize.follows(living)) {
            // Only NuProjectileEntity carries a parent move, so its exemption and core shape the
            // inherited size.
            IAbility parent = what instanceof NuProjectileEntity projectile ? (IAbility) projectile.getParent().orElse(null) : null;
            apply(what, of(living, parent), AkumaSize.isExempt(parent) ? 1.0F : AkumaSize.playSize(living, parent == null ? null : parent.getCore()), reason + name(living));
        } else if (has(from))
            apply(what, get(from), sourceSize(from), reason + name(from) + ", inherited");
    }

    /**
     * Owner lookups are checked in order Projectile, OwnableEntity, TraceableEntity; anything else
     * has no source.
     */
    @Nullable
    public static Entity sourceOf(Entity entity) {
        if (entity instanceof Projectile projectile)
            return projectile.m_19749_();
        if (entity instanceof OwnableEntity owned)
            return owned.m_269323_();
        if (entity instanceof TraceableEntity traced)
            return traced.m_19749_();
        return null;
    }

    public static void set(Entity entity, float scale) {
        // This writes only the scale, with no origin or source size, so origin reports it as set
        // by hand.
        entity.getPersistentData().m_128350_("akumalib_scale", scale);
        // Refreshes the dimensions so onSize sees the new scale at once.
        entity.m_6210_();
    }

    public static float get(Entity entity) {
        CompoundTag tag = ((EntityPersistentDataAccessor) entity).akumalib$persistentData();
        // The accessor may give null data; an absent tag and null data both read as 1.
        return tag != null && tag.m_128441_("akumalib_scale") ? tag.m_128457_("akumalib_scale") : 1.0F;
    }

    public static boolean has(Entity entity) {
        CompoundTag tag = ((EntityPersistentDataAccessor) entity).akumalib$persistentData();
        return tag != null && tag.m_128441_("akumalib_scale");
    }

    public static float sourceSize(Entity entity) {
        CompoundTag tag = ((EntityPersistentDataAccessor) entity).akumalib$persistentData();
        return tag != null && tag.m_128441_(SOURCE_SIZE) ? tag.m_128457_(SOURCE_SIZE) : 1.0F;
    }

    public static double reach(Entity entity, double meters) {
        float scale = get(entity);
        // Scale 1 returns the metres untouched, skipping AbilityContext.sized.
        return scale == 1.0F ? meters : AbilityContext.sized(meters * scale);
    }

    public static float factor(Entity entity, AkumaSize.Family area) {
        float sourceSize = sourceSize(entity);
        // Only a source larger than normal changes the factor; smaller sources give 1.
        return sourceSize > 1.0F ? AkumaSize.factorOf(sourceSize, area) : 1.0F;
    }

    /**
     * Gives readable text telling why an entity has or lacks a scale.
     */
    public static String origin(Entity entity) {
        if (entity.m_6095_().m_204039_(EXEMPT))
            return "exempt by akumalib:size_exempt";
        CompoundTag tag = ((EntityPersistentDataAccessor) entity).akumalib$persistentData();
        if (tag == null || !tag.m_128441_("akumalib_scale"))
            return "not stamped (no player source)";
        return tag.m_128441_(ORIGIN) ? tag.m_128461_(ORIGIN) : "stamped (set by hand)";
    }

    /**
     * Grows a non-living thing already in flight by {@code factor}, lengthens a moving projectile's remaining
     * life to match, and tells the clients tracking it.
     */
    public static void growInFlight(Entity entity, float factor) {
        // Factors at or below 1, client-side calls and living entities are ignored; growth only
        // ever multiplies.
        if (factor <= 1.0F || entity.m_9236_().m_5776_() || entity instanceof LivingEntity)
            return;
        // Growth compounds on the current scale; for example, a stored 2 grown by 1.5 becomes 3.
        float size = get(entity) * factor;
        CompoundTag tag = entity.getPersistentData();
        tag.m_128350_("akumalib_scale", size);
        // The new note is appended to any earlier origin with ", then", so the whole history stays
        // readable.
        tag.m_128359_(ORIGIN, (tag.m_128441_(ORIGIN) ? tag.m_128461_(ORIGIN) + ", then " : "") + "grown x" + factor + " in flight");
        if (entity instanceof NuProjectileEntity projectile) {
            SizeProjectiles.grow(projectile, factor);
            int life = projectile.getLife();
            // Life is extended only for a moving shot with positive life and max life that is
            // neither lightning nor tagged life-exempt.
            if (projectile.getMaxLife() > 0 && life > 0 && projectile.m_20184_().m_82556_() >= 0.0001 && !((Object) projectile instanceof NuLightningEntity) && !projectile.m_6095_().m_204039_(SizeProjectiles.LIFE_EXEMPT)) {
                // The remaining life grows by the same factor; for example, life 20 and factor 1.5
                // add round(10) = 10 to both life and max life.
                int added = Math.round(life * (factor - 1.0F));
                projectile.setMaxLife(projectile.getMaxLife() + added);
                projectile.setLife(life + added);
            }
        }
        entity.m_6210_();
        // Every client tracking the entity gets the compounded size, not the factor.
        AkumaNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), new SyncSpawnScalePacket(entity.m_19879_(), size));
    }

    private static String name(@Nullable Entity entity) {
        return entity == null ? "nobody" : entity.m_7755_().getString() + " (" + String.valueOf(EntityType.m_20613_(entity.m_6095_())) + ")";
    }

    private static void apply(Entity entity, float scale, float sourceSize, String from) {
        CompoundTag tag = entity.getPersistentData();
        tag.m_128350_("akumalib_scale", scale);
        tag.m_128359_(ORIGIN, from);
        // A neutral source size is not written, so sourceSize keeps defaulting to 1.
        if (sourceSize != 1.0F)
            tag.m_128350_(SOURCE_SIZE, sourceSize);
        if (entity instanceof NuProjectileEntity projectile) {
            // Shots grow only for scales above 1.
            if (scale > 1.0F)
                SizeProjectiles.grow(projectile, scale);
        } else if (entity instanceof LivingEntity living && sourceSize != 1.0F) {
            // The body is grown by the source size itself, and damage by its melee-damage factor
            // only when the creature does not follow its own size.
            grow(living, AkumaAttributes.SIZE.get(), SUMMON_BODY, sourceSize);
            if (!AkumaSize.follows(living))
                grow(living, Attributes.f_22281_, SUMMON_DAMAGE, AkumaSize.factorOf(sourceSize, AkumaSize.Family.MELEE_DAMAGE));
            // Health is recomputed after the size attribute changes.
            SizeBodyStats.health(living);
        }
        entity.m_6210_();
    }

    private static void grow(LivingEntity living, Attribute attribute, UUID id, float factor) {
        AttributeInstance instance = living.m_21051_(attribute);
        // A modifier with the same UUID is never added twice, so a second stamp keeps the first
        // growth; factor 2 becomes MULTIPLY_TOTAL 1.0, doubling the value.
        if (instance != null && factor != 1.0F && instance.m_22111_(id) == null)
            instance.m_22125_(new AttributeModifier(id, "Spawned by a big body", factor - 1.0F, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        if (event.getLevel().m_5776_() || entity instanceof Player)
            return;
        // Stamped entities, including ones loaded from disk, only need their dimensions refreshed.
        if (has(entity)) {
            entity.m_6210_();
            return;
        }
        // Unstamped entities loaded from disk are left unscaled rather than stamped late.
        if (event.loadedFromDisk())
            return;
        CompoundTag tag = ((EntityPersistentDataAccessor) entity).akumalib$persistentData();
        // The flag from onTravel is cleared on arrival, so a traveller joining its new level keeps
        // its unscaled state instead of inheriting.
        if (tag != null && tag.m_128441_(TRAVELLED)) {
            tag.m_128473_(TRAVELLED);
            return;
        }
        Entity source = sourceOf(entity);
        if (source != null)
            inherit(entity, source, "joined from ");
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTravel(EntityTravelToDimensionEvent event) {
        Entity entity = event.getEntity();
        // Players, stamped entities and entities without a source need no flag.
        if (entity.m_9236_().m_5776_() || entity instanceof Player || has(entity) || sourceOf(entity) == null)
            return;
        entity.getPersistentData().m_128379_(TRAVELLED, true);
    }

    @SubscribeEvent
    public static void onSize(EntityEvent.Size event) {
        Entity entity = event.getEntity();
        // Living entities grow through the size attribute and NuProjectileEntity shots through
        // SizeProjectiles, so only other entities get their box scaled here.
        if (entity instanceof LivingEntity || entity instanceof NuProjectileEntity)
            return;
        float scale = get(entity);
        if (scale == 1.0F)
            return;
        EntityDimensions size = event.getNewSize();
        // Width and height scale while the fixed flag is kept.
        event.setNewSize(new EntityDimensions(size.f_20377_ * scale, size.f_20378_ * scale, size.f_20379_), true);
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        Entity entity = event.getTarget();
        float scale = get(entity);
        // Only plain stamped entities need this packet, matching what onSize resizes.
        if (scale == 1.0F || entity instanceof LivingEntity || entity instanceof NuProjectileEntity)
            return;
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        // A newly tracking player is told the scale it would otherwise miss.
        AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncSpawnScalePacket(entity.m_19879_(), scale));
    }

    /**
     * Same text as the literal the methods read and write.
     */
    public static final String KEY = "akumalib_scale";

    private static final String SOURCE_SIZE = "akumalib_source_size";

    private static final String ORIGIN = "akumalib_scale_from";

    private static final String TRAVELLED = "akumalib_scale_travelled";

    public static final TagKey<EntityType<?>> EXEMPT = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("akumalib", "size_exempt"));

    public static final TagKey<EntityType<?>> BY_CALL = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("akumalib", "size_inherits_by_call"));

    /**
     * Stable IDs let grow find a modifier it already added.
     */
    static final UUID SUMMON_BODY = UUID.fromString("d8725aac-02f8-4e26-8342-0073087a0758");

    private static final UUID SUMMON_DAMAGE = UUID.fromString("6ca028f2-7681-425f-ab81-164942bfb243");

    /**
     * Width of a normal-sized body; before and fromSide measure offsets against it.
     */
    private static final float MAN_WIDTH = 0.6F;
}
