/*
 * Carries a morph transition for one entity from server to client. encode writes the entity id,
 * old width, height and eye height, the tick count, the entering flag and the colour, and decode
 * reads them back in that same order. handle runs Client.apply on the client only, which looks up
 * the entity in the client level. If it is a living entity, the transition
 * is started on it and followed by a client burst.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.morph.MorphTransitions;
import com.garrezo.akumalib.client.MorphTransitionsClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;

/**
 * Server to client packet that starts a morph transition for one entity on the client.
 */
public record MorphTransitionPacket(int entityId, MorphTransitions.Transition transition) {

	/**
	 * Write order must match decode field for field: the id and ticks go as varints, but colour
	 * goes as a fixed four-byte int.
	 */
	public static void encode(MorphTransitionPacket packet, FriendlyByteBuf buf) {
		MorphTransitions.Transition t = packet.transition;
		buf.m_130130_(packet.entityId);
		buf.writeFloat(t.oldWidth());
		buf.writeFloat(t.oldHeight());
		buf.writeFloat(t.oldEyes());
		buf.m_130130_(t.ticks());
		buf.writeBoolean(t.entering());
		buf.writeInt(t.colour());
	}

	public static MorphTransitionPacket decode(FriendlyByteBuf buf) {
		int entityId = buf.m_130242_();
		float oldWidth = buf.readFloat();
		float oldHeight = buf.readFloat();
		float oldEyes = buf.readFloat();
		int ticks = buf.m_130242_();
		boolean entering = buf.readBoolean();
		int colour = buf.readInt();

		// The start tick is not sent and is decoded as 0.
		return new MorphTransitionPacket(entityId,
				new MorphTransitions.Transition(oldWidth, oldHeight, oldEyes, 0, ticks, entering, colour));
	}

	public static void handle(MorphTransitionPacket packet) {
		// Client is only named inside the lambda, so its client-only code is reached only on the
		// client.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Client.apply(packet));
	}

	@OnlyIn(Dist.CLIENT)
	private static final class Client {
		static void apply(MorphTransitionPacket packet) {
			ClientLevel level = Minecraft.m_91087_().f_91073_;
			// The packet is silently dropped when no level is loaded, or when the id is unknown or
			// not a living entity.
			if (level != null && level.m_6815_(packet.entityId) instanceof LivingEntity living) {
				MorphTransitions.beginHere(living, packet.transition);
				MorphTransitionsClient.burst(living);
			}
		}
	}
}
