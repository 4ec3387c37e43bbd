package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.entities.morph.FormTints;
import com.garrezo.akumalib.client.SmileColours;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;

/**
 * Server -> client sync of an entity's form tint. A missing tag is read as an empty one.
 */
public record SyncFormTintPacket(int entityId, CompoundTag tint) {

    public static void encode(SyncFormTintPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.entityId);
        // The tag is written as is; decode turns a missing tag into an empty one, so the client
        // never stores null.
        buf.m_130079_(packet.tint);
    }

    public static SyncFormTintPacket decode(FriendlyByteBuf buf) {
        int entityId = buf.m_130242_();
        CompoundTag tint = buf.m_130260_();
        return new SyncFormTintPacket(entityId, tint == null ? new CompoundTag() : tint);
    }

    public static void handle(SyncFormTintPacket packet) {
        // Unlike the other sync packets this one takes no context, so it neither queues its work
        // nor marks the packet handled itself.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Client.apply(packet));
    }

    /** Kept in a nested class so client-only code never class-loads on a dedicated server. */
    @OnlyIn(Dist.CLIENT)
    private static final class Client {
        static void apply(SyncFormTintPacket packet) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            Entity entity = level == null ? null : level.m_6815_(packet.entityId);
            if (entity != null) {
                // Remember the old tint key so its cached colours can be dropped once the key changes.
                String previousKey = FormTints.has(entity) ? FormTints.key(FormTints.of(entity)) : "";
                FormTints.setOnClient(entity, packet.tint);
                // Cached colours are dropped only for living entities and only when the key
                // actually changes; resending the same tint keeps the cache.
                if (entity instanceof LivingEntity living
                        && !previousKey.equals(FormTints.key(FormTints.of(entity)))) {
                    SmileColours.forgetTint(living, previousKey);
                }
            }
        }
    }
}
