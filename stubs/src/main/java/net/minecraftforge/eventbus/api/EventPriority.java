// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority: listener order, HIGHEST first.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST;

    /** The matching priority of the NeoForged bus that does the dispatching. */
    public net.neoforged.bus.api.EventPriority toBus() {
        return net.neoforged.bus.api.EventPriority.valueOf(name());
    }
}
