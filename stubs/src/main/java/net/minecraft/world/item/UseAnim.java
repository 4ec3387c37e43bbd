// Stand-in for Minecraft 1.20.1's UseAnim: how an item is held while it is used.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    EAT,
    DRINK,
    BLOCK,
    BOW,
    SPEAR,
    CROSSBOW,
    SPYGLASS,
    TOOT_HORN,
    BRUSH
}
