package com.garrezo.akumalib.network;

import com.mojang.logging.LogUtils;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

/**
 * Packet registration and handling helpers. Handlers run on the work queue, and whatever they
 * throw is logged and counted instead of escaping.
 *
 * <p>Every packet registered here declares the direction it may be received in.</p>
 */
public final class AkumaPackets {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * How many packet handlings have thrown.
     */
    private static final AtomicLong FAILED = new AtomicLong();

    private AkumaPackets() {
    }

    /**
     * Queues the handling of a packet, with whatever it throws logged.
     */
    public static CompletableFuture<Void> work(NetworkEvent.Context context, Runnable handling) {
        // The handling runs later on the work queue, not on the network thread that received the
        // packet.
        return context.enqueueWork(() -> logged(handling));
    }

    /**
     * Runs the handling and, when it throws, counts and logs the failure instead of passing it on.
     */
    public static void logged(Runnable handling) {
        try {
            handling.run();
        } catch (RuntimeException | LinkageError error) {
            FAILED.incrementAndGet();
            // Strip the lambda suffix so the log names the declaring class.
            String handler = handling.getClass().getName();
            // Lambda class names carry a generated suffix after "$$Lambda"; names without it are
            // logged whole.
            int lambda = handler.indexOf("$$Lambda");
            LOGGER.error("A packet's handling failed in {}", lambda < 0 ? handler : handler.substring(0, lambda), error);
        }
    }

    /**
     * How many packet handlings have failed so far.
     */
    public static long failed() {
        return FAILED.get();
    }

    /**
     * A serverbound packet: handled on the server's work queue with its sender.
     */
    public static <M> void toServer(SimpleChannel channel, int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encode, Function<FriendlyByteBuf, M> decode, BiConsumer<M, ServerPlayer> handler) {
        // Decoding stays on the network thread; only the handling is queued.
        channel.registerMessage(id, type, encode, decode, (message, supplier) -> {
            NetworkEvent.Context context = supplier.get();
            work(context, () -> {
                ServerPlayer sender = context.getSender();
                // Only handled when the sender is known.
                if (sender != null) {
                    handler.accept(message, sender);
                }
            });
            // Marked handled at once, even when the sender is null and the handling does nothing.
            context.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    /**
     * A clientbound packet: handled on the client's work queue.
     */
    public static <M> void toClient(SimpleChannel channel, int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encode, Function<FriendlyByteBuf, M> decode, Consumer<M> handler) {
        // No sender check here, since clientbound packets have no sending player.
        channel.registerMessage(id, type, encode, decode, (message, supplier) -> {
            NetworkEvent.Context context = supplier.get();
            work(context, () -> handler.accept(message));
            context.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
