// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Items: the vanilla item constants used (only the trident, as the mod's tag files name it, and the iron sword, which NPCs hold and save, are registered under their ids).
package net.minecraft.world.item;

public class Items {
    /** AIR */
    public static final Item f_41852_ = new Item(new Item.Properties());
    /** NAME_TAG */
    public static final Item f_42656_ = new Item(new Item.Properties());
    /** MILK_BUCKET */
    public static final Item f_42455_ = new Item(new Item.Properties());
    /** DIRT (SRG id a guess) */
    public static final Item f_42329_ = new Item(new Item.Properties());
    /** TRIDENT (SRG id a guess) */
    public static final Item f_42713_ = new Item(new Item.Properties().m_41503_(250));
    /** IRON_SWORD (SRG id a guess) */
    public static final Item f_42383_ = new Item(new Item.Properties().m_41503_(250));

    static {
        net.minecraftforge.registries.ForgeRegistries.ITEMS.register(new net.minecraft.resources.ResourceLocation("trident"), f_42713_);
        net.minecraftforge.registries.ForgeRegistries.ITEMS.register(new net.minecraft.resources.ResourceLocation("iron_sword"), f_42383_);
    }
}
