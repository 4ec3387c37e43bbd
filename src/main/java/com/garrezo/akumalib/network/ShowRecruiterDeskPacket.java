/*
 * Shows a recruiting desk's dialogue line and its buttons on the client, opening
 * RecruiterDialogueScreen on the client side only. Each button carries a string id, a label, an
 * optional tooltip and an open flag. encode filters the buttons and caps their number, and decode
 * caps the count it reads by the same MAX_BUTTONS.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.client.RecruiterDialogueScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: show {@code line} with the given {@code buttons} from recruiting desk {@code recruiter}. */
public record ShowRecruiterDeskPacket(int recruiter, Component line, List<ShowRecruiterDeskPacket.Button> buttons) {

    private static final int MAX_BUTTONS = 8;
    private static final int MAX_ID = 64;

    /**
     * One dialogue button. Its tooltip may be null, which encode marks with a flag instead of
     * writing a component.
     */
    public record Button(String id, Component label, @Nullable Component tooltip, boolean open) {
    }

    public static void encode(ShowRecruiterDeskPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.recruiter);
        buf.m_130083_(packet.line);
        // Buttons whose id is longer than MAX_ID are dropped rather than shortened, and the filter
        // runs before the limit. With ten buttons where only the second has a long id, buttons one
        // and three through nine are sent.
        List<Button> buttons = packet.buttons.stream().filter(button -> button.id.length() <= MAX_ID).limit(MAX_BUTTONS).toList();
        buf.m_130130_(buttons.size());
        for (Button button : buttons) {
            buf.m_130072_(button.id, MAX_ID);
            buf.m_130083_(button.label);
            buf.writeBoolean(button.tooltip != null);
            if (button.tooltip != null) {
                buf.m_130083_(button.tooltip);
            }
            buf.writeBoolean(button.open);
        }
    }

    public static ShowRecruiterDeskPacket decode(FriendlyByteBuf buf) {
        int recruiter = buf.m_130242_();
        Component line = buf.m_130238_();
        // The count read is held to MAX_BUTTONS, so a claimed 100 yields at most 8 buttons.
        int count = Math.min(buf.m_130242_(), MAX_BUTTONS);
        List<Button> buttons = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            String id = buf.m_130136_(MAX_ID);
            Component label = buf.m_130238_();
            Component tooltip = buf.readBoolean() ? buf.m_130238_() : null;
            // The open flag is read after the optional tooltip, matching the order in which encode
            // writes them.
            buttons.add(new Button(id, label, tooltip, buf.readBoolean()));
        }
        return new ShowRecruiterDeskPacket(recruiter, line, buttons);
    }

    public static void handle(ShowRecruiterDeskPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        AkumaPackets.work(context, () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                RecruiterDialogueScreen.open(packet.recruiter, packet.line, packet.buttons)));
        context.setPacketHandled(true);
    }
}
