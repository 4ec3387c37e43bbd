// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.critereon.SerializationContext: context of writing criteria to JSON (nothing to carry here).
package net.minecraft.advancements.critereon;

public class SerializationContext {
    public SerializationContext() {
    }
}
