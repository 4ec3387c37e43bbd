/*
 * Sends one player's title state: the set of held title ids and the worn title id, which may be
 * null. Encode and decode use the same order. The handler passes both to ClientTitles.setState on
 * a client dist only.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.client.ClientTitles;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> the player's client: the titles held, and the one currently worn (if any).
 */
public class SyncTitleStatePacket {

    private final Set<ResourceLocation> held;
    @Nullable
    private final ResourceLocation worn;

    public SyncTitleStatePacket(Set<ResourceLocation> held, @Nullable ResourceLocation worn) {
        this.held = held;
        this.worn = worn;
    }

    public static void encode(SyncTitleStatePacket packet, FriendlyByteBuf buf) {
        buf.m_236828_(packet.held, (b, id) -> b.m_130085_(id));
        // worn is passed as is, even when null, so the no-title case goes through this nullable
        // write.
        buf.m_236821_(packet.worn, (b, id) -> b.m_130085_(id));
    }

    public static SyncTitleStatePacket decode(FriendlyByteBuf buf) {
        Set<ResourceLocation> held = buf.m_236838_(HashSet::new, b -> b.m_130281_());
        // worn comes back null when no title was written, and ClientTitles.setState receives it as
        // null.
        ResourceLocation worn = buf.m_236868_(b -> b.m_130281_());
        return new SyncTitleStatePacket(held, worn);
    }

    public static void handle(SyncTitleStatePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        AkumaPackets.work(context, () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientTitles.setState(packet.held, packet.worn)));
        context.setPacketHandled(true);
    }
}
