// Stand-in for the base mod's ModLootTables: the ids of the base mod's devil fruit box loot tables.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.resources.ResourceLocation;

public class ModLootTables {
    public static final ResourceLocation WOODEN_BOX = new ResourceLocation("mineminenomi", "dfboxes/wooden_box");
    public static final ResourceLocation IRON_BOX = new ResourceLocation("mineminenomi", "dfboxes/iron_box");
    public static final ResourceLocation GOLDEN_BOX = new ResourceLocation("mineminenomi", "dfboxes/golden_box");
}
