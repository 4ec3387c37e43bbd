// Stand-in for Forge's net.minecraftforge.event.TagsUpdatedEvent: tags were (re)loaded, on the server or from a
// client packet.
package net.minecraftforge.event;

import net.minecraft.core.RegistryAccess;
import net.minecraftforge.eventbus.api.Event;

public class TagsUpdatedEvent extends Event {
    private final RegistryAccess registryAccess;
    private final UpdateCause updateCause;

    public TagsUpdatedEvent(RegistryAccess registryAccess, UpdateCause updateCause) {
        this.registryAccess = registryAccess;
        this.updateCause = updateCause;
    }

    public RegistryAccess getRegistryAccess() {
        return registryAccess;
    }

    public UpdateCause getUpdateCause() {
        return updateCause;
    }

    public enum UpdateCause {
        SERVER_DATA_LOAD, CLIENT_PACKET_RECEIVED
    }
}
