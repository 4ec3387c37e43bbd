/*
 * Opens a choice screen on the client with a title, the index of the current pick and a list of
 * choices. Each choice has a name, a description, a colour and a list of ability ids. decode
 * rebuilds the list, and handle hands it to ChoiceScreen.open on the client side only through
 * DistExecutor. encode and decode walk the fields in one fixed order, so a new field has to go
 * into both at the same place.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.common.ChoiceScreens;
import com.garrezo.akumalib.client.ChoiceScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: open choices screen {@code id}.
 */
public record ShowChoicesPacket(ResourceLocation id, Component title, int chosen, List<ChoiceScreens.Choice> choices) {

    public static void encode(ShowChoicesPacket packet, FriendlyByteBuf buf) {
        buf.m_130085_(packet.id);
        buf.m_130083_(packet.title);
        buf.m_130130_(packet.chosen);
        // The count goes ahead of the choices so decode knows how many to read, and each choice
        // likewise carries its own ability count ahead of its ids.
        buf.m_130130_(packet.choices.size());
        for (ChoiceScreens.Choice choice : packet.choices) {
            buf.m_130083_(choice.name());
            buf.m_130083_(choice.description());
            buf.writeInt(choice.colour());
            buf.m_130130_(choice.abilities().size());
            choice.abilities().forEach(buf::m_130085_);
        }
    }

    // Caps stop a lying packet from allocating its claimed count
    public static ShowChoicesPacket decode(FriendlyByteBuf buf) {
        ResourceLocation id = buf.m_130281_();
        Component title = buf.m_130238_();
        // The chosen index is passed to the screen as read, with no check against the size of the
        // list.
        int chosen = buf.m_130242_();
        // A claimed count of 40 reads only 16 choices and sizes the list for 16; each ability list
        // is held to 12 the same way.
        int choices = Math.min(buf.m_130242_(), 16);
        List<ChoiceScreens.Choice> list = new ArrayList<>(choices);
        for (int i = 0; i < choices; i++) {
            Component name = buf.m_130238_();
            Component description = buf.m_130238_();
            int colour = buf.readInt();
            int abilities = Math.min(buf.m_130242_(), 12);
            List<ResourceLocation> growths = new ArrayList<>(abilities);
            for (int j = 0; j < abilities; j++) {
                growths.add(buf.m_130281_());
            }
            list.add(new ChoiceScreens.Choice(name, description, colour, growths));
        }
        return new ShowChoicesPacket(id, title, chosen, list);
    }

    public static void handle(ShowChoicesPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        AkumaPackets.work(context, () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ChoiceScreen.open(packet.id, packet.title, packet.chosen, packet.choices)));
        context.setPacketHandled(true);
    }
}
