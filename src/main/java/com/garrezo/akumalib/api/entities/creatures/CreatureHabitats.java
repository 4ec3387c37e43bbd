package com.garrezo.akumalib.api.entities.creatures;

import com.garrezo.akumalib.api.common.BiomeNames;
import com.garrezo.akumalib.api.traps.TrapCatches;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Turns the spawn and trap data into lines describing where a creature lives: its wild spawns
 * and the traps that catch it.
 */
public final class CreatureHabitats {

    private CreatureHabitats() {
    }

    /**
     * Every place worth looking for {@code type}, or an empty list if it has neither a wild
     * spawn nor a trap catch.
     */
    public static List<Component> describe(MinecraftServer server, EntityType<?> type) {
        List<Component> lines = new ArrayList<>();

        // A creature may have several wild spawns; the union of all of them is shown.
        var spawns = CreatureSpawns.INSTANCE.entries().stream()
            .filter(spawn -> spawn.entity() == type).toList();
        if (!spawns.isEmpty()) {
            // The heading only appears when the creature has at least one wild spawn, so a
            // creature without spawns adds no lines here.
            lines.add(Component.m_237115_("akumalib.habitat.wild").m_130940_(ChatFormatting.GOLD));
            Set<ResourceLocation> names = new LinkedHashSet<>();
            boolean anyBiome = false;
            boolean onlyOpenSky = true;
            boolean onlyUnderground = true;
            int highest = Integer.MIN_VALUE;
            int lowest = Integer.MAX_VALUE;
            Set<CreatureSpawns.Time> times = new HashSet<>();
            for (var spawn : spawns) {
                // An entry with neither biome ids nor biome tags spawns in every biome. One such
                // entry makes the whole list read as "any biome", however many named biomes the
                // other entries add.
                anyBiome |= spawn.biomeIds().isEmpty() && spawn.biomeTags().isEmpty();
                names.addAll(BiomeNames.resolve(server, spawn.biomeIds(), spawn.biomeTags()));
                // Open sky and underground are shown only when every entry demands them. A single
                // entry without the requirement clears the flag.
                onlyOpenSky &= spawn.requiresSky();
                onlyUnderground &= spawn.underground();
                // An entry without max_y carries Integer.MAX_VALUE, so highest becomes MAX_VALUE
                // and the max line is skipped. For example, limits of 40 and no limit mean no
                // upper bound is shown.
                highest = Math.max(highest, spawn.maxY());
                // Likewise, one entry without min_y keeps lowest at Integer.MIN_VALUE, and no min
                // line is shown.
                lowest = Math.min(lowest, spawn.minY());
                times.add(spawn.time());
            }
            // An empty set is passed when any entry covers every biome, so the collected names are
            // dropped in that case.
            lines.addAll(BiomeNames.lines(anyBiome ? Set.of() : names));
            if (onlyOpenSky) {
                lines.add(BiomeNames.indent(Component.m_237115_("akumalib.habitat.open_sky")));
            }
            if (onlyUnderground) {
                lines.add(BiomeNames.indent(Component.m_237115_("akumalib.habitat.underground")));
            }
            // The day or night hint is shown only when all entries agree on one time that is not
            // ANY. Mixing DAY and NIGHT, or any ANY, shows nothing.
            if (times.size() == 1 && !times.contains(CreatureSpawns.Time.ANY)) {
                boolean night = times.contains(CreatureSpawns.Time.NIGHT);
                lines.add(BiomeNames.indent(Component.m_237115_(
                    night ? "akumalib.habitat.night" : "akumalib.habitat.day")));
            }
            if (lowest != Integer.MIN_VALUE) {
                lines.add(BiomeNames.indent(Component.m_237110_("akumalib.habitat.min_y", lowest)));
            }
            if (highest != Integer.MAX_VALUE) {
                lines.add(BiomeNames.indent(Component.m_237110_("akumalib.habitat.max_y", highest)));
            }
        }

        // A creature may be caught by several trap entries; as with the spawns, the union is shown.
        var catches = TrapCatches.INSTANCE.entries().stream()
            .filter(entry -> entry.entity() == type).toList();
        if (!catches.isEmpty()) {
            lines.add(Component.m_237115_("akumalib.habitat.traps").m_130940_(ChatFormatting.GOLD));
            Set<ResourceLocation> names = new LinkedHashSet<>();
            Set<ResourceLocation> traps = new LinkedHashSet<>();
            boolean anyBiome = false;
            boolean openEverywhere = false;
            boolean onlyOpenSky = true;
            for (var entry : catches) {
                // Same rule as for spawns: one biome-less trap entry means any biome.
                anyBiome |= entry.biomeIds().isEmpty() && entry.biomeTags().isEmpty();
                names.addAll(BiomeNames.resolve(server, entry.biomeIds(), entry.biomeTags()));
                // One entry with an empty trap list is enough to suppress the trap list for the
                // whole creature.
                openEverywhere |= entry.traps().isEmpty();
                traps.addAll(entry.traps());
                onlyOpenSky &= entry.requiresSky();
            }
            lines.addAll(BiomeNames.lines(anyBiome ? Set.of() : names));
            if (onlyOpenSky) {
                lines.add(BiomeNames.indent(Component.m_237115_("akumalib.habitat.open_sky")));
            }
            // An entry without traps accepts any trap, so no list is shown then. Otherwise the
            // trap blocks are listed by name; ids of unregistered blocks are skipped.
            if (!openEverywhere && !traps.isEmpty()) {
                // Names are joined with ", " only between shown entries, so skipped unregistered
                // ids leave no stray separator.
                MutableComponent names2 = Component.m_237119_();
                boolean first = true;
                for (var trap : traps) {
                    if (ForgeRegistries.BLOCKS.containsKey(trap)) {
                        names2.m_7220_(first ? Component.m_237119_() : Component.m_237113_(", "))
                            .m_7220_(ForgeRegistries.BLOCKS.getValue(trap).m_49954_());
                        first = false;
                    }
                }
                lines.add(BiomeNames.indent(Component.m_237110_("akumalib.habitat.only_traps", names2)));
            }
        }
        return lines;
    }
}
