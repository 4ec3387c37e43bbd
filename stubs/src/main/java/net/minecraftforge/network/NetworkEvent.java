// Stand-in for Forge's net.minecraftforge.network.NetworkEvent: its Context is what a packet handler gets
// (direction, sending player, work queue).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import org.jetbrains.annotations.Nullable;

public abstract class NetworkEvent extends Event {
    public static class Context {
        private final NetworkDirection direction;
        @Nullable
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a serverbound packet; null for clientbound ones. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the task now (delivery already happens on the receiving side's thread) and returns its outcome. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            try {
                runnable.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException | Error e) {
                return CompletableFuture.failedFuture(e);
            }
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
