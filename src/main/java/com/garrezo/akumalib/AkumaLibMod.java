/*
 * Builds the mod during loading. The constructor runs the static ability and trait setup first,
 * then registers the client and server config files. It attaches every deferred register of
 * REGISTRY, plus the profession and loot-modifier registers, to the mod event bus, and loads the
 * holder classes so their entries exist in time. It then subscribes two listeners: setup, which
 * registers networking and queues the criteria, faction and race-trait work, and onLoadComplete,
 * which calls MixinReport.log once loading is finished.
 */
package com.garrezo.akumalib;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.api.abilities.weapons.WeaponTechniques;
import com.garrezo.akumalib.api.advancements.AkumaCriteria;
import com.garrezo.akumalib.api.factions.CivilianFaction;
import com.garrezo.akumalib.api.factions.CivilianReturn;
import com.garrezo.akumalib.api.mixins.MixinReport;
import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.talents.ProfessionAbilities;
import com.garrezo.akumalib.api.races.BaseRaceTraits;
import com.garrezo.akumalib.config.AkumaClientConfig;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.init.AkumaAbilityKeys;
import com.garrezo.akumalib.init.AkumaAnimations;
import com.garrezo.akumalib.init.AkumaAttributes;
import com.garrezo.akumalib.init.AkumaBlockEntities;
import com.garrezo.akumalib.init.AkumaBlocks;
import com.garrezo.akumalib.init.AkumaEffects;
import com.garrezo.akumalib.init.AkumaEntities;
import com.garrezo.akumalib.init.AkumaItems;
import com.garrezo.akumalib.init.AkumaLayers;
import com.garrezo.akumalib.init.AkumaLootModifiers;
import com.garrezo.akumalib.init.AkumaMenus;
import com.garrezo.akumalib.init.AkumaParticles;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.util.AkumaRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Mod entry point.
 */
@Mod("akumalib")
public class AkumaLibMod {

    /**
     * The mod id.
     */
    public static final String MODID = "akumalib";
    /**
     * The shared holder of deferred registers, under the same id as MODID; its registers are
     * handed to the bus in the constructor.
     */
    public static final AkumaRegistry REGISTRY = new AkumaRegistry("akumalib");

    public AkumaLibMod() {
        // Lifecycle and registry events for this mod arrive on this bus, so every register and
        // listener below has to be attached to it.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // The ability taxonomy is set up before anything else registers.
        ProfessionAbilities.init();
        Awakenings.init();

        ModLoadingContext ctx = ModLoadingContext.get();
        ctx.registerConfig(ModConfig.Type.CLIENT, AkumaClientConfig.SPEC, "akumalib-client.toml");
        // Server configs load per world, so code that reads them checks SPEC.isLoaded first, as
        // Awakenings.damageFactor does with its 1.5 fallback.
        ctx.registerConfig(ModConfig.Type.SERVER, AkumaServerConfig.SPEC, "akumalib-server.toml");

        // Only the static part runs here; BaseRaceTraits.register waits until common setup.
        BaseRaceTraits.init();
        WeaponTechniques.init();
        // A DeferredRegister must reach the bus during mod construction; if it is attached later,
        // it misses the registry event and its entries are never added.
        REGISTRY.ABILITIES.register(bus);
        REGISTRY.ATTRIBUTES.register(bus);
        REGISTRY.BLOCKS.register(bus);
        REGISTRY.CREATIVE_MODE_TABS.register(bus);
        REGISTRY.EFFECTS.register(bus);
        REGISTRY.ENTITY_TYPES.register(bus);
        REGISTRY.ITEMS.register(bus);
        REGISTRY.MORPHS.register(bus);
        REGISTRY.PARTICLE_EFFECTS.register(bus);
        REGISTRY.PARTICLE_TYPES.register(bus);
        REGISTRY.SOUNDS.register(bus);
        REGISTRY.PROFESSIONS.register(bus);
        REGISTRY.MENUS.register(bus);
        REGISTRY.BLOCK_ENTITY_TYPES.register(bus);
        REGISTRY.RECIPE_TYPES.register(bus);
        REGISTRY.RECIPE_SERIALIZERS.register(bus);
        AkumaProfessionRegistry.register(bus);
        AkumaLootModifiers.LOOT_MODIFIERS.register(bus);

        // Forces these classes to initialize so their entries are created before the registries open.
        touch(AkumaAttributes.SIZE);
        touch(AkumaEffects.INVULNERABLE);
        touch(AkumaAbilityKeys.BLOCK_TRIGGER);
        touch(AkumaAnimations.RIGHT_ARM_FORWARD);
        touch(AkumaMenus.WORKSTATION);
        touch(AkumaBlockEntities.TRAP);
        touch(AkumaEntities.MARINE_RECRUITER);
        touch(AkumaItems.SMILE);
        touch(AkumaParticles.DROP);
        touch(AkumaBlocks.TAB);

        // Client-only layer bindings; the dist check keeps dedicated servers from loading client classes.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> bus.addListener(AkumaLayers::addEntityLayers));

        // setup is bound to this instance and onLoadComplete is static; Forge routes each one by
        // its event parameter type.
        bus.addListener(this::setup);
        bus.addListener(AkumaLibMod::onLoadComplete);
    }

    /**
     * AkumaNetwork.register and CivilianReturn.setUp run straight away on the event's thread. Each
     * enqueueWork task is deferred to the main thread after parallel setup, in the order it was
     * queued.
     */
    private void setup(final FMLCommonSetupEvent event) {
        AkumaNetwork.register();
        event.enqueueWork(AkumaCriteria::init);
        event.enqueueWork(CivilianFaction::setUp);
        CivilianReturn.setUp();
        // Race traits bound to abilities register here, once the abilities exist.
        event.enqueueWork(BaseRaceTraits::register);
    }

    /**
     * The empty body is enough: evaluating the static field argument at the call site makes the
     * JVM initialize its class, and the value itself is discarded.
     */
    private static void touch(Object o) {
    }

    private static void onLoadComplete(FMLLoadCompleteEvent event) {
        MixinReport.log();
    }
}
