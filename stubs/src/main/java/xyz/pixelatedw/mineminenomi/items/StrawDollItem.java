// Stand-in for the base mod's StrawDollItem: the straw doll item; only its type exists here.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.world.item.Item;

public class StrawDollItem extends Item {
    public StrawDollItem() {
        super(new Item.Properties());
    }
}
