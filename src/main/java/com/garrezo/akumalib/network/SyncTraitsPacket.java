/*
 * Sends an entity's trait ids to the client. encode writes the entity id and then the list of
 * ResourceLocations, and decode reads them back in that same order. handle runs Client.apply only
 * on the client distribution, where the entity is looked up in the current client level and given
 * the traits.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.races.AkumaTraits;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;

/**
 * Transmet la liste des traits d'une entité au client, appliquée via {@link AkumaTraits}.
 */
public record SyncTraitsPacket(int entityId, List<ResourceLocation> traits) {

    public static void encode(SyncTraitsPacket message, FriendlyByteBuf buf) {
        buf.m_130130_(message.entityId);
        buf.m_236828_(message.traits, (b, id) -> b.m_130085_(id));
    }

    public static SyncTraitsPacket decode(FriendlyByteBuf buf) {
        return new SyncTraitsPacket(buf.m_130242_(),
                buf.m_236845_(b -> b.m_130281_()));
    }

    public static void handle(SyncTraitsPacket message) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Client.apply(message));
    }

    /**
     * Kept in its own client-only nested class so the client level and Minecraft types are reached
     * only from code that runs on the client.
     */
    @OnlyIn(Dist.CLIENT)
    private static final class Client {
        static void apply(SyncTraitsPacket message) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            // If no level is loaded, or no entity has that id, the packet is dropped with no
            // effect.
            Entity entity = level == null ? null : level.m_6815_(message.entityId);
            if (entity != null) {
                AkumaTraits.setOnClient(entity, message.traits);
            }
        }
    }
}
