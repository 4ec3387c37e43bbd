package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.titles.AkumaTitles;
import com.garrezo.akumalib.api.titles.TitleInfo;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The client-side mirror of the server's {@link AkumaTitles}: the full catalogue, which of its
 * titles the player holds, and which one is worn. Everything is reset on logging out.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientTitles {

    private static List<TitleInfo> titles = List.of();
    private static Set<ResourceLocation> held = Set.of();
    private static @Nullable ResourceLocation worn;

    private ClientTitles() {
    }

    /** Replace the whole catalogue. */
    public static void setTitles(List<TitleInfo> infos) {
        // Copied so callers cannot change the mirror afterwards; the replaced list is never
        // mutated in place.
        titles = List.copyOf(infos);
    }

    /** Replace the held set and the worn title. */
    public static void setState(Set<ResourceLocation> heldIds, @Nullable ResourceLocation wornId) {
        // Held and worn are set independently; a worn id the player does not hold is kept but
        // reported by worn() as empty.
        held = Set.copyOf(heldIds);
        worn = wornId;
    }

    @SubscribeEvent
    public static void loggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Resetting on logout keeps the next server's catalogue and state from mixing with this
        // one's.
        titles = List.of();
        held = Set.of();
        worn = null;
    }

    public static List<TitleInfo> all() {
        return titles;
    }

    public static boolean holds(TitleInfo info) {
        return held.contains(info.id());
    }

    public static Optional<TitleInfo> worn() {
        // Yields empty when nothing is worn, the worn id is not in the catalogue, or it is not
        // held.
        return titles.stream().filter(info -> info.id().equals(worn) && holds(info)).findFirst();
    }

    /** Whether the player may see it: hidden titles show only to their holder. */
    public static boolean visible(TitleInfo info) {
        return !info.hidden() || holds(info);
    }

    /** The categories with visible titles: professions first, general last, the rest between, each by name. */
    public static List<ResourceLocation> categories() {
        Set<ResourceLocation> present = new LinkedHashSet<>();
        // Only categories that still have a title the player may see are listed, so a category
        // holding only unheld hidden titles disappears.
        titles.stream().filter(ClientTitles::visible).forEach(info -> present.add(info.category()));
        return present.stream()
                .sorted(Comparator.<ResourceLocation>comparingInt(
                                cat -> cat.equals(AkumaTitles.PROFESSIONS) ? 0
                                        : cat.equals(AkumaTitles.GENERAL) ? 2 : 1)
                        .thenComparing(cat -> categoryName(cat).getString()))
                .toList();
    }

    /** The titles of one category, visible to the player, by their order and then by name. */
    public static List<TitleInfo> titles(ResourceLocation category) {
        return titles.stream()
                .filter(info -> info.category().equals(category) && visible(info))
                .sorted(Comparator.comparingInt(TitleInfo::order)
                        .thenComparing(info -> info.name().getString()))
                .toList();
    }

    /** A category's display name: {@code title_category.<namespace>.<path>}, else the path, tidied. */
    public static Component categoryName(ResourceLocation category) {
        String key = "title_category." + category.m_135827_() + "." + category.m_135815_();
        // Without a translation the path becomes the name: "rare_drops" reads "Rare drops".
        if (I18n.m_118936_(key)) {
            return Component.m_237115_(key);
        }
        String fallback = category.m_135815_().replace('_', ' ');
        return Component.m_237113_(fallback.isEmpty() ? fallback
                : Character.toUpperCase(fallback.charAt(0)) + fallback.substring(1));
    }
}
