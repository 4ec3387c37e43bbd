// Stand-in for Forge's net.minecraftforge.network.PlayMessages: SpawnEntity, the packet that tells clients about a
// new modded entity (its id and position; handling it draws nothing here).
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class PlayMessages {
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity;

        public SpawnEntity(Entity entity) {
            this.entity = entity;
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
        }

        @Override
        public void m_5797_(ClientGamePacketListener listener) {
        }
    }
}
