package com.garrezo.akumalib.api.smile;

import com.garrezo.akumalib.api.morph.ExternalMorphs;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncExternalMorphPacket;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * The SMILE registry: SMILE forms per zoan.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SmileForms {

    /**
     * Zoan item id to its forms, in declaration order, which pick relies on for its weighted walk.
     */
    private static final Map<ResourceLocation, List<SmileForm>> FORMS = new ConcurrentHashMap<>();
    /**
     * All declared forms, in registration order – used to reset stats and
     * morphs of forms an entity no longer has.
     */
    private static final List<SmileForm> ALL = new CopyOnWriteArrayList<>();
    /**
     * Players are refreshed every 20 ticks, about once per second.
     */
    private static final int REFRESH_TICKS = 20;

    private SmileForms() {}

    /**
     * Declares a form for a zoan. The form's morph is kept on an entity while
     * that entity's current form is this one.
     */
    public static void declare(RegistryObject<? extends AkumaNoMiItem> zoan, SmileForm form) {
        declare(zoan.getId(), form);
    }

    /**
     * Declares a form for a zoan by its item id.
     */
    public static void declare(ResourceLocation zoan, SmileForm form) {
        // Declaring the same form twice adds it twice and doubles its pick weight.
        FORMS.computeIfAbsent(zoan, key -> new CopyOnWriteArrayList<>()).add(form);
        ALL.add(form);
        // The morph stays on the player only while this exact form instance is the current one.
        ExternalMorphs.keep(form.morph(), player -> current(player) == form);
    }

    public static List<SmileForm> of(ResourceLocation zoan) {
        // Returns a snapshot, so callers cannot change the registry.
        return List.copyOf(FORMS.getOrDefault(zoan, List.of()));
    }

    /**
     * All zoans that have declared at least one form, sorted by id.
     */
    public static List<ResourceLocation> zoans() {
        return FORMS.entrySet().stream()
                .filter(entry -> !entry.getValue().isEmpty())
                .map(Map.Entry::getKey)
                .sorted(Comparator.comparing(ResourceLocation::toString))
                .toList();
    }

    public static boolean declares(ResourceLocation zoan) {
        return !FORMS.getOrDefault(zoan, List.of()).isEmpty();
    }

    /**
     * The form with the given id among the forms declared for the zoan.
     */
    public static Optional<SmileForm> get(ResourceLocation zoan, ResourceLocation formId) {
        return FORMS.getOrDefault(zoan, List.of()).stream().filter(form -> form.id().equals(formId)).findFirst();
    }

    /**
     * Picks one of the zoan's forms at random by weight; null if it has none.
     */
    @Nullable
    public static ResourceLocation pick(ResourceLocation zoan, RandomSource random) {
        List<SmileForm> pool = FORMS.getOrDefault(zoan, List.of());
        int totalWeight = pool.stream().mapToInt(SmileForm::weight).sum();
        if (totalWeight <= 0) return null;
        // Example: weights 3 and 1 give a roll in 0..3. Rolls 0 to 2 pick the first form and roll
        // 3 picks the second.
        int roll = random.m_188503_(totalWeight);
        for (SmileForm form : pool) {
            roll -= form.weight();
            if (roll < 0) return form.id();
        }
        // The roll is below the total, so the loop always returns first.
        return null; // unreachable
    }

    /**
     * The SMILE form the entity currently has: only unsuccessful SMILEs with a
     * form give one.
     */
    @Nullable
    public static SmileForm current(LivingEntity entity) {
        return Smiles.of(entity)
                .filter(data -> !data.success() && data.form() != null)
                .flatMap(data -> get(data.zoan(), data.form()))
                .orElse(null);
    }

    /**
     * Brings the entity's stat bonuses and form morph in line with the SMILE
     * form that it currently has. Idempotent: removes all non-active forms, adds
     * the active form's modifiers if missing.
     */
    public static void refresh(LivingEntity entity) {
        if (entity.m_9236_().m_5776_()) return; // never touch attributes client-side
        SmileForm active = current(entity);
        for (SmileForm form : ALL) {
            // Compared by identity, so a distinct form object with the same id is reset too, except
            // for the modifiers and morph the active form holds as they are.
            if (form == active) continue;
            removeStats(entity, form, active);
            // also retract the form's morph
            MorphInfo morph = form.morph().isPresent() ? form.morph().get() : null;
            if (morph != null && ExternalMorphs.has(entity, morph)
                    && (active == null || !morph.equals(active.morph().get()))) {
                ExternalMorphs.set(entity, morph, false);
            }
        }
        if (active != null) {
            addStats(entity, active);
            // the form morph is applied as an external morph
            MorphInfo form = active.morph().get();
            if (!ExternalMorphs.has(entity, form)) {
                ExternalMorphs.set(entity, form, true);
            }
        }
    }

    /**
     * Skips attributes the entity lacks, and modifiers already present by UUID, so repeated
     * refreshes never stack.
     */
    private static void addStats(LivingEntity entity, SmileForm form) {
        for (int i = 0; i < form.stats().size(); i++) {
            AttributeInstance instance = entity.m_21051_(form.stats().get(i).attribute().get());
            AttributeModifier modifier = form.modifier(i);
            if (instance == null || instance.m_22111_(modifier.m_22209_()) != null) continue;
            if (entity instanceof Player) {
                instance.m_22118_(modifier); // permanent modifier
            } else {
                instance.m_22125_(modifier); // transient modifier, reapplied on join
            }
        }
    }

    private static void removeStats(LivingEntity entity, SmileForm form, @Nullable SmileForm keep) {
        for (int i = 0; i < form.stats().size(); i++) {
            AttributeInstance instance = entity.m_21051_(form.stats().get(i).attribute().get());
            UUID id = form.modifier(i).m_22209_();
            if (instance != null && !uses(keep, instance, instance.m_22111_(id))) {
                instance.m_22120_(id);
            }
        }
    }

    /** Whether the held modifier is the very one the form adds to that attribute. */
    private static boolean uses(@Nullable SmileForm form, AttributeInstance instance, @Nullable AttributeModifier held) {
        if (form == null || held == null) return false;
        for (int i = 0; i < form.stats().size(); i++) {
            AttributeModifier own = form.modifier(i);
            if (own.m_22209_().equals(held.m_22209_()) && own.m_22218_() == held.m_22218_()
                    && own.m_22217_() == held.m_22217_() && form.stats().get(i).attribute().get() == instance.m_22099_()) return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only runs on the server, once per tick at the end phase, and does nothing while no forms
        // are declared.
        if (event.phase != TickEvent.Phase.END || ALL.isEmpty()
                || !(event.player instanceof ServerPlayer)) return;
        // once per second
        if (event.player.f_19797_ % REFRESH_TICKS == 0) refresh(event.player);
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Players are handled by the tick, login and respawn events instead.
        if (event.getLevel().m_5776_() || event.getEntity() instanceof Player) return;
        if (event.getEntity() instanceof LivingEntity living && current(living) != null) {
            refresh(living);
        }
    }

    /**
     * Non-player morphs are not refreshed by the tick loop, so each new watcher is told about them
     * directly.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof LivingEntity living && !(living instanceof Player)
                && event.getEntity() instanceof ServerPlayer receiver) {
            SmileForm active = current(living);
            if (active != null) {
                AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> receiver),
                        new SyncExternalMorphPacket(living.m_19879_(), active.morph().get().getKey(), true));
            }
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        refresh(event.getEntity());
    }

    @SubscribeEvent
    public static void onLogIn(PlayerEvent.PlayerLoggedInEvent event) {
        refresh(event.getEntity());
    }
}
