// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Items: the vanilla item constants used (not registered anywhere).
package net.minecraft.world.item;

public class Items {
    /** AIR */
    public static final Item f_41852_ = new Item(new Item.Properties());
    /** NAME_TAG */
    public static final Item f_42656_ = new Item(new Item.Properties());
    /** MILK_BUCKET */
    public static final Item f_42455_ = new Item(new Item.Properties());
}
