package com.garrezo.akumalib.example;

import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.workstations.WorkstationMenu;
import com.garrezo.akumalib.client.WorkstationScreen;
import com.garrezo.akumalib.init.AkumaMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.junit.Test;

/** Client setup ties the workstation menu to its screen. */
public class ClientSetupTest {
    @Test
    public void theWorkstationMenuOpensTheWorkstationScreen() {
        Inventory inventory = Host.get().player().m_150109_();
        WorkstationMenu menu = new WorkstationMenu(1, inventory, BlockPos.f_121853_, null);
        assertTrue(MenuScreens.create(AkumaMenus.WORKSTATION.get(), menu, inventory, Component.m_237119_()) instanceof WorkstationScreen);
    }
}
