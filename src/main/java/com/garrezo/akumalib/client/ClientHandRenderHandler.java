package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.animations.IHandAnimation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

/**
 * Cancels the first-person arm render while at least one equipped, continuous ability implements
 * {@link IHandAnimation} and asks to disable the player's hand.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "akumalib")
public final class ClientHandRenderHandler {

    private ClientHandRenderHandler() {}

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Nothing is cancelled when no player is loaded.
        if (player == null) return;

        if (ClientHandRenderHandler.isHandAnimationActive(player)) {
            event.setCanceled(true);
        }
    }

    /** True if any equipped continuous ability replaces the player's hands. */
    private static boolean isHandAnimationActive(Player player) {
        // The hand is hidden only if an ability is an IHandAnimation, is continuous and asks to
        // disable the hand. With no ability capability the hand renders.
        return AbilityCapability.get(player).map(abilityData ->
                !abilityData.getEquippedAbilities(ability -> ability instanceof IHandAnimation
                        && ((Ability) ability).isContinuous()
                        && ((IHandAnimation) ability).DisableHandOfPlayer()).isEmpty()
        ).orElse(false);
    }
}
