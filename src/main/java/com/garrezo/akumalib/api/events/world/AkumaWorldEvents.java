package com.garrezo.akumalib.api.events.world;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * Le registre et le "moteur" des evenements du monde. Tient la liste des evenements en cours
 * et, par type, la date du prochain lancement.
 */
public final class AkumaWorldEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Intervalle, en tics, entre deux controles de {@link #hasEnded}. */
    public static final int TICK_EVERY = 20;

    private static final Map<ResourceLocation, WorldEventType> TYPES = new LinkedHashMap<>();

    private AkumaWorldEvents() {
    }

    /* =====================================================================
       Enregistrement et consultation des types
       ===================================================================== */

    /** Declare un type. Un second type avec le meme id est refuse. */
    public static synchronized void register(WorldEventType type) {
        // putIfAbsent keeps the first type registered under an id; the second one is rejected by
        // the exception instead of silently replacing it.
        if (TYPES.putIfAbsent(type.getId(), type) != null) {
            throw new IllegalArgumentException("Two world event types with the id " + type.getId());
        }
    }

    public static synchronized Optional<WorldEventType> type(ResourceLocation id) {
        return Optional.ofNullable(TYPES.get(id));
    }

    public static synchronized Collection<WorldEventType> types() {
        // A copy, so a caller iterating it is not affected by a later register call, and tick can
        // loop over types without holding the lock.
        return List.copyOf(TYPES.values());
    }

    /* =====================================================================
       Consultation des evenements en cours
       ===================================================================== */

    /** Les evenements en cours, partout dans le monde. */
    public static List<WorldEvent> running(MinecraftServer server) {
        return WorldEventsData.get(server).running();
    }

    public static List<WorldEvent> running(MinecraftServer server, WorldEventType type) {
        // Events are matched by the type's id, so an event still matches once its type object has
        // been re-registered under the same id.
        return running(server).stream()
                .filter(event -> event.type().equals(type.getId()))
                .toList();
    }

    public static Optional<WorldEvent> get(MinecraftServer server, int id) {
        return running(server).stream().filter(event -> event.id() == id).findFirst();
    }

    /** A quel moment le type lancera-t-il le suivant ? Vide tant qu'il n'a jamais ete programme. */
    public static OptionalLong nextStart(MinecraftServer server, WorldEventType type) {
        return WorldEventsData.get(server).nextStart(type.getId());
    }

    /** Repousse ou avance le prochain lancement d'un type. */
    public static void setNextStart(MinecraftServer server, WorldEventType type, long time) {
        WorldEventsData.get(server).setNextStart(type.getId(), time);
    }

    /* =====================================================================
       Lancement a la main
       ===================================================================== */

    /**
     * Lance un evenement quelque part autour du joueur, dans l'Overworld seulement. Laisse le type
     * choisir le lieu et, s'il trouve, le depart suit immediatement.
     */
    public static Optional<WorldEvent> startNear(ServerPlayer player, WorldEventType type) {
        ServerLevel level = player.m_284548_();
        // The events are kept in the Overworld's saved data, so any other dimension is refused
        // here.
        if (level.m_46472_() != Level.f_46428_) {
            return Optional.empty();
        }
        CompoundTag setup = new CompoundTag();
        // Any exception or null from findPlace becomes an empty result, so no event is started.
        Optional<BlockPos> pos = guarded(type, "findPlace",
                () -> type.findPlace(level, player, level.m_213780_(), setup), Optional.empty());
        return pos.flatMap(found -> begin(level, type, found, setup));
    }

    /** Lance un evenement a un endroit precis. */
    public static Optional<WorldEvent> startAt(ServerLevel level, WorldEventType type, BlockPos pos, CompoundTag setup) {
        return begin(level, type, pos, setup);
    }

    /** Arrete tot un evenement en cours. */
    public static boolean stop(MinecraftServer server, int eventId) {
        Optional<WorldEvent> event = get(server, eventId);
        // Events are always finished against the Overworld level, whatever dimension the caller is
        // in.
        event.ifPresent(e -> finish(server.m_129783_(), e));
        return event.isPresent();
    }

    /* =====================================================================
       Les rumeurs
       ===================================================================== */

    /**
     * Une rumeur : l'evenement, ce que son type en raconte
     * ({@link WorldEventType#rumour(WorldEvent)}) et la distance au point d'ecoute.
     */
    public record Rumour(WorldEvent event, Component text, double distance) {}

    /** Les rumeurs a portee du point, de la plus proche a la plus lointaine. */
    public static List<Rumour> rumoursNear(MinecraftServer server, Vec3 at) {
        List<Rumour> heard = new ArrayList<>();
        for (WorldEvent event : running(server)) {
            // An event whose type is no longer registered is left out rather than failing; tick
            // drops such events later.
            WorldEventType type = TYPES.get(event.type());
            if (type == null) {
                continue;
            }
            // The distance runs from the centre of the event's block to the listening point, in
            // three dimensions, so height counts too.
            double distance = Vec3.m_82512_(event.pos()).m_82554_(at);
            if (distance > type.rumourRange()) {
                continue;
            }
            // A null rumour, or one that throws, leaves this event out of the list.
            Component rumour = guarded(type, "rumour", () -> type.rumour(event), null);
            if (rumour != null) {
                heard.add(new Rumour(event, rumour, distance));
            }
        }
        heard.sort(Comparator.comparingDouble(Rumour::distance));
        return heard;
    }

    /** Le texte de la rumeur la plus proche, s'il y en a une. */
    public static Optional<Component> nearestRumour(MinecraftServer server, Vec3 at) {
        List<Rumour> heard = rumoursNear(server, at);
        return heard.isEmpty() ? Optional.empty() : Optional.of(heard.get(0).text());
    }

    /**
     * Vrai si l'evenement {@code eventId} n'est plus en cours. Controle cote serveur seulement,
     * un tic sur {@link #TICK_EVERY} ; faux les autres tics.
     */
    public static boolean hasEnded(Entity entity, int eventId) {
        // The checks run from cheapest to costliest; the lookup of running events runs only server
        // side, on one tic in TICK_EVERY.
        return eventId != 0
                && !entity.m_9236_().m_5776_()
                && entity.f_19797_ % TICK_EVERY == 0
                && entity.m_20194_() != null
                && get(entity.m_20194_(), eventId).isEmpty();
    }

    /* =====================================================================
       Le battement : horloges, echeances, prochains lancements
       ===================================================================== */

    /** Le battement : a appeler depuis un tic serveur. */
    public static void tick(ServerLevel level) {
        MinecraftServer server = level.m_7654_();
        WorldEventsData data = WorldEventsData.get(server);
        long now = level.m_46467_();

        // Les evenements en cours : echus, annonces, tiques
        for (WorldEvent event : data.running()) {
            WorldEventType type = TYPES.get(event.type());
            if (type == null) {
                LOGGER.warn("World event {} has no registered type any more: dropped", event);
                data.remove(event);
                continue;
            }
            // Expiry is tested before the warning, so an event that has run out is never warned
            // and never ticked again.
            if (now >= event.endTime()) {
                finish(level, event);
                continue;
            }
            // With the default of 1000 warning tics, an event ending at 5000 is announced from tic
            // 4000 onwards, once only, because warned is saved.
            if (!event.warned() && now >= event.endTime() - type.warningTicks()) {
                event.markWarned();
                broadcast(server, guarded(type, "warningMessage", () -> type.warningMessage(event), null));
            }
            guarded(type, "tick", () -> {
                type.tick(level, event);
                return null;
            }, null);
            // The event is marked dirty after every tick, because type.tick may have changed its
            // data in place.
            data.m_77762_();
        }

        // Les prochains lancements
        for (WorldEventType type : types()) {
            if (!guarded(type, "isEnabled", type::isEnabled, false)) {
                continue;
            }
            OptionalLong next = data.nextStart(type.getId());
            // On its first pass a type is only scheduled, so nothing starts on the first tic after
            // it is registered.
            if (next.isEmpty()) {
                data.setNextStart(type.getId(), now + type.nextStartDelay(level.m_213780_()));
            } else if (now >= next.getAsLong() && running(server, type).size() < type.maxRunning()) {
                List<ServerPlayer> players = new ArrayList<>(
                        level.m_6907_().stream().filter(player -> !player.m_5833_()).toList());
                // With no non-spectator player here, the date stays as it is and the launch is
                // tried again on the next tic.
                if (players.isEmpty()) {
                    continue;
                }
                ServerPlayer anchor = players.get(level.m_213780_().m_188503_(players.size()));
                CompoundTag setup = new CompoundTag();
                Optional<BlockPos> pos = guarded(type, "findPlace",
                        () -> type.findPlace(level, anchor, level.m_213780_(), setup), Optional.empty());
                boolean started = pos.isPresent() && begin(level, type, pos.get(), setup).isPresent();
                // A failed launch, whether findPlace gave nothing or start refused, is retried
                // after retryDelay instead of a full nextStartDelay.
                data.setNextStart(type.getId(), now + (started
                        ? type.nextStartDelay(level.m_213780_())
                        : type.retryDelay()));
            }
        }
    }

    /* =====================================================================
       Coulisses
       ===================================================================== */

    private static Optional<WorldEvent> begin(ServerLevel level, WorldEventType type, BlockPos location, CompoundTag setup) {
        WorldEventsData data = WorldEventsData.get(level.m_7654_());
        long now = level.m_46467_();
        // Au moins un tic de vie
        long duration = Math.max(1, type.duration(level.m_213780_()));
        // The id is used up even if start refuses the event; ids are never reused.
        WorldEvent event = new WorldEvent(data.nextId(), type.getId(), location, now, now + duration, setup);

        boolean started = guarded(type, "start", () -> type.start(level, event), false);
        // An event refused by start is never added to the data, so it gets no end call and no
        // messages.
        if (!started) {
            return Optional.empty();
        }
        data.add(event);
        LOGGER.info("World event {} started, for {} ticks", event, duration);
        broadcast(level.m_7654_(), guarded(type, "startMessage", () -> type.startMessage(event), null));
        return Optional.of(event);
    }

    private static void finish(ServerLevel level, WorldEvent event) {
        // The event is removed first, so the calls below and any exception in end cannot make it
        // finish twice.
        WorldEventsData.get(level.m_7654_()).remove(event);
        // Un arret avant l'echeance ramene la date de fin au tic courant
        event.endAt(Math.min(event.endTime(), level.m_46467_()));

        WorldEventType type = TYPES.get(event.type());
        // With no registered type, the event is only removed, with no end call and no message.
        if (type == null) {
            return;
        }
        guarded(type, "end", () -> {
            type.end(level, event);
            return null;
        }, null);
        LOGGER.info("World event {} ended", event);
        broadcast(level.m_7654_(), guarded(type, "endMessage", () -> type.endMessage(event), null));
    }

    private static void broadcast(MinecraftServer server, @Nullable Component message) {
        if (message != null) {
            server.m_6846_().m_240416_(message, false);
        }
    }

    /** Un type mal eleve ne doit pas eteindre le moteur pour tout le monde. */
    private static <T> T guarded(WorldEventType type, String step, Supplier<T> call, T fallback) {
        try {
            T result = call.get();
            // A null result is treated like a failure and replaced by the fallback.
            return result == null ? fallback : result;
        } catch (RuntimeException e) {
            LOGGER.error("World event type {} failed in {}", type.getId(), step, e);
            return fallback;
        }
    }
}
