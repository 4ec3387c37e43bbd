// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.InventoryMenu: the player's own menu, one slot per inventory slot (no crafting grid).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    /** BLOCK_ATLAS */
    public static final net.minecraft.resources.ResourceLocation f_39692_ = new net.minecraft.resources.ResourceLocation("textures/atlas/blocks.png");
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            m_38897_(new Slot(inventory, i, 0, 0));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /**
     * Shift-clicking moves nothing in this stub and always gives the empty stack, unlike the
     * game's inventory menu, which moves items.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
