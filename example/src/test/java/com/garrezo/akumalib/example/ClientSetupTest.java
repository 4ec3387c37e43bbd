package com.garrezo.akumalib.example;

import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.workstations.WorkstationMenu;
import com.garrezo.akumalib.client.NpcArmourLayer;
import com.garrezo.akumalib.client.WorkstationScreen;
import com.garrezo.akumalib.init.AkumaMenus;
import com.garrezo.akumalib.mixins.client.LivingEntityRendererLayersAccessor;
import com.garrezo.akumalib.renderers.layers.AwakenZoanSmokeLayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.renderers.morphs.MorphRenderer;

/** Client setup ties the workstation menu to its screen, and dresses the renderers the game made. */
public class ClientSetupTest {
    @Test
    public void theWorkstationMenuOpensTheWorkstationScreen() {
        Inventory inventory = Host.get().player().m_150109_();
        WorkstationMenu menu = new WorkstationMenu(1, inventory, BlockPos.f_121853_, null);
        assertTrue(MenuScreens.create(AkumaMenus.WORKSTATION.get(), menu, inventory, Component.m_237119_()) instanceof WorkstationScreen);
    }

    @Test
    public void aZoanFormsRendererCarriesTheAwakenedSmoke() {
        Host.get();
        Object renderer = ModMorphs.Client.MORPH_RENDERERS.get(ModMorphs.ZOU_HEAVY.get());
        assertTrue(renderer instanceof MorphRenderer);
        assertTrue(((LivingEntityRendererLayersAccessor) renderer).akumalib$layers().stream().anyMatch(AwakenZoanSmokeLayer.class::isInstance));
    }

    @Test
    public void aGruntsRendererWearsTheModsArmourLayer() {
        Host.get();
        Object renderer = Minecraft.m_91087_().m_91290_().f_114362_.get(ModEntities.GRUNT.get());
        assertTrue(((LivingEntityRendererLayersAccessor) renderer).akumalib$layers().stream().anyMatch(NpcArmourLayer.class::isInstance));
    }
}
