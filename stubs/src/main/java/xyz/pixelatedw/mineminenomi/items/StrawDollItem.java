// Stand-in for the base mod's StrawDollItem: the straw doll item, soulbound to its owner; a doll that falls below the
// world is lost and its owner no longer has one.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import xyz.pixelatedw.mineminenomi.api.helpers.SoulboundItemHelper;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

public class StrawDollItem extends Item {
    public StrawDollItem() {
        super(new Item.Properties());
    }

    /** Forge's onEntityItemUpdate: on the server, a doll lying below height -1 is gone, and so is its owner's doll. */
    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        if (entity.m_9236_().f_46443_ || entity.m_20183_().m_123342_() >= -1) return false;
        LivingEntity owner = SoulboundItemHelper.getOwner(entity.m_9236_(), stack).getRight();
        if (owner != null) EntityStatsCapability.get(owner).ifPresent(stats -> stats.setStrawDoll(false));
        entity.m_146870_();
        return true;
    }
}
