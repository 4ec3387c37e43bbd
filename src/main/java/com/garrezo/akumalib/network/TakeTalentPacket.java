/*
 * Carries a client's request to take one talent node in a profession. handle resolves the
 * profession id through AkumaProfessionRegistry and, if it is found, calls AkumaTalents.take for
 * the sending player, queued through AkumaPackets.work.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.talents.AkumaTalents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Demande de prise de talent, envoyée par le client. */
public class TakeTalentPacket {
    private final ResourceLocation profession;

    /**
     * Talent node name. encode and decode both pass 64 along with it, so keep the two values in
     * step when changing either one.
     */
    private final String node;

    public TakeTalentPacket(ResourceLocation profession, String node) {
        this.profession = profession;
        this.node = node;
    }

    public static void encode(TakeTalentPacket message, FriendlyByteBuf buf) {
        buf.m_130085_(message.profession);
        buf.m_130072_(message.node, 64);
    }

    public static TakeTalentPacket decode(FriendlyByteBuf buf) {
        return new TakeTalentPacket(buf.m_130281_(), buf.m_130136_(64));
    }

    public static void handle(TakeTalentPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayer player = context.getSender();
        // Without a sending player there is nobody to give the talent to, so the request is
        // dropped but still marked handled.
        if (player != null) {
            AkumaPackets.work(context, () -> {
                Profession profession = AkumaProfessionRegistry.get(message.profession);
                // An unknown profession id is ignored silently.
                if (profession != null) {
                    AkumaTalents.take(player, profession, message.node);
                }
            });
        }
        context.setPacketHandled(true);
    }
}
