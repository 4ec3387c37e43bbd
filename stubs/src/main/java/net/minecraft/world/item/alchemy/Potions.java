// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.alchemy.Potions: the potion kinds the callers name.
package net.minecraft.world.item.alchemy;

public class Potions {
    /** EMPTY */
    public static final Potion f_43598_ = new Potion("minecraft:empty");
    /** WATER */
    public static final Potion f_43599_ = new Potion("minecraft:water");
}
