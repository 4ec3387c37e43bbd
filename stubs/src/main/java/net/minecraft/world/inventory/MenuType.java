// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.MenuType: a registered kind of menu with its client-side constructor.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** create(id, inventory) */
    public T m_39985_(int id, Inventory inventory) { return constructor.m_39994_(id, inventory); }

    /** Forge's create(id, inventory, extraData): a menu opened with extra data reads it through its factory. */
    public T create(int id, Inventory inventory, net.minecraft.network.FriendlyByteBuf extraData) {
        return constructor instanceof net.minecraftforge.network.IContainerFactory<T> factory ? factory.create(id, inventory, extraData) : m_39985_(id, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int id, Inventory inventory);
    }
}
