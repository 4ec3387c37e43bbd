package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.workstations.WorkstationMenu;
import com.garrezo.akumalib.client.race.AntennaeModel;
import com.garrezo.akumalib.client.race.WingsModel;
import com.garrezo.akumalib.init.AkumaEntities;
import com.garrezo.akumalib.init.AkumaMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import xyz.pixelatedw.mineminenomi.renderers.entities.mobs.OPHumanoidRenderer;

/**
 * Subscribes on the mod event bus and only on the physical client, so these handlers never run on
 * a dedicated server where the renderer, model and screen classes are absent.
 */
@Mod.EventBusSubscriber
        (modid = "akumalib",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class AkumaClientSetup {
    private AkumaClientSetup() { }

    @SubscribeEvent
    public static void registerKeys(final RegisterKeyMappingsEvent event) {
        event.register(AkumaKeyMappings.PROFESSIONS);
        event.register(AkumaKeyMappings.TALENTS);
    }

    @SubscribeEvent
    public static void registerLayers(final EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each layer location gets its own factory; an unregistered location fails when a renderer
        // bakes that model.
        event.registerLayerDefinition(WingsModel.SKYPIEAN, WingsModel::createSkypieanLayer);
        event.registerLayerDefinition(WingsModel.SHANDIA, WingsModel::createShandiaLayer);
        event.registerLayerDefinition(WingsModel.BIRKAN, WingsModel::createBirkanLayer);
        event.registerLayerDefinition(AntennaeModel.LAYER, AntennaeModel::createLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(AkumaEntities.MARINE_RECRUITER.get(),
                context -> new OPHumanoidRenderer.Factory(context).m_174009_(context));
    }

    @SubscribeEvent
    public static void clientSetup(final FMLClientSetupEvent event) {
        // Screen registration is queued with enqueueWork because client setup runs in parallel
        // across mods and the screen registry is not synchronized.
        event.enqueueWork(() -> MenuScreens.m_96206_(AkumaMenus.WORKSTATION.get(),
                (menu, inventory, title) -> new WorkstationScreen((WorkstationMenu) menu, inventory, title)));
    }
}
