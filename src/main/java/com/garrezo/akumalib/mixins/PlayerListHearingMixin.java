/*
 * Cancels PlayerList.broadcast for sound packets and sends them itself, walking the same player
 * list. Other packets run the original unchanged. Each player gets a distance check with its own
 * reach, so hearing differs per listener rather than per sound.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Sound packets reach each player within the broadcast range plus that
// player's extra hearing range.
@Mixin(PlayerList.class)
public abstract class PlayerListHearingMixin
{
	/**
	 * This is the list of server players that the loop walks.
	 */
	@Shadow @Final private List<ServerPlayer> f_11196_;

	@Inject(method = "broadcast", at = @At("HEAD"), cancellable = true)
	private void akumalib$soundsReachBigBodies(@Nullable Player excluded, double x, double y, double z, double range, ResourceKey<Level> dimension, Packet<?> packet, CallbackInfo ci)
	{
		// Sounds only; other packets take the normal path.
		if (!(packet instanceof ClientboundSoundPacket) && !(packet instanceof ClientboundSoundEntityPacket))
		{
			return;
		}

		ci.cancel();

		for (ServerPlayer player : this.f_11196_)
		{
			// The excluded player and players in other dimensions never get the sound.
			if (player == excluded || player.m_9236_().m_46472_() != dimension)
			{
				continue;
			}

			// Example: range 16 and an extra hearing range of 8 give a reach of 24, so a player 20
			// blocks away gets the sound, since 400 < 576. Comparing squares avoids a square root.
			double reach = range + AkumaSize.hearingRange(player);
			double dx = x - player.m_20185_();
			double dy = y - player.m_20186_();
			double dz = z - player.m_20189_();

			if (dx * dx + dy * dy + dz * dz < reach * reach)
			{
				player.f_8906_.m_9829_(packet);
			}
		}
	}
}
