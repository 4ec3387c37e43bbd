package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerAbilitiesPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.handlers.entity.StatsRestoreHandler;

/**
 * The handler sends a serverbound abilities packet to the client; it is replaced with the
 * clientbound packet carrying the player's abilities.
 */
@Mixin(value = StatsRestoreHandler.class, remap = false)
public abstract class StatsRestoreHandlerMixin {
    /**
     * The target is a game method, so the injection point is remapped even though the handler's
     * own method name is not.
     */
    @Redirect(method = "restoreStats", remap = false,
              at = @At(value = "INVOKE", target = "Lnet/minecraft/server/network/ServerGamePacketListenerImpl;send(Lnet/minecraft/network/protocol/Packet;)V",
                       remap = true))
    private static void akumalib$sendToAClient(ServerGamePacketListenerImpl listener, Packet<?> packet,
                                               Player sourcePlayer, Player player) {
        // Every packet other than the serverbound abilities packet, and every packet while the
        // guards are off, is sent as it was.
        if (!BaseModFixes.crashGuards || !((Object) packet instanceof ServerboundPlayerAbilitiesPacket)) {
            // The method returns right after sending, so each call sends exactly one packet.
            listener.m_9829_(packet);
            return;
        }
        /* The client gets the player's abilities in the packet it can read. */
        listener.m_9829_(new ClientboundPlayerAbilitiesPacket(player.m_150110_()));
    }
}
