/*
 * Loads one talent web per JSON file of the talent_webs data directory, keyed by the file's
 * resource location, and holds them in a static map that get, all and sync read. Each reload
 * parses every file, logs and skips those that fail, and swaps the whole map at once; set replaces
 * it from outside with webs keyed by their own profession.
 */
package com.garrezo.akumalib.api.professions.talents;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncTalentWebsPacket;
import com.mojang.logging.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * Loads the talent webs from the data packs (data/&lt;ns&gt;/talent_webs/), keyed by profession.
 */
public final class TalentWebs extends SimpleJsonResourceReloadListener
{
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().create();
    public static final String DIRECTORY = "talent_webs";
    public static final TalentWebs INSTANCE = new TalentWebs();

    /**
     * Volatile and never changed in place: each load builds a fresh immutable map, so a reader
     * sees either the old or the new set of webs.
     */
    private static volatile Map<ResourceLocation, TalentWeb> webs = Map.of();

    private TalentWebs()
    {
        super(GSON, DIRECTORY);
    }

    @Nullable
    public static TalentWeb get(ResourceLocation profession)
    {
        return webs.get(profession);
    }

    public static Collection<TalentWeb> all()
    {
        // Returns the values of the map current at the call; a later reload swaps the map and
        // leaves this collection unchanged.
        return webs.values();
    }

    public static void set(Collection<TalentWeb> webs)
    {
        Map<ResourceLocation, TalentWeb> map = new HashMap<>();
        // If two webs name the same profession, the later one wins.
        webs.forEach(web -> map.put(web.profession(), web));
        TalentWebs.webs = Map.copyOf(map);
    }

    /** Synchronizes the webs to a player, or to all of them ({@code null}). */
    public static void sync(@Nullable ServerPlayer player)
    {
        // Packs a snapshot of every loaded web; legacy milestones are left out by
        // TalentWeb.encode.
        SyncTalentWebsPacket packet = new SyncTalentWebsPacket(List.copyOf(webs.values()));
        if (player == null)
        {
            AkumaNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
        }
        else if (player.f_8906_ != null && player.f_8906_.m_6198_())
        {
            AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    protected void apply(Map<ResourceLocation, JsonElement> json, ResourceManager manager, ProfilerFiller profiler)
    {
        Map<ResourceLocation, TalentWeb> loaded = new HashMap<>();
        json.forEach((profession, element) -> {
            try
            {
                loaded.put(profession, TalentWeb.fromJson(profession, GsonHelper.m_13918_(element, "talent web")));
            }
            catch (RuntimeException e)
            {
                // Catching here lets one bad file, such as a link naming an unknown node, be
                // logged without stopping the other webs from loading.
                LOGGER.error("Invalid talent web {}: {}", profession, e.getMessage());
            }
        });
        webs = Map.copyOf(loaded);
        LOGGER.debug("Loaded {} talent web(s)", loaded.size());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> json, ResourceManager manager, ProfilerFiller profiler)
    {
        apply(json, manager, profiler);
    }
}
