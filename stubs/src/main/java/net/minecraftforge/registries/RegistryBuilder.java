// Stand-in for Forge's net.minecraftforge.registries.RegistryBuilder: settings of a custom registry (none kept).
package net.minecraftforge.registries;

public class RegistryBuilder<T> {
    public RegistryBuilder() {
    }
}
