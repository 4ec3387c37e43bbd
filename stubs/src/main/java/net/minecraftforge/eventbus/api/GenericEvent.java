// Stand-in for Forge's net.minecraftforge.eventbus.api.GenericEvent: an event carrying a generic type, so listeners
// of e.g. AttachCapabilitiesEvent<Entity> only see events of that type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

public abstract class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Type getGenericType() {
        return type;
    }
}
