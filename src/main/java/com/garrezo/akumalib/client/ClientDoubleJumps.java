package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.common.DoubleJumps;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.DoubleJumpPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client side of {@link DoubleJumps}: a client tick tracks jump presses and, when one
 * qualifies, applies the first available double jump's motion to the local player and sends
 * its id to the server.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientDoubleJumps {

    private ClientDoubleJumps() {}

    private static final DoubleJumps.Presses PRESSES = new DoubleJumps.Presses();

    @SubscribeEvent
    public static void onDoubleJumpTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // The END phase is used so the player's state is settled for this tick.
        if (event.phase != TickEvent.Phase.END || player == null || !DoubleJumps.any()) return;

        // A held jump key counts only while no screen is open.
        boolean down = mc.f_91066_.f_92089_.m_90857_() && mc.f_91080_ == null;
        if (!PRESSES.tick(down, DoubleJumps.grounded(player))) return;

        DoubleJumps.Jump jump = DoubleJumps.find(player);
        if (jump == null) return;

        // The press is consumed only once a jump applies, so a press that finds no jump can still
        // count later.
        PRESSES.use();
        // Applied locally right away; the server is told afterwards.
        player.m_20256_(jump.motion().apply(player));
        AkumaNetwork.CHANNEL.sendToServer(new DoubleJumpPacket(jump.id()));
    }
}
