// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.alchemy.Potion: a brewable potion kind, known by its name.
package net.minecraft.world.item.alchemy;

public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    /** The name stored in a potion stack's "Potion" tag. */
    public String name() {
        return name;
    }
}
