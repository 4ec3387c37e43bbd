// Stand-in for the base mod's SkypieanTraderEntity: a trader that buys a limited number of items; keeps how many trades it has left.
package xyz.pixelatedw.mineminenomi.entities.mobs.civilians;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.entities.mobs.TraderEntity;

public class SkypieanTraderEntity extends TraderEntity {
    private int tradesLeft;

    public SkypieanTraderEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    public int getTradesLeft() {
        return this.tradesLeft;
    }

    public void setTradesLeft(int tradesLeft) {
        this.tradesLeft = tradesLeft;
    }
}
