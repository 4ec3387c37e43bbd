// Stand-in for Forge's net.minecraftforge.network.PlayMessages: SpawnEntity, the packet that tells clients about a
// new modded entity (its id, position and motion); the client makes it as the vanilla add packet does, then reads its extra spawn data.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class PlayMessages {
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity;
        /** the entity's motion in 1/8000 blocks per tick, written as shorts */
        private final int velX;
        private final int velY;
        private final int velZ;

        public SpawnEntity(Entity entity) {
            this.entity = entity;
            this.velX = (int) (entity.m_20184_().f_82479_ * 8000.0D);
            this.velY = (int) (entity.m_20184_().f_82480_ * 8000.0D);
            this.velZ = (int) (entity.m_20184_().f_82481_ * 8000.0D);
        }

        public Entity getEntity() {
            return entity;
        }

        @Override
        public void m_5779_(FriendlyByteBuf buf) {
            buf.m_130130_(entity.m_19879_());
            buf.writeDouble(entity.m_20185_());
            buf.writeDouble(entity.m_20186_());
            buf.writeDouble(entity.m_20189_());
            buf.writeShort(velX);
            buf.writeShort(velY);
            buf.writeShort(velZ);
        }

        @Override
        public void m_5797_(ClientGamePacketListener listener) {
            new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(entity).m_5797_(listener);
            net.minecraft.client.multiplayer.ClientLevel level = net.minecraft.client.Minecraft.m_91087_().f_91073_;
            if (level != null && level.m_6815_(entity.m_19879_()) instanceof net.minecraftforge.entity.IEntityAdditionalSpawnData made
                    && entity instanceof net.minecraftforge.entity.IEntityAdditionalSpawnData sent) {
                FriendlyByteBuf extra = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
                sent.writeSpawnData(extra);
                made.readSpawnData(extra);
            }
        }
    }
}
