/*
 * Sends a profession id from client to server and applies it to the sender as either a first or a
 * further profession. Inside the work given to AkumaPackets.work, the id is looked up in
 * AkumaProfessionRegistry. Whether the player already has a chosen profession then decides between
 * AkumaProfessions.chooseFirst and takeNext.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ChooseProfessionPacket {
    private final ResourceLocation profession;

    public ChooseProfessionPacket(ResourceLocation profession) {
        this.profession = profession;
    }

    public static void encode(ChooseProfessionPacket message, FriendlyByteBuf buffer) {
        buffer.m_130085_(message.profession);
    }

    public static ChooseProfessionPacket decode(FriendlyByteBuf buffer) {
        return new ChooseProfessionPacket(buffer.m_130281_());
    }

    public static void handle(ChooseProfessionPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayer player = context.getSender();
        if (player != null) {
            AkumaPackets.work(context, () -> {
                Profession profession = AkumaProfessionRegistry.get(message.profession);
                // An id that is not in the registry ends the work quietly, so an unknown id
                // changes nothing.
                if (profession == null) return;
                // An empty chosen list means this is the player's first pick. For example, a
                // player with no profession goes through chooseFirst, while one who already holds
                // one goes through takeNext.
                if (AkumaProfessions.getChosen(player).isEmpty()) {
                    AkumaProfessions.chooseFirst(player, profession);
                } else {
                    AkumaProfessions.takeNext(player, profession);
                }
            });
        }
        context.setPacketHandled(true);
    }
}
