// Stand-in for the base mod's ForgeEventHandler: the server start listener: before the server starts it writes the current config version.
package xyz.pixelatedw.mineminenomi.handlers;

import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.config.ServerConfig;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class ForgeEventHandler {
    @SubscribeEvent
    public static void serverAboutToStart(ServerAboutToStartEvent event) {
        ServerConfig.updateConfigVersion();
    }
}
