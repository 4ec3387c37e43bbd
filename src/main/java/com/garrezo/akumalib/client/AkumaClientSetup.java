/*
 * Registers this mod's client-only content on Forge's mod event bus: two key mappings, the model
 * layer definitions for race features and a dragon model, renderers for three entity types, and a
 * screen factory for the workstation menu. Forge calls each static handler when its event fires,
 * and the Forge lifecycle sets the order of those calls. The class holds no state and cannot be
 * instantiated, so these annotated handlers are its only entry points.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.races.AkumaMinks;
import com.garrezo.akumalib.api.races.AkumaSnakes;
import com.garrezo.akumalib.api.renderers.ThrownSpearRenderer;
import com.garrezo.akumalib.api.renderers.TornGroundRenderer;
import com.garrezo.akumalib.api.workstations.WorkstationMenu;
import com.garrezo.akumalib.client.models.DragonThirteenModel;
import com.garrezo.akumalib.client.race.AntennaeModel;
import com.garrezo.akumalib.client.race.DwarfFeaturesModel;
import com.garrezo.akumalib.client.race.FishmanFeaturesModel;
import com.garrezo.akumalib.client.race.HornsModel;
import com.garrezo.akumalib.client.race.MerfolkTailModel;
import com.garrezo.akumalib.client.race.MinkFeaturesModel;
import com.garrezo.akumalib.client.race.SnakeScarfModel;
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

@Mod.EventBusSubscriber
        (modid = "akumalib",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class AkumaClientSetup {
    // Private so that the class exists only as a holder for the static event handlers.
    private AkumaClientSetup() { }

    @SubscribeEvent
    public static void registerKeys(final RegisterKeyMappingsEvent event) {
        // The AkumaKeyMappings fields are passed in as they are. Any key mapping not registered
        // here is never added by this class.
        event.register(AkumaKeyMappings.PROFESSIONS);
        event.register(AkumaKeyMappings.TALENTS);
    }

    @SubscribeEvent
    public static void registerLayers(final EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each call pairs a layer location with a supplier of its mesh definition. Forge runs the
        // suppliers later, when layers are baked, not during this call.
        event.registerLayerDefinition(WingsModel.SKYPIEAN, WingsModel::createSkypieanLayer);
        event.registerLayerDefinition(WingsModel.SHANDIA, WingsModel::createShandiaLayer);
        event.registerLayerDefinition(WingsModel.BIRKAN, WingsModel::createBirkanLayer);
        event.registerLayerDefinition(AntennaeModel.LAYER, AntennaeModel::createLayer);
        event.registerLayerDefinition(WingsModel.LUNARIAN, WingsModel::createLunarianLayer);
        event.registerLayerDefinition(DragonThirteenModel.LAYER_LOCATION, DragonThirteenModel::createBodyLayer);
        // The race layers AkumaLayers adds to the player renderers bake these.
        event.registerLayerDefinition(DwarfFeaturesModel.TAIL_BALL, DwarfFeaturesModel::createBallLayer);
        event.registerLayerDefinition(DwarfFeaturesModel.TAIL_CLOUD, DwarfFeaturesModel::createCloudLayer);
        event.registerLayerDefinition(DwarfFeaturesModel.TAIL_CURL, DwarfFeaturesModel::createCurlLayer);
        event.registerLayerDefinition(DwarfFeaturesModel.NOSE, DwarfFeaturesModel::createNoseLayer);
        event.registerLayerDefinition(HornsModel.BULL, HornsModel::createBullLayer);
        event.registerLayerDefinition(HornsModel.CRESCENT, HornsModel::createCrescentLayer);
        event.registerLayerDefinition(HornsModel.YOUNG_BULL, HornsModel::createYoungBullLayer);
        event.registerLayerDefinition(HornsModel.HARALD, HornsModel::createHaraldLayer);
        event.registerLayerDefinition(HornsModel.OARS, HornsModel::createOarsLayer);
        event.registerLayerDefinition(FishmanFeaturesModel.SAWSHARK, FishmanFeaturesModel::createSawsharkLayer);
        event.registerLayerDefinition(FishmanFeaturesModel.RAY, FishmanFeaturesModel::createRayLayer);
        event.registerLayerDefinition(FishmanFeaturesModel.GARFISH, FishmanFeaturesModel::createGarfishLayer);
        event.registerLayerDefinition(FishmanFeaturesModel.WOTAN, FishmanFeaturesModel::createWotanLayer);
        event.registerLayerDefinition(FishmanFeaturesModel.WHALE_SHARK, FishmanFeaturesModel::createWhaleSharkLayer);
        event.registerLayerDefinition(FishmanFeaturesModel.PUFFERFISH, FishmanFeaturesModel::createPufferfishLayer);
        event.registerLayerDefinition(FishmanFeaturesModel.HAMMERHEAD, FishmanFeaturesModel::createHammerheadLayer);
        // Registers one layer for every Mink look. MinkFeaturesModel.layer(look) gives the
        // location, and the lambda captures look so each supplier builds that look's mesh. A new
        // Look constant therefore gets its layer with no change here.
        for (AkumaMinks.Look look : AkumaMinks.Look.values())
            event.registerLayerDefinition(MinkFeaturesModel.layer(look), () -> MinkFeaturesModel.createLayer(look));
        event.registerLayerDefinition(MerfolkTailModel.LAYER, MerfolkTailModel::createLayer);
        // Uses the same per-constant pattern as the Mink looks, with one scarf layer for every
        // AkumaSnakes.Style value.
        for (AkumaSnakes.Style style : AkumaSnakes.Style.values())
            event.registerLayerDefinition(SnakeScarfModel.layer(style), () -> SnakeScarfModel.createLayer(style));
    }

    @SubscribeEvent
    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // The marine recruiter reuses OPHumanoidRenderer. The lambda builds a Factory from the
        // context, then calls m_174009_ on it with that same context to get the renderer.
        event.registerEntityRenderer(AkumaEntities.MARINE_RECRUITER.get(),
                context -> new OPHumanoidRenderer.Factory(context).m_174009_(context));
        // These constructor references receive the renderer context directly for the torn-ground
        // and spear entities.
        event.registerEntityRenderer(AkumaEntities.TORN_GROUND.get(), TornGroundRenderer::new);
        event.registerEntityRenderer(AkumaEntities.THROWN_SPEAR.get(), ThrownSpearRenderer::new);
    }

    @SubscribeEvent
    public static void clientSetup(final FMLClientSetupEvent event) {
        // enqueueWork defers the screen registration to the main client thread, because client
        // setup handlers can run in parallel. The lambda casts the menu to WorkstationMenu, so the
        // workstation menu type must produce WorkstationMenu instances, or opening it throws
        // ClassCastException.
        event.enqueueWork(() -> MenuScreens.m_96206_(AkumaMenus.WORKSTATION.get(),
                (menu, inventory, title) -> new WorkstationScreen((WorkstationMenu) menu, inventory, title)));
    }
}
