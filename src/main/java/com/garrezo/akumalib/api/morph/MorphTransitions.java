/*
 * Spreads a transformation's size change over a number of ticks, and blocks abilities and melee
 * while it runs. begin is called on the server with the size before the change. It stores a
 * Transition in a weak-keyed map, refreshes the entity's dimensions and sends the transition to
 * tracking clients, which replay it through beginHere. On every tick, the size handler blends old
 * and new dimensions by progress, and the tick handler refreshes them until progress reaches one
 * and then drops the entry. The lock handlers read the same map, and Durations supplies lengths
 * and colours from data packs.
 */
package com.garrezo.akumalib.api.morph;

import com.google.common.collect.MapMaker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.MorphTransitionPacket;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Morph transitions: a transformation's hitbox grows or shrinks over a few
 * ticks instead of at once, and while it runs the entity can neither use
 * abilities nor strike in melee.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class MorphTransitions {

    /**
     * One running transformation.
     *
     * @param entering Whether the morph is being entered rather than left.
     * @param colour   The swirl's colour, decided once, on the server.
     */
    public record Transition(float oldWidth, float oldHeight, float oldEyes,
                             long start, int ticks, boolean entering, int colour) {}

    /**
     * Whether transitions also run on GameTest servers. Off by default.
     */
    public static volatile boolean onGameTestServers = false;

    /**
     * Weak keys let an unloaded entity's entry be garbage collected without being removed, and
     * Guava compares weak keys by identity. The map is concurrent.
     */
    private static final Map<LivingEntity, Transition> RUNNING = new MapMaker().weakKeys().makeMap();

    private MorphTransitions() {}

    // region Starting a transformation

    /**
     * Starts a transition, if one should run for this morph at all.
     *
     * @param entering Whether the morph is being entered rather than left.
     */
    public static void begin(LivingEntity entity, MorphInfo info, boolean entering,
                             float oldWidth, float oldHeight, float oldEyes) {
        // Only the server starts transitions, and clients learn of them through the packet sent
        // below.
        if (entity.m_9236_().m_5776_()) return;
        if (info == null || !enabled(entity)) return;

        // A length of zero or less means this morph changes size at once.
        int ticks = Durations.INSTANCE.ticks(info);
        if (ticks <= 0) {
            // No transition for this morph: end any one still running.
            if (RUNNING.remove(entity) != null) entity.m_6210_();

            return;
        }

        // start is the server's game time. The colour is settled here so that every client shows
        // the same one.
        Transition transition = new Transition(oldWidth, oldHeight, oldEyes,
                entity.m_9236_().m_46467_(), ticks, entering, colour(entity, info));

        RUNNING.put(entity, transition);
        // Start resizing now; tracking clients are told to run the same transition.
        entity.m_6210_();

        // The packet also goes to the entity itself when it is a player, so its own view resizes
        // in step.
        AkumaNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new MorphTransitionPacket(entity.m_19879_(), transition));
    }

    /**
     * Runs a transition received from elsewhere, timed from this level's
     * current game time.
     */
    public static void beginHere(LivingEntity entity, Transition transition) {
        // The clock restarts at the receiving level's game time, since the sender's start need not
        // match it. Every other field is kept as received.
        RUNNING.put(entity, new Transition(transition.oldWidth(), transition.oldHeight(),
                transition.oldEyes(), entity.m_9236_().m_46467_(), transition.ticks(),
                transition.entering(), transition.colour()));

        entity.m_6210_();
    }

    /** The entity's running transition, or {@code null}. */
    @Nullable
    public static Transition of(LivingEntity entity) {
        return RUNNING.get(entity);
    }

    // endregion

    // region Progress

    /** Zero just started, one just finished, and one when none is running. */
    public static float progress(LivingEntity entity, float partialTick) {
        Transition transition = RUNNING.get(entity);

        return transition == null ? 1f : progress(entity, transition, partialTick);
    }

    private static float progress(LivingEntity entity, Transition transition, float partialTick) {
        // For example, start 100, ticks 15, game time 105 and partialTick 0.5 give 5.5 / 15, about
        // 0.37. The result is clamped to zero and one, so a start ahead of local time or a
        // long-finished run stays in range.
        float elapsed = entity.m_9236_().m_46467_() - transition.start() + partialTick;

        return Math.min(1f, Math.max(0f, elapsed / transition.ticks()));
    }

    /** Whether a transition is still running for the entity. */
    public static boolean locked(LivingEntity entity) {
        // No transition counts as progress one, so the entity is not locked. The final tick before
        // finishing still counts as locked.
        return progress(entity, 0f) < 1f;
    }

    /**
     * Whether a transition should run at all: enabled in the config, and not
     * on a GameTest server unless {@link #onGameTestServers} allows it.
     */
    private static boolean enabled(LivingEntity entity) {
        return BaseModFixes.morphTransitions
                && (onGameTestServers || !(entity.m_20194_() instanceof GameTestServer));
    }

    // endregion

    // region Hitbox

    /** Lerps the hitbox from the old size towards the new one. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onSize(EntityEvent.Size event) {
        if (!(event.getEntity() instanceof LivingEntity entity)) return;

        Transition transition = RUNNING.get(entity);
        if (transition == null) return;

        // Progress is taken at the whole tick, with no partial tick, because dimensions are
        // recomputed once per tick.
        float progress = progress(entity, transition, 0f);
        if (progress >= 1f) return;

        // At LOWEST priority, this is the size the other handlers have settled on, and the blend
        // moves from the stored old size towards it.
        EntityDimensions target = event.getNewSize();

        // For example, an old width of 0.6, a target of 1.2 and progress 0.37 give 0.6 + 0.6 ×
        // 0.37, about 0.82. The fixed flag comes straight from the target.
        event.setNewSize(new EntityDimensions(
                lerp(transition.oldWidth(), target.f_20377_, progress),
                lerp(transition.oldHeight(), target.f_20378_, progress),
                target.f_20379_));
        event.setNewEyeHeight(lerp(transition.oldEyes(), event.getNewEyeHeight(), progress));
    }

    /** Drops the transition when done, and refreshes the hitbox every tick. */
    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        Transition transition = RUNNING.get(entity);
        if (transition == null) return;

        // The entry is removed before the refresh, so the final refresh finds no transition and
        // lands exactly on the target size.
        if (progress(entity, transition, 0f) >= 1f) RUNNING.remove(entity);

        // While the swirl runs, so the lerp moves; once more at the end for the final size.
        entity.m_6210_();
    }

    // endregion

    // region The lock

    /**
     * No ability may be used while a transition runs.
     */
    @SubscribeEvent
    public static void onKeyPressed(AbilityCanUseEvent event) {
        // Unlike onAbilityUsed, this check has no exemption for the tick the transition started.
        if (locked(event.getEntity())) event.setCanceled(true);
    }

    /**
     * Cancels ability use while a transition runs, except on the tick it
     * started.
     */
    @SubscribeEvent
    public static void onAbilityUsed(AbilityUseEvent.Pre event) {
        LivingEntity entity = event.getEntity();
        Transition transition = RUNNING.get(entity);
        if (transition == null) return;

        // The ability that started the transition is used on its first tick.
        if (transition.start() == entity.m_9236_().m_46467_()) return;

        // A transition that has finished but not yet been dropped by the tick handler gives
        // progress one, so nothing is cancelled.
        if (locked(entity)) event.setCanceled(true);
    }

    /**
     * A player mid-transition cannot attack.
     */
    @SubscribeEvent
    public static void onPlayerStrikes(AttackEntityEvent event) {
        // Here the entity is the attacking player, so the lock is checked on the attacker.
        if (locked(event.getEntity())) event.setCanceled(true);
    }

    /**
     * Cancels direct melee damage dealt by an entity mid-transition.
     * Projectiles and indirect damage pass.
     */
    @SubscribeEvent
    public static void onStruck(LivingAttackEvent event) {
        DamageSource source = event.getSource();
        // Only hits where the living direct attacker is also the responsible entity count, so
        // anything a mob throws or fires does not.
        if (!(source.m_7640_() instanceof LivingEntity cause) || source.m_7639_() != cause) return;
        if (source.m_269533_(DamageTypeTags.f_268524_)) return;
        // Any damage type other than these three melee types passes.
        if (!source.m_276093_(DamageTypes.f_268464_) && !source.m_276093_(DamageTypes.f_268566_) && !source.m_276093_(DamageTypes.f_268513_)) return;

        // The lock is checked on the cause, not the victim, so an entity in mid-transition can
        // still be hit.
        if (locked(cause)) event.setCanceled(true);
    }

    // endregion

    // region Colour

    /** The data's colour for this form, else the fruit's colour, else white. */
    private static int colour(LivingEntity entity, MorphInfo info) {
        Integer data = Durations.INSTANCE.colour(info);
        if (data != null) return data;

        // The pattern match turns an absent capability, a non-fruit item or a fruit without a type
        // into the white fallback.
        return DevilFruitCapability.get(entity)
                .<Object>map(cap -> cap.getDevilFruitItem() instanceof AkumaNoMiItem akuma && akuma.getType() != null
                        ? akuma.getType().getColor().m_126665_() : null)
                .orElse(null) instanceof Integer fruit
                ? fruit : ChatFormatting.WHITE.m_126665_();
    }

    // endregion

    // region Durations

    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent event) {
        // The shared instance is registered, so each data reload replaces the table that ticks and
        // colour read.
        event.addListener(Durations.INSTANCE);
    }

    /** Linear interpolation from {@code from} to {@code to}. */
    private static float lerp(float from, float to, float progress) {
        return from + (to - from) * progress;
    }

    /**
     * Transition lengths and colours, loaded from data packs under
     * {@code akumalib/morph_transitions}.
     */
    public static final class Durations extends SimpleJsonResourceReloadListener {

        private static final Logger LOGGER = LogUtils.getLogger();

        private static final Gson GSON = new GsonBuilder().create();

        public static final Durations INSTANCE = new Durations();

        /**
         * @param full    Ticks for a full transformation.
         * @param partial Ticks for a partial one.
         * @param forms   Ticks per form key, overriding the above.
         * @param colours Colour per form key.
         */
        public record Table(int full, int partial, Map<ResourceLocation, Integer> forms,
                            Map<ResourceLocation, Integer> colours) {}

        /**
         * The defaults of 15 full and 5 partial ticks hold until the first reload. The field is
         * volatile so every thread sees a new table, and the table is always replaced whole.
         */
        private volatile Table table = new Table(15, 5, Map.of(), Map.of());

        private Durations() {
            super(GSON, "akumalib/morph_transitions");
        }

        /** The form's own length, else the partial or full default. */
        public int ticks(MorphInfo info) {
            // The table is read once into a local, so both lookups use the same table even if a
            // reload swaps it in the meantime.
            Table t = this.table;

            // A form entry wins even when it is zero, which turns the transition off for that
            // form.
            Integer form = info.getKey() == null ? null : t.forms().get(info.getKey());
            if (form != null) return form;

            return info.isPartial() ? t.partial() : t.full();
        }

        /** The colour left in the data, if any. */
        @Nullable
        Integer colour(MorphInfo info) {
            return info.getKey() == null ? null : this.table.colours().get(info.getKey());
        }

        public Table table() {
            return this.table;
        }

        /** Replaces the current table. */
        public void table(Table table) {
            this.table = table;
        }

        public static Table read(Map<ResourceLocation, JsonElement> objects) {
            int full = 15;
            int partial = 5;
            Map<ResourceLocation, Integer> forms = new HashMap<>();
            Map<ResourceLocation, Integer> colours = new HashMap<>();

            // Files are taken sorted by id, so later files override full, partial and shared form
            // keys in a fixed order.
            for (Map.Entry<ResourceLocation, JsonElement> entry : new TreeMap<>(objects).entrySet()) {
                try {
                    // A file that fails is logged and skipped, but anything it set before failing
                    // stays, because values are updated in place.
                    JsonObject object = GsonHelper.m_13918_(entry.getValue(), "morph transitions");

                    full = GsonHelper.m_13824_(object, "full", full);
                    partial = GsonHelper.m_13824_(object, "partial", partial);

                    // A form length below zero is stored as zero.
                    GsonHelper.m_13841_(object, "forms", new JsonObject()).entrySet().forEach(
                            form -> forms.put(new ResourceLocation(form.getKey()),
                                    Math.max(0, form.getValue().getAsInt())));

                    // Colours are hex strings with an optional hash, so "#ff8800" becomes
                    // 0xFF8800.
                    GsonHelper.m_13841_(object, "colours", new JsonObject()).entrySet().forEach(
                            colour -> colours.put(new ResourceLocation(colour.getKey()),
                                    Integer.parseInt(colour.getValue().getAsString().replace("#", ""), 16)));
                } catch (RuntimeException exception) {
                    LOGGER.error("Invalid morph transitions {}: {}", entry.getKey(), exception.getMessage());
                }
            }

            // full and partial may be negative in the data, so they are clamped here, and the
            // copies make the table's maps unmodifiable.
            return new Table(Math.max(0, full), Math.max(0, partial), Map.copyOf(forms), Map.copyOf(colours));
        }

        @Override
        protected void m_5787_(Map<ResourceLocation, JsonElement> objects, ResourceManager manager, ProfilerFiller profiler) {
            // Runs on each reload and builds a fresh table from all the loaded files.
            this.table = read(objects);
        }

    }

    // endregion

}
