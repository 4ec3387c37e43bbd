// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.Heightmap: only the heightmap kinds.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
