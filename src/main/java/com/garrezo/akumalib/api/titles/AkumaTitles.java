package com.garrezo.akumalib.api.titles;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncTitleStatePacket;
import com.garrezo.akumalib.network.SyncTitlesPacket;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * Server-side operations on titles: who holds which title, who is wearing it, and how clients are
 * kept up to date. Other mods read status through this class or the capability itself
 * ({@link #getData(Player)}).
 */
public final class AkumaTitles {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Minimum interval between two worn title changes requested by the player. */
    private static final int WEAR_EVERY_TICKS = 10;

    /** Built-in category for profession milestone titles. */
    public static final ResourceLocation PROFESSIONS = new ResourceLocation("akumalib", "professions");

    /** Default category for titles. */
    public static final ResourceLocation GENERAL = new ResourceLocation("akumalib", "general");

    /**
     * Insertion order is kept so code titles come out in the order they were registered.
     */
    private static final Map<ResourceLocation, Title> CODE = new LinkedHashMap<>();
    /**
     * Replaced as a whole on every data pack reload rather than edited in place.
     */
    private static Map<ResourceLocation, Title> dataTitles = Map.of();

    /**
     * Cached merge of code, profession and data titles; null means it must be rebuilt on the next
     * read.
     */
    @Nullable
    private static volatile Map<ResourceLocation, Title> all;

    private AkumaTitles() {
    }

    /**
     * Registers a title in code.
     * 
     * @throws IllegalArgumentException if another code title already uses the id
     */
    public static synchronized void register(Title title) {
        if (CODE.putIfAbsent(title.getId(), title) != null) {
            throw new IllegalArgumentException("Two titles with the id " + title.getId());
        }

        // Drops the cache so the next read includes the new title.
        all = null;
    }

    /** Replaces the set of data pack titles (called by {@link TitleLoader}). */
    static synchronized void setDataTitles(Map<ResourceLocation, Title> map) {
        // Copied so that later changes to the loader's map cannot reach the cache.
        dataTitles = Map.copyOf(map);
        all = null;
    }

    /** The id of the profession milestone title, generated from the profession's own. */
    public static ResourceLocation professionTitleId(Profession profession, int level) {
        ResourceLocation id = profession.getId();
        // Example: profession "akumalib:hunter" at level 2 gives "akumalib:profession/hunter/2".
        return new ResourceLocation(id.m_135827_(), "profession/" + id.m_135815_() + "/" + level);
    }

    /** All titles currently defined: code + profession milestones + data pack (in that order). */
    public static Collection<Title> all() {
        return map().values();
    }

    /**
     * Double-checked build: reads the volatile cache once and rebuilds under the class lock only
     * when it is empty.
     */
    private static Map<ResourceLocation, Title> map() {
        Map<ResourceLocation, Title> map = all;
        if (map == null) {
            synchronized (AkumaTitles.class) {
                map = new LinkedHashMap<>(CODE);
                // Starts at 0 and is raised before use, so the first profession gets order block
                // 1000.
                int professionOrder = 0;

                for (Profession profession : AkumaProfessionRegistry.all()) {
                    professionOrder++;

                    for (Profession.LevelTitle levelTitle : profession.getTitles()) {
                        ResourceLocation id = professionTitleId(profession, levelTitle.level());

                        // putIfAbsent lets a code title with the same id take the place of the
                        // generated milestone.
                        map.putIfAbsent(id, Title.builder(id, Component.m_237115_(levelTitle.translationKey()))
                                .category(PROFESSIONS)
                                .iconTexture(profession.getIconTexture())
                                .icon(profession::getIcon)
                                .order(professionOrder * 1000 + levelTitle.level())
                                .condition(TitleCondition.professionLevel(profession.getId(), levelTitle.level()))
                                .build());
                    }
                }

                for (Title title : dataTitles.values()) {
                    // Code and profession titles always win an id clash; the data pack title is
                    // dropped.
                    if (map.putIfAbsent(title.getId(), title) != null) {
                        LOGGER.warn("Data pack title {} ignored: a mod already has a title with that id", title.getId());
                    }
                }

                // Published only once fully built, so readers outside the lock never see a
                // half-filled map.
                all = map;
            }
        }

        return map;
    }

    @Nullable
    public static Title get(ResourceLocation id) {
        return map().get(id);
    }

    public static Optional<TitleData> getData(Player player) {
        return player.getCapability(TitleData.CAPABILITY).resolve();
    }

    /** Whether the player holds the title at this moment, granted or via its own condition. */
    public static boolean holds(ServerPlayer player, Title title) {
        // A player without the capability can still hold the title through its condition.
        return getData(player).map(d -> d.getGranted().contains(title.getId())).orElse(false)
                || title.getCondition().test(player);
    }

    /** The ids of every title the player may show at this moment. */
    public static Set<ResourceLocation> held(ServerPlayer player) {
        Set<ResourceLocation> held = new HashSet<>();
        for (Title title : all()) {
            if (holds(player, title)) {
                held.add(title.getId());
            }
        }
        return held;
    }

    /** Permanently grants a title. */
    public static boolean grant(ServerPlayer player, ResourceLocation id) {
        // Refreshes even when nothing was granted, since a condition may have changed the held
        // set.
        boolean granted = getData(player).map(d -> d.grant(id)).orElse(false);
        refresh(player);
        return granted;
    }

    public static boolean revoke(ServerPlayer player, ResourceLocation id) {
        boolean revoked = getData(player).map(d -> d.revoke(id)).orElse(false);
        refresh(player);
        return revoked;
    }

    /**
     * Wears a title or hides the title (null). A granted title can only be worn by whoever may
     * show it; a title whose condition is met is accepted even if not granted.
     *
     * @return whether it was applied
     */
    public static boolean wear(ServerPlayer player, @Nullable ResourceLocation id) {
        TitleData data = getData(player).orElse(null);
        if (data == null) {
            return false;
        }

        // A null id hides the title and skips the holding check.
        if (id != null) {
            Title title = get(id);
            if (title == null || !holds(player, title)) {
                return false;
            }
        }

        data.setWorn(id);
        refresh(player);
        return true;
    }

    /** Same as {@link #wear}, but honors the minimum interval between two changes. */
    public static boolean wearAsked(ServerPlayer player, @Nullable ResourceLocation id) {
        TitleData data = getData(player).orElse(null);
        // Server tick count, used as the clock for the rate limit.
        int now = player.f_8924_.m_129921_();
        if (data == null || data.wornLately(now, WEAR_EVERY_TICKS)) {
            return false;
        }

        // Stamped before the attempt, so a refused change still uses up the interval.
        data.setWornAt(now);
        return wear(player, id);
    }

    /** The title the player is showing at this moment, if they may still show it. */
    public static Optional<Title> getWorn(ServerPlayer player) {
        // A worn id whose title is gone or no longer held yields empty, while the stored id stays
        // the same.
        return getData(player).map(TitleData::getWorn)
                .map(AkumaTitles::get)
                .filter(title -> holds(player, title));
    }

    /**
     * Notifies a player that their held titles or worn title changed: sends the client what has
     * changed since the last time, and updates the name in the tab list as well.
     */
    public static void refresh(ServerPlayer player) {
        TitleData data = getData(player).orElse(null);
        if (data == null) {
            return;
        }

        Set<ResourceLocation> held = held(player);
        ResourceLocation worn = data.getWorn();

        // Packets are only sent once the connection exists and is open.
        if (player.f_8906_ != null && player.f_8906_.m_6198_()) {
            // Sends only when the held set or the worn id differs from what was last sent.
            if (!held.equals(data.getSentHeld()) || !Objects.equals(worn, data.getSentWorn())) {
                data.setSent(held, worn);
                AkumaNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player), new SyncTitleStatePacket(held, worn));
            }
        }

        // Only touches the tab list once this instance is the one the player list holds for this
        // UUID.
        if (player.f_8924_.m_6846_().m_11259_(player.m_20148_()) == player) {
            // A worn title the player no longer holds shows as the empty string.
            String wornString = worn != null && held.contains(worn) ? worn.toString() : "";
            if (!wornString.equals(data.getShown())) {
                data.setShown(wornString);
                player.refreshTabListName();
            }
        }
    }

    /**
     * Sends title definitions to one client or to everyone.
     */
    public static void syncDefinitions(MinecraftServer server, @Nullable ServerPlayer player) {
        List<TitleInfo> infos = new ArrayList<>();
        // Built per send because descriptions and icons can depend on the server.
        all().forEach(title -> infos.add(title.toInfo(server)));

        SyncTitlesPacket packet = new SyncTitlesPacket(infos);
        if (player != null) {
            AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        } else {
            AkumaNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
        }
    }
}
