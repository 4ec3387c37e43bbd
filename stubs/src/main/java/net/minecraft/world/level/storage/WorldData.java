// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.WorldData: holds the world's options.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public class WorldData {
    private final WorldOptions options;

    public WorldData(WorldOptions options) {
        this.options = options;
    }

    /** worldGenOptions */
    public WorldOptions m_246337_() {
        return options;
    }
}
