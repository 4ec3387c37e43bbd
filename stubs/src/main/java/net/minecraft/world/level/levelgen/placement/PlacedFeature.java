// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.placement.PlacedFeature: a feature with where it is placed; only its type is used.
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {
}
