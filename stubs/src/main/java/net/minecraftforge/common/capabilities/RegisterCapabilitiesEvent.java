// Stand-in for Forge's net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent: posted on the mod bus; each
// type registered marks its capability as registered.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
        CapabilityManager.register(type);
    }
}
