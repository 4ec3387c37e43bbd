// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestServer: the server that runs game tests (a dedicated-style server).
package net.minecraft.gametest.framework;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.WorldData;

public class GameTestServer extends MinecraftServer {
    public GameTestServer(WorldData worldData) {
        super(false, worldData);
    }
}
