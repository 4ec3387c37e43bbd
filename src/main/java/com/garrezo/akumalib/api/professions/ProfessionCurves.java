package com.garrezo.akumalib.api.professions;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.garrezo.akumalib.config.ProfessionSettings;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

/**
 * Datapack-tunable curves: {@code data/<namespace>/professions/<profession path>.json}
 * overrides the default curve a profession declares.
 *
 * <p>The JSON is a {@link ProfessionCurve#CODEC serialized curve} of
 * {@code { "base_xp": <number>, "exponent": <number> }}.
 */
public final class ProfessionCurves extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = (new GsonBuilder()).create();
    public static final String DIRECTORY = "professions";
    /**
     * Must be registered as a server reload listener for datapack curves to load.
     */
    public static final ProfessionCurves INSTANCE = new ProfessionCurves();

    private Map<ResourceLocation, ProfessionCurve> curves = Map.of();

    private ProfessionCurves() {
        super(GSON, DIRECTORY);
    }

    /**
     * @return the curve to use for {@code profession}: the {@link ProfessionSettings configured line}
     *         when one exists, else {@link #fromData(Profession)}
     */
    public static ProfessionCurve get(Profession profession) {
        ProfessionSettings.Line line = ProfessionSettings.line(profession.getId());
        // A configured line beats both the datapack file and the default.
        return line != null ? line.curve() : fromData(profession);
    }

    /**
     * @return the datapack curve for {@code profession}, or its default curve when none was loaded,
     *         without the configured line
     */
    public static ProfessionCurve fromData(Profession profession) {
        // Keys are file ids, so data/ns/professions/path.json matches the profession ns:path.
        ProfessionCurve curve = INSTANCE.curves.get(profession.getId());
        return curve != null ? curve : profession.getDefaultCurve();
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> object, ResourceManager pResourceManager, ProfilerFiller pProfiler) {
        Map<ResourceLocation, ProfessionCurve> parsed = new HashMap<>();
        object.forEach((id, json) -> ProfessionCurve.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> LOGGER.error("Invalid profession curve {}: {}", id, error))
                .ifPresent(curve -> parsed.put(id, curve)));

        // The map is swapped as a whole, so readers see either the old set or the new set, and
        // curves removed from datapacks fall back to the defaults.
        this.curves = Map.copyOf(parsed);
        LOGGER.debug("Loaded {} profession curve(s)", parsed.size());
    }
}
