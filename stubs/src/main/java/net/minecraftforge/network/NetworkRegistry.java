// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry: makes named packet channels.
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
        }
        SimpleChannel channel = new SimpleChannel(name, version);
        if (CHANNELS.putIfAbsent(name, channel) != null) throw new IllegalArgumentException("Network channel " + name + " already registered");
        return channel;
    }

    /** The channel of that name, or null. */
    public static SimpleChannel findChannel(ResourceLocation name) {
        return CHANNELS.get(name);
    }
}
