/*
 * Copies three id sets from server to client, in a fixed order: listed size moves, form-made ids
 * and form-keeps-reach ids. The handler hands each set to its own setter in SizeMoves or
 * AkumaSize, with no dist check here.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.events.SizeMoves;
import com.garrezo.akumalib.util.AkumaSize;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client sync of the listed size moves ({@link SizeMoves}) and the form sets in {@link AkumaSize},
 * so client-side resolvers read the same sets the server does.
 */
public record SyncSizeMovesPacket(Set<ResourceLocation> ids, Set<ResourceLocation> formMade,
        Set<ResourceLocation> formKeepsReach) {

    /**
     * Each set is written as a list of ids. decode reads the three back in this same order into
     * fresh HashSets.
     */
    public static void encode(SyncSizeMovesPacket packet, FriendlyByteBuf buf) {
        buf.m_236828_(packet.ids, (b, id) -> b.m_130085_(id));
        buf.m_236828_(packet.formMade, (b, id) -> b.m_130085_(id));
        buf.m_236828_(packet.formKeepsReach, (b, id) -> b.m_130085_(id));
    }

    public static SyncSizeMovesPacket decode(FriendlyByteBuf buf) {
        return new SyncSizeMovesPacket(buf.m_236838_(HashSet::new, b -> b.m_130281_()),
                buf.m_236838_(HashSet::new, b -> b.m_130281_()), buf.m_236838_(HashSet::new, b -> b.m_130281_()));
    }

    public static void handle(SyncSizeMovesPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // All three sets are stored within one deferred task, so all three are updated in the same
        // task.
        AkumaPackets.work(ctx.get(), () -> {
            SizeMoves.setListed(packet.ids);
            AkumaSize.setFormMade(packet.formMade);
            AkumaSize.setFormKeepsReach(packet.formKeepsReach);
        });
        ctx.get().setPacketHandled(true);
    }
}
