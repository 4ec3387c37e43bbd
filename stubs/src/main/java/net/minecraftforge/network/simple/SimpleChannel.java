// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: registered message types are delivered in
// this same process: each send encodes the message to bytes, decodes it again and calls its handler with a
// NetworkEvent.Context, on the receiving logical side. Clientbound packets are handled only on a client
// (FMLEnvironment.dist) and when clientReceives accepts the target; serverbound ones get serverboundSender as sender.
// Every send is shown to LISTENERS.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import org.jetbrains.annotations.Nullable;

public class SimpleChannel {
    /** Told of every message sent on any channel, before it is handled. */
    public static final List<Consumer<Delivery>> LISTENERS = new CopyOnWriteArrayList<>();
    /** Whether the in-process client receives a clientbound packet for that target: a packet for one player only when it is its own. */
    public static volatile Predicate<PacketDistributor.PacketTarget> clientReceives =
            target -> target.getDistributor() != PacketDistributor.PLAYER || target.getArgument() == SimpleChannel.serverboundSender.get();
    /** The server-side player standing for the in-process client, the sender of serverbound packets. */
    public static volatile Supplier<ServerPlayer> serverboundSender = () -> null;

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Map<Class<?>, Registration<?>> byType = new ConcurrentHashMap<>();
    private final Map<Integer, Registration<?>> byIndex = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                     Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
                                     Optional<NetworkDirection> networkDirection) {
        Registration<MSG> reg = new Registration<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        if (byIndex.putIfAbsent(index, reg) != null) throw new IllegalArgumentException("Message index " + index + " used twice on " + name);
        if (byType.putIfAbsent(messageType, reg) != null) throw new IllegalArgumentException("Message type " + messageType.getName() + " registered twice on " + name);
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                     Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    /** Sends a clientbound message (or a serverbound one with PacketDistributor.SERVER). */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        deliver(target.getDirection(), target, message);
    }

    public <MSG> void sendToServer(MSG message) {
        deliver(NetworkDirection.PLAY_TO_SERVER, PacketDistributor.SERVER.noArg(), message);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(NetworkDirection direction, PacketDistributor.PacketTarget target, MSG message) {
        Registration<MSG> reg = (Registration<MSG>) byType.get(message.getClass());
        if (reg == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        reg.encoder.accept(message, buf);
        boolean rightWay = reg.direction.map(d -> d == direction).orElse(true);
        boolean received = rightWay && (direction == NetworkDirection.PLAY_TO_SERVER || (FMLEnvironment.dist.isClient() && clientReceives.test(target)));
        Delivery delivery = new Delivery(this, direction, target, message, received);
        for (Consumer<Delivery> l : LISTENERS) l.accept(delivery);
        if (!received) return;
        MSG decoded = reg.decoder.apply(buf);
        ServerPlayer sender = direction == NetworkDirection.PLAY_TO_SERVER ? serverboundSender.get() : null;
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        EffectiveSide.runAs(direction.getReceptionSide(), () -> {
            reg.handler.accept(decoded, () -> context);
            return null;
        });
    }

    /** One message sent: the channel, its direction and target, and whether it was handled (received). */
    public record Delivery(SimpleChannel channel, NetworkDirection direction, PacketDistributor.PacketTarget target, Object message, boolean received) {
    }

    private record Registration<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                                     BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }
}
