// Stand-in for the base mod's ModArmorItem: a piece of the base mod's clothing; only its type exists here.
package xyz.pixelatedw.mineminenomi.items.armors;

import net.minecraft.world.item.Item;

public class ModArmorItem extends Item {
    public ModArmorItem(Item.Properties properties) {
        super(properties);
    }
}
