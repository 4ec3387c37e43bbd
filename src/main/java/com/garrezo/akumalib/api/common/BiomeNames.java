package com.garrezo.akumalib.api.common;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Renders a habitat list as indented chat lines: ids and tags resolved to translated biome names,
 * folded over several lines when long, and an empty list read as a habitat that is anywhere.
 */
public final class BiomeNames {

    /** Biome names per line. */
    private static final int PER_LINE = 3;

    private BiomeNames() {
    }

    /**
     * Resolves ids and tags to the one set they name, ordered and deduplicated - an id and a tag
     * that cover the same biome count once. Unknown ids and tags are skipped.
     */
    public static Set<ResourceLocation> resolve(MinecraftServer server, List<ResourceLocation> biomes, List<TagKey<Biome>> tags) {
        // Ids and tags are read from the server's registry of biomes, so datapack biomes count
        // too.
        Registry<Biome> registry = server.m_206579_().m_175515_(Registries.f_256952_);
        Set<ResourceLocation> result = new LinkedHashSet<>();
        for (ResourceLocation id : biomes)
            if (registry.m_7804_(id))
                result.add(id);
        for (TagKey<Biome> tag : tags)
            registry.m_203431_(tag).ifPresent(holders -> holders.forEach(holder ->
                    holder.m_203543_().ifPresent(key -> result.add(key.m_135782_()))));
        return result;
    }

    /**
     * The chat lines for a raw spawn list: resolved and folded, or the "anywhere" line when both
     * lists are empty.
     */
    public static List<Component> lines(MinecraftServer server, List<ResourceLocation> biomes, List<TagKey<Biome>> tags) {
        // Empty input lists skip the registry lookup. But lists whose every entry is unknown
        // resolve to an empty set, and that also produces the "anywhere" line.
        return lines(biomes.isEmpty() && tags.isEmpty() ? Set.of() : resolve(server, biomes, tags));
    }

    /**
     * Folds the biomes into lines of up to {@link #PER_LINE} comma-separated names, each translated
     * from {@code biome.<namespace>.<path>}.
     */
    public static List<Component> lines(Set<ResourceLocation> biomes) {
        List<Component> lines = new ArrayList<>();
        if (biomes.isEmpty()) {
            lines.add(indent(Component.m_237115_("akumalib.habitat.anywhere")));
            return lines;
        }

        MutableComponent line = null;
        int onLine = 0;
        int remaining = biomes.size();
        for (ResourceLocation biome : biomes) {
            remaining--;
            MutableComponent name = Component.m_237115_("biome." + biome.m_135827_() + "." + biome.m_135815_());
            line = line == null ? name : line.m_7220_(name);
            onLine++;
            // Each name is followed by a comma unless it is the last overall, so a comma also ends
            // any line that wraps.
            if (remaining > 0)
                line.m_130946_(",");
            // A line is closed after PER_LINE names or after the last name. For example, five
            // names give lines of three and two.
            if (onLine == PER_LINE || remaining == 0) {
                lines.add(indent(line));
                line = null;
                onLine = 0;
            } else
                line.m_130946_(" ");
        }
        return lines;
    }

    /** Two leading spaces and gray text, so a habitat block sits apart from the flow around it. */
    public static Component indent(Component line) {
        // The gray style is set on the outer component, so children without their own colour
        // inherit it.
        return Component.m_237113_("  ").m_7220_(line).m_130940_(ChatFormatting.GRAY);
    }
}
