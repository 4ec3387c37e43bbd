/*
 * Gives each entity repeatable random results that depend on a world seed, a string key and the
 * entity's UUID. roll folds these three inputs into one 64-bit value, and pick and chance reduce
 * that value to a bounded int or a yes/no answer. The Entity overloads take the seed from the
 * entity's level. seed falls back to ambientSeed, which returns 0 when there is neither a client
 * level nor a running server.
 */
package com.garrezo.akumalib.api.entities;

import com.garrezo.akumalib.client.ClientRolls;
import com.garrezo.akumalib.mixins.BiomeManagerAccessor;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class AkumaRolls {

    private AkumaRolls() {
    }

    public static int pick(Entity entity, String key, int bound) {
        return pick(entity.m_20148_(), seed(entity.m_9236_()), key, bound);
    }

    public static boolean chance(Entity entity, String key, double odds) {
        return chance(entity.m_20148_(), seed(entity.m_9236_()), key, odds);
    }

    public static int pick(UUID entity, long seed, String key, int bound) {
        // The roll is read as unsigned, so a positive bound gives 0..bound-1 (bound 6 gives 0 to
        // 5); bound 0 throws ArithmeticException.
        return (int) Long.remainderUnsigned(roll(entity, seed, key), bound);
    }

    public static boolean chance(UUID entity, long seed, String key, double odds) {
        // The top 53 bits times 2^-53 give a double in [0, 1): odds 0.25 passes about a quarter of
        // rolls, odds at or below 0 never pass and odds at or above 1 always pass.
        return (roll(entity, seed, key) >>> 11) * 0x1.0p-53 < odds;
    }

    public static long roll(UUID entity, long seed, String key) {
        // Mixing after each XOR keeps the seed, the key salt and the UUID halves from cancelling
        // each other out.
        long hash = seed ^ saltBits(key);
        hash = mix(hash) ^ entity.getMostSignificantBits();
        hash = mix(hash) ^ entity.getLeastSignificantBits();
        return mix(hash);
    }

    public static long seed(@Nullable Level level) {
        if (level instanceof ServerLevel server) {
            return hashed(server.m_7328_());
        }
        if (level != null) {
            return ((BiomeManagerAccessor) level.m_7062_()).akumalib$biomeZoomSeed();
        }
        return ambientSeed();
    }

    public static long ambientSeed() {
        if (FMLEnvironment.dist.isClient() && !EffectiveSide.get().isServer()) {
            Level level = ClientRolls.level();
            return level == null ? 0L : seed(level);
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? 0L : hashed(server.m_129910_().m_246337_().m_245499_());
    }

    /**
     * One-entry cache of the last seed and its hashed value. The whole pair is swapped as a new
     * array through a volatile field, so a reader never sees one seed's hash paired with another
     * seed.
     */
    private static final class Hashed {

        static volatile long[] last = {0L, BiomeManager.m_47877_(0L)};
    }

    private static long hashed(long seed) {
        long[] last = Hashed.last;
        if (last[0] == seed) {
            return last[1];
        }
        long hashed = BiomeManager.m_47877_(seed);
        Hashed.last = new long[]{seed, hashed};
        return hashed;
    }

    private static long saltBits(String key) {
        // FNV-1a over the key's UTF-8 bytes gives each key its own 64-bit salt.
        long hash = 0xCBF29CE484222325L;
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
            hash = (hash ^ (b & 0xFF)) * 0x100000001B3L;
        }
        return hash;
    }

    private static long mix(long x) {
        x = (x ^ (x >>> 30)) * 0xBF58476D1CE4E5B9L;
        x = (x ^ (x >>> 27)) * 0x94D049BB133111EBL;
        return x ^ (x >>> 31);
    }
}
