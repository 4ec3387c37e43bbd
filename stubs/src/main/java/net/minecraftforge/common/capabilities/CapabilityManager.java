// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityManager: one Capability per token type.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CapabilityManager {
    private static final Map<String, Capability<?>> CAPS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return (Capability<T>) CAPS.computeIfAbsent(token.getType(), Capability::new);
    }

    /** Marks the capability of that type as registered (RegisterCapabilitiesEvent in Forge). */
    public static void register(Class<?> type) {
        ((Capability<?>) CAPS.computeIfAbsent(type.getName(), Capability::new)).markRegistered();
    }
}
