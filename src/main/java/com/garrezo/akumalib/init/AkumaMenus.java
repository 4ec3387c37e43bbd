/*
 * Registers the workstation menu type. IForgeMenuType.create lets the client build each
 * WorkstationMenu from the window id, the player inventory and the extra byte buffer the server
 * sends when it opens the menu.
 */
package com.garrezo.akumalib.init;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.api.workstations.WorkstationMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.RegistryObject;

public final class AkumaMenus
{
    public static final RegistryObject<MenuType<WorkstationMenu>> WORKSTATION = AkumaLibMod.REGISTRY.registerMenu("workstation",
            () -> IForgeMenuType.create(WorkstationMenu::new));

    private AkumaMenus()
    {
    }
}
