// Stand-in for the base mod's SSpawnParticleEffectPacket: tells a client to spawn a particle effect for an entity at a spot; its client
// handler spawns it in the client's level (nothing here sends it yet, so it is not on the channel).
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class SSpawnParticleEffectPacket {
    private final ParticleEffect<ParticleEffect.Details> effect;
    private final int entityId;
    private final double posX;
    private final double posY;
    private final double posZ;
    private final ParticleEffect.Details details;

    public SSpawnParticleEffectPacket(ParticleEffect<ParticleEffect.Details> effect, Entity entity, double posX, double posY, double posZ, ParticleEffect.Details details) {
        this.effect = effect;
        this.entityId = entity.m_19879_();
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.details = details;
    }

    public static void handle(SSpawnParticleEffectPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientHandler.handle(message));
        ctx.get().setPacketHandled(true);
    }

    /** Spawns the effect on the client side. */
    public static class ClientHandler {
        public static void handle(SSpawnParticleEffectPacket message) {
            Minecraft mc = Minecraft.m_91087_();
            Entity entity = mc.f_91073_ == null ? null : mc.f_91073_.m_6815_(message.entityId);
            if (entity != null) {
                message.effect.spawn(entity, mc.f_91073_, message.posX, message.posY, message.posZ, message.details);
            }
        }
    }
}
