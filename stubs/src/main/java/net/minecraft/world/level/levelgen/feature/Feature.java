// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.feature.Feature: base type of world features (no placement here).
package net.minecraft.world.level.levelgen.feature;

public abstract class Feature<FC> {
}
