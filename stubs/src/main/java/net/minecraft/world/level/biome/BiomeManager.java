// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.BiomeManager: keeps the hashed biome zoom seed; m_47877_ hashes a world seed.
package net.minecraft.world.level.biome;

import com.google.common.hash.Hashing;

public class BiomeManager {
    /** biomeZoomSeed (SRG id a guess) */
    private final long f_47863_;

    public BiomeManager(long biomeZoomSeed) {
        this.f_47863_ = biomeZoomSeed;
    }

    /** obfuscateSeed(seed): the first 8 bytes of the SHA-256 of the seed. */
    @SuppressWarnings("deprecation")
    public static long m_47877_(long seed) {
        return Hashing.sha256().hashLong(seed).asLong();
    }
}
