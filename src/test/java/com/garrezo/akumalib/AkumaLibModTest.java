/*
 * Builds the mod, fires every registration event on its mod bus, then checks that an item, an
 * attribute, an effect and a menu exist and that the server config is in place with its default
 * multiplier.
 */
package com.garrezo.akumalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.init.AkumaAttributes;
import com.garrezo.akumalib.init.AkumaEffects;
import com.garrezo.akumalib.init.AkumaItems;
import com.garrezo.akumalib.init.AkumaMenus;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.junit.Test;

public class AkumaLibModTest {

    @Test
    public void constructingTheModFillsItsRegistries() {
        new AkumaLibMod();
        // Registry objects hold nothing until the register events run, so each get call below
        // needs this first.
        RegisterEvent.fireAll(FMLJavaModLoadingContext.get().getModEventBus());

        assertSame(AkumaItems.SMILE.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("akumalib", "smile")));
        // The attribute passes "Size" to registerAttribute, so this lookup holds only if that
        // method builds the id generic.size from it.
        assertSame(AkumaAttributes.SIZE.get(), ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("akumalib", "generic.size")));
        assertTrue(AkumaEffects.INVULNERABLE.isPresent());
        assertTrue(AkumaMenus.WORKSTATION.isPresent());
        // Type, spec and file name must all match on one config, so another config of a different
        // type cannot satisfy it.
        assertTrue(ModLoadingContext.get().getConfigs().stream()
                .anyMatch(c -> c.getType() == ModConfig.Type.SERVER && c.getSpec() == AkumaServerConfig.SPEC
                        && c.getFileName().equals("akumalib-server.toml")));
        // A delta of zero demands exactly 1.0.
        assertEquals(1.0, AkumaServerConfig.XP_MULTIPLIER.get(), 0.0);
    }
}
