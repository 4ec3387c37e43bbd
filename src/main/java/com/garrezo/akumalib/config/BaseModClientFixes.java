package com.garrezo.akumalib.config;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * The client-side switches for Mine Mine no Mi's fixes, read when the client
 * config loads and again on every reload.
 *
 * <p>The fields default to {@code true}. A switch that is read before the first
 * load finds the fix active rather than silently absent.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BaseModClientFixes {

    /**
     * Volatile because render and other threads read these while the config event thread writes
     * them.
     */
    public static volatile boolean infiniteEffects = true;
    public static volatile boolean clientState = true;
    public static volatile boolean renderTypes = true;
    public static volatile boolean morphSkins = true;
    public static volatile boolean playerBodyMorphs = true;
    public static volatile boolean armorTextureLookups = true;
    public static volatile boolean idleLayers = true;
    public static volatile boolean npcArmour = true;
    public static volatile boolean clothes = true;

    private BaseModClientFixes() {}

    private static void refresh() {
        // If the spec is not loaded yet, get() is not called and every switch stays on, matching
        // the field defaults.
        boolean ready = AkumaClientConfig.SPEC.isLoaded();
        infiniteEffects = !ready || AkumaClientConfig.FIX_INFINITE_EFFECTS.get();
        clientState = !ready || AkumaClientConfig.FIX_CLIENT_STATE.get();
        renderTypes = !ready || AkumaClientConfig.FIX_RENDER_TYPES.get();
        morphSkins = !ready || AkumaClientConfig.FIX_MORPH_SKINS.get();
        playerBodyMorphs = !ready || AkumaClientConfig.FIX_PLAYER_BODY_MORPHS.get();
        armorTextureLookups = !ready || AkumaClientConfig.FIX_ARMOR_TEXTURE_LOOKUPS.get();
        idleLayers = !ready || AkumaClientConfig.SKIP_IDLE_LAYERS.get();
        npcArmour = !ready || AkumaClientConfig.FIX_NPC_ARMOUR.get();
        clothes = !ready || AkumaClientConfig.FIX_CLOTHES.get();
    }

    @SubscribeEvent
    public static void loaded(ModConfigEvent.Loading event) {
        // Both events fire for every config of the mod; the identity check keeps other specs from
        // triggering a refresh.
        if (event.getConfig().getSpec() == AkumaClientConfig.SPEC) {
            refresh();
        }
    }

    @SubscribeEvent
    public static void reloaded(ModConfigEvent.Reloading event) {
        // A reload reads every value again, so a switch changed in the file takes effect without a
        // restart.
        if (event.getConfig().getSpec() == AkumaClientConfig.SPEC) {
            refresh();
        }
    }
}
