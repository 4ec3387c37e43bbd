package com.garrezo.akumalib.api.entities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Nombres aleatorios para NPC, cargados de data/&lt;namespace&gt;/npc_names/&lt;categoria&gt;.json.
 *
 * Los ficheros con la misma categoría se funden sin borrar nada: primero los de akumalib
 * y después el resto, ordenados por su id, así el resultado no depende del orden de carga.
 */
public final class NpcNames extends SimpleJsonResourceReloadListener {

    /** Carpeta de datos de las listas de nombres. */
    public static final String DIRECTORY = "npc_names";

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Single instance; it is the listener registered on each reload and the only place the pool
     * map is replaced.
     */
    public static final NpcNames INSTANCE = new NpcNames();

    /** Categorías ya fundidas; se sustituye entera en cada recarga. */
    private static Map<String, Pool> pools = Map.of();

    private NpcNames() {
        super(GSON, DIRECTORY);
    }

    /**
     * Los ajustes de un sorteo.
     *
     * @param woman      sortea de la lista {@code women} si la categoría tiene alguna
     * @param dChance    probabilidad de poner " D. " delante del apellido;
     *                   {@code NaN} usa el {@code d_chance} de la categoría
     */
    public record Options(boolean woman, float dChance) {
        /** Sin lista de mujeres y con el {@code d_chance} de la categoría. */
        public static final Options DEFAULT = new Options(false, Float.NaN);

        public Options woman(boolean woman) { return new Options(woman, dChance); }
        public Options dChance(float dChance) { return new Options(woman, dChance); }
    }

    /**
     * Una categoría de nombres. Cada tirada es independiente de las demás.
     */
    private static final class Pool {
        private final List<String> given = new ArrayList<>();
        private final List<String> women = new ArrayList<>();
        private final List<String> family = new ArrayList<>();
        private final List<String> epithets = new ArrayList<>();

        /** Probabilidad de añadir el apellido. */
        private float familyChance = 0.5F;
        /** Probabilidad de anteponer un epíteto. */
        private float epithetChance = 0.2F;
        /** Probabilidad de poner " D. " delante del apellido. */
        private float dChance;

        /**
         * Lists merge across files, but each chance is overwritten by any later file that sets it.
         * A file without the key keeps the value so far, starting at 0.5, 0.2 and 0.
         */
        void add(JsonObject json) {
            addAll(json, "given", given);
            addAll(json, "women", women);
            addAll(json, "family", family);
            addAll(json, "epithets", epithets);
            familyChance = GsonHelper.m_13820_(json, "family_chance", familyChance);
            epithetChance = GsonHelper.m_13820_(json, "epithet_chance", epithetChance);
            dChance = GsonHelper.m_13820_(json, "d_chance", dChance);
        }

        /** Sin duplicados: un nombre repetido entre ficheros se guarda una sola vez. */
        private static void addAll(JsonObject json, String key, List<String> into) {
            // A missing key reads as an empty array. An element that is not a string throws, and
            // apply then skips the whole file.
            for (JsonElement entry : GsonHelper.m_13832_(json, key, new JsonArray())) {
                String name = entry.getAsString().trim();
                // Trimmed blank entries are dropped. contains() is linear, which is acceptable for
                // name lists of this size.
                if (!name.isEmpty() && !into.contains(name)) into.add(name);
            }
        }
    }

    /**
     * Sortea un nombre de la categoría.
     *
     * @param category la categoría; si no existe se usa "civilian"
     */
    public static String draw(String category, RandomSource drawRandom) {
        return draw(category, drawRandom, Options.DEFAULT);
    }

    public static String draw(String category, RandomSource drawRandom, Options options) {
        // Looking up an unknown or null category falls through to "civilian".
        Pool pool = pools.get(category);
        if (pool == null) {
            // Categoría desconocida: se recurre a "civilian", y sin ella no hay nombre
            if (!pools.isEmpty()) {
                LOGGER.warn("No NPC name pool '{}', drawing a civilian name", category);
            }
            pool = pools.get("civilian");
            if (pool == null) return "";
        }

        // With woman set but no women in the category, the name is taken from given.
        String given = pick(options.woman && !pool.women.isEmpty() ? pool.women : pool.given, drawRandom);

        // NaN means the caller did not choose, so the category's d_chance is used.
        float dChance = Float.isNaN(options.dChance) ? pool.dChance : options.dChance;
        // Every roll and pick below always runs, even when a list is empty or a flag is off. A
        // given seed therefore always consumes the same number of values.
        boolean withD = drawRandom.m_188501_() < dChance;

        // El apellido sale por su propia tirada o con el D., y solo si hay apellido que poner
        var family = drawRandom.m_188501_() < pool.familyChance;
        // Drawn even if it goes unused, to keep the random sequence stable.
        String familyName = pick(pool.family, drawRandom);

        // Epíteto opcional, entre comillas delante del nombre
        boolean epithet = drawRandom.m_188501_() < pool.epithetChance;
        String epithetName = pick(pool.epithets, drawRandom);

        StringBuilder name = new StringBuilder();
        if (epithet && !epithetName.isEmpty()) name.append('"').append(epithetName).append("\" ");
        name.append(given);
        // " D. " forces a surname even when the family roll fails. With no surnames it is left out
        // entirely.
        if ((withD || family) && !familyName.isEmpty()) {
            name.append(withD ? " D. " : " ").append(familyName);
        }

        // The trim covers an empty given list, which would otherwise leave a stray leading or
        // trailing space.
        return name.toString().trim();
    }

    /**
     * Sortea un nombre y se lo pone a la entidad, siempre visible.
     *
     * @param category la categoría de nombres
     * @return el nombre, o "" si no hay categoría que lo respalde; entonces la entidad no cambia
     */
    public static String give(Entity entity, String category, RandomSource drawRandom, Options options) {
        String name = draw(category, drawRandom, options);
        if (!name.isEmpty()) {
            entity.m_6593_(Component.m_237113_(name));
            entity.m_20340_(true);
        }
        return name;
    }

    /** Las categorías cargadas. */
    public static Set<String> kinds() {
        // The returned view belongs to the current load's immutable map and does not change after
        // a reload.
        return pools.keySet();
    }

    private static String pick(List<String> pool, RandomSource drawRandom) {
        // Empty lists return "" without consuming a random value.
        return pool.isEmpty() ? "" : pool.get(drawRandom.m_188503_(pool.size()));
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> entries,
                         ResourceManager resourceManager, ProfilerFiller profilerFiller) {
        // The key is the file path without namespace, so akumalib:npc_names/pirate.json and
        // other:npc_names/pirate.json merge into "pirate".
        Map<String, Pool> map = new HashMap<>();

        // Primero los de akumalib, después el resto por id
        entries.entrySet().stream()
                .sorted(Comparator.comparing((Map.Entry<ResourceLocation, JsonElement> entry)
                                -> !"akumalib".equals(entry.getKey().m_135827_()))
                        .thenComparing((entry) -> entry.getKey().toString()))
                .forEach((entry) -> {
                    try {
                        JsonObject json = GsonHelper.m_13918_(entry.getValue(), "npc names");
                        // A JSON root that is not an object throws here. That file is skipped, and
                        // earlier files for the same category stay merged.
                        map.computeIfAbsent(entry.getKey().m_135815_(), key -> new Pool()).add(json);
                    } catch (RuntimeException e) {
                        // Un fichero roto se salta y queda en el registro
                        LOGGER.error("NPC names {} skipped: {}", entry.getKey(), e.getMessage());
                    }
                });

        // Una categoría sin nombres de pila no sirve
        map.values().removeIf(pool -> pool.given.isEmpty());

        // The finished map is swapped in at once, so a draw never sees a half-loaded state.
        pools = Map.copyOf(map);
    }

    @Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Events {
        @SubscribeEvent
        public static void addReloadListeners(AddReloadListenerEvent event) {
            event.addListener(INSTANCE);
        }
    }
}
