package com.garrezo.akumalib.api.workstations;

import com.garrezo.akumalib.init.AkumaMenus;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

/**
 * The menu a {@link WorkstationBlock} opens. It carries no slots; it stays
 * valid while the player is near the workstation block.
 */
public class WorkstationMenu extends AbstractContainerMenu {

    private final BlockPos pos;

    @Nullable
    private final WorkstationBlock workstation;

    private final ContainerLevelAccess access;

    /** Server side: the pos and block are known right at the right-click. */
    public WorkstationMenu(int containerId, Inventory inventory, BlockPos pos, WorkstationBlock workstation) {
        super(AkumaMenus.WORKSTATION.get(), containerId);
        this.pos = pos;
        this.workstation = workstation;
        // The access is bound to the player's level and the bench position, which is what the
        // stillValid distance check needs.
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), pos);
    }

    /** Client side: the screen handshake carries only the position. */
    public WorkstationMenu(int containerId, Inventory inventory, FriendlyByteBuf data) {
        super(AkumaMenus.WORKSTATION.get(), containerId);
        this.pos = data.m_130135_();
        // Looked up from the client's own world at that position; if the block is not a
        // workstation there, the menu holds null and stillValid is always false.
        this.workstation = inventory.f_35978_.m_9236_().m_8055_(pos).m_60734_() instanceof WorkstationBlock w ? w : null;
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), pos);
    }

    public BlockPos getPos() {
        return pos;
    }

    @Nullable
    public WorkstationBlock getWorkstation() {
        return workstation;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Null when the block at pos was no workstation as the menu opened.
        return workstation != null && m_38889_(access, player, workstation);
    }

    /** No slots, no transfers. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-clicking moves nothing, because the menu has no slots.
        return ItemStack.f_41583_;
    }
}
