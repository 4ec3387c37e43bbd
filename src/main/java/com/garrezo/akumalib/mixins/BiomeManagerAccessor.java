/*
 * Exposes BiomeManager's private biome zoom seed through a read-only getter.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.world.level.biome.BiomeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BiomeManager.class)
public interface BiomeManagerAccessor {

    @Accessor("biomeZoomSeed")
    long akumalib$biomeZoomSeed();
}
