// Stand-in for the base mod's WhiteWalkieEntity: a rideable animal with inventory pages; opening draws nothing here.
package xyz.pixelatedw.mineminenomi.entities.mobs.animals;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class WhiteWalkieEntity extends PathfinderMob {
    public WhiteWalkieEntity(EntityType<? extends WhiteWalkieEntity> type, Level level) {
        super(type, level);
    }

    /** Its pages: two (a guess). */
    private final int inventoryMaxPage = 2;

    /** How many inventory pages the walkie has. */
    public int getInventoryMaxPage() {
        return this.inventoryMaxPage;
    }

    private int inventoryPage;

    /** The inventory page shown when the inventory opens. */
    public int getInventoryPage() {
        return this.inventoryPage;
    }

    public void setInventoryPage(int page) {
        this.inventoryPage = page;
    }

    /** Opens the walkie's inventory for the player: no screen exists here. */
    public void openInventory(Player player) {
    }
}
