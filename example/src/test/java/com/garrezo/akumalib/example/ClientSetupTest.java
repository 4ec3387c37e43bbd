package com.garrezo.akumalib.example;

import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.renderers.ThrownSpearRenderer;
import com.garrezo.akumalib.api.renderers.TornGroundRenderer;
import com.garrezo.akumalib.api.workstations.WorkstationMenu;
import com.garrezo.akumalib.client.WorkstationScreen;
import com.garrezo.akumalib.client.race.MinkFeaturesLayer;
import com.garrezo.akumalib.init.AkumaEntities;
import com.garrezo.akumalib.init.AkumaMenus;
import com.garrezo.akumalib.mixins.client.LivingEntityRendererLayersAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.junit.Test;

/** Client setup ties the workstation menu to its screen, and the mod's renderers and layers reach the dispatcher. */
public class ClientSetupTest {
    @Test
    public void theWorkstationMenuOpensTheWorkstationScreen() {
        Inventory inventory = Host.get().player().m_150109_();
        WorkstationMenu menu = new WorkstationMenu(1, inventory, BlockPos.f_121853_, null);
        assertTrue(MenuScreens.create(AkumaMenus.WORKSTATION.get(), menu, inventory, Component.m_237119_()) instanceof WorkstationScreen);
    }

    @Test
    public void theDispatcherDrawsTheModsEntitiesAndThePlayerWearsTheRaceLayers() {
        Host.get();
        EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
        assertTrue(dispatcher.f_114362_.get(AkumaEntities.TORN_GROUND.get()) instanceof TornGroundRenderer);
        assertTrue(dispatcher.f_114362_.get(AkumaEntities.THROWN_SPEAR.get()) instanceof ThrownSpearRenderer);
        assertTrue(dispatcher.f_114362_.get(AkumaEntities.MARINE_RECRUITER.get()) instanceof LivingEntityRenderer);
        LivingEntityRenderer<?, ?> own = (LivingEntityRenderer<?, ?>) dispatcher.m_114382_(Minecraft.m_91087_().f_91074_);
        assertTrue(((LivingEntityRendererLayersAccessor) own).akumalib$layers().stream().anyMatch(MinkFeaturesLayer.class::isInstance));
    }
}
