/*
 * Chooses a Logia terrain mode for a fruit item by looking up its registry id in override entries
 * of the form "id=MODE", falling back to a default. The item and key overloads read the default
 * and the override list from the server config. Until that config is loaded, they return
 * PERMANENT.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.config.AkumaServerConfig;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Per-fruit Logia terrain mode, read from the server config's override list
 * ("fruit_id=MODE"), falling back to the configured default. Returns
 * PERMANENT while the server config is not loaded.
 */
public enum LogiaTerrain {
    PERMANENT,
    TEMPORARY,
    OFF;

    public static LogiaTerrain of(Item item) {
        return of(ForgeRegistries.ITEMS.getKey(item));
    }

    public static LogiaTerrain of(@Nullable ResourceLocation key) {
        if (!AkumaServerConfig.SPEC.isLoaded())
            return PERMANENT;
        return of(key,
                AkumaServerConfig.LOGIA_AWAKENING_TERRAIN.get(),
                AkumaServerConfig.LOGIA_AWAKENING_TERRAIN_FRUITS.get());
    }

    /**
     * Every entry is checked, so when several match the same id the last valid one wins. Entries
     * without '=' are skipped, and a null key always yields the fallback. Example: "mod:fruit=
     * temporary" matches mod:fruit and gives TEMPORARY after trimming and upper-casing.
     */
    public static LogiaTerrain of(@Nullable ResourceLocation key, LogiaTerrain fallback, List<? extends String> overrides) {
        LogiaTerrain result = fallback;
        for (String entry : overrides) {
            int eq = entry.indexOf('=');
            if (eq < 0 || key == null)
                continue;
            // tryParse can return null for a malformed id, and then the equals check below is
            // false.
            ResourceLocation entryKey = ResourceLocation.m_135820_(entry.substring(0, eq).trim());
            if (key.equals(entryKey)) {
                try {
                    result = LogiaTerrain.valueOf(entry.substring(eq + 1).trim().toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException bad) {
                    // malformed config entry: keep the previous value
                }
            }
        }
        return result;
    }
}
