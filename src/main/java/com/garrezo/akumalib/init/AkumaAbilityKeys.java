/*
 * Holds one static ability component key, BLOCK_TRIGGER, whose id sits under the library's mod id.
 */
package com.garrezo.akumalib.init;

import com.garrezo.akumalib.AkumaLibMod;

import net.minecraft.resources.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;

/**
 * The library's own ability component keys, under the akumalib namespace.
 */
public final class AkumaAbilityKeys
{
    /**
     * A single instance created when the class loads and shared by every reader of this field.
     */
    public static final AbilityComponentKey<AbilityComponent> BLOCK_TRIGGER =
            new AbilityComponentKey<>(new ResourceLocation(AkumaLibMod.MODID, "block_trigger"));

    private AkumaAbilityKeys()
    {
    }
}
