// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.placement.PlacementModifierType: registry type of placement modifiers.
package net.minecraft.world.level.levelgen.placement;

public interface PlacementModifierType<P> {
}
