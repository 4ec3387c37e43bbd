// Stand-in for Forge 1.20.1's net.minecraftforge.common.ForgeInternalHandler: Forge's own handler on the game bus; here
// its data-load part alone: at each server data load a new LootModifierManager joins the reload listeners.
package net.minecraftforge.common;

import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ForgeInternalHandler {
    private static LootModifierManager INSTANCE;

    @SubscribeEvent
    public void onResourceReload(AddReloadListenerEvent event) {
        INSTANCE = new LootModifierManager();
        event.addListener(INSTANCE);
    }

    static LootModifierManager getLootModifierManager() {
        if (INSTANCE == null) throw new IllegalStateException("Can not retrieve LootModifierManager until resources have loaded once.");
        return INSTANCE;
    }
}
