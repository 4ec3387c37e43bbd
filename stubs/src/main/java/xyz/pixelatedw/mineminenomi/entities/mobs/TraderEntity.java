// Stand-in for the base mod's TraderEntity: an OPEntity that trades; only its attribute set is used.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class TraderEntity extends OPEntity {
    public TraderEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    private final java.util.List<xyz.pixelatedw.mineminenomi.api.TradeEntry> tradingItems = new java.util.ArrayList<>();

    /** What the trader sells. */
    public java.util.List<xyz.pixelatedw.mineminenomi.api.TradeEntry> getTradingItems() {
        return this.tradingItems;
    }

    /** Whether the trader deals with the player: not while it targets them. */
    public boolean canTrade(net.minecraft.world.entity.player.Player player) {
        return this.m_6084_() && this.m_5448_() != player;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return OPEntity.createAttributes();
    }
}
