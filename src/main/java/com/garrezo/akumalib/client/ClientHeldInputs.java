package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.common.HeldInputs;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.HeldInputPacket;

import java.util.EnumSet;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client side of {@link HeldInputs}: each tick, for every input, tell the server when its held
 * state changes while an ability watches it. Only changes are sent.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientHeldInputs {

    private ClientHeldInputs() {}

    /** What the server was last told, for the player in {@link #toldFor}. */
    private static final EnumSet<HeldInputs.Input> TOLD = EnumSet.noneOf(HeldInputs.Input.class);
    /**
     * Compared by identity; a respawn or world change yields a new LocalPlayer, which resets TOLD.
     */
    private static LocalPlayer toldFor;

    private static KeyMapping key(Minecraft minecraft, HeldInputs.Input input) {
        return switch (input) {
            case USE -> minecraft.f_91066_.f_92095_;
            case ATTACK -> minecraft.f_91066_.f_92096_;
            case JUMP -> minecraft.f_91066_.f_92089_;
        };
    }

    @SubscribeEvent
    public static void onHeldInputsTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;

        // A different player means nothing has been told yet; a stale mirror would swallow the first hold.
        if (player != toldFor) {
            TOLD.clear();
            toldFor = player;
        }
        // The mirror is reset before this return, so leaving a world still clears it.
        if (player == null || minecraft.m_91403_() == null) return;

        for (HeldInputs.Input input : HeldInputs.Input.values()) {
            // An open screen or an unwatched input counts as released, so the server gets a
            // release when either happens.
            boolean down = minecraft.f_91080_ == null && key(minecraft, input).m_90857_()
                    && HeldInputs.isWatched(player, input);
            if (down == TOLD.contains(input)) continue;
            // The mirror is updated before sending, so each change is sent exactly once.
            if (down) TOLD.add(input); else TOLD.remove(input);
            AkumaNetwork.CHANNEL.sendToServer(new HeldInputPacket(input, down));
        }
    }
}
