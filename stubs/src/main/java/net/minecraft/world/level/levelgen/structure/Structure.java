// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.Structure: a kind of generated structure (nothing generates here).
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
    protected Structure() {
    }
}
