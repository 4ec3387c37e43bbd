// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext: registers configs; the host reads getConfigs().
package net.minecraftforge.fml;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();
    /** The mod id configs are registered under. */
    public String activeModId = "akumalib";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, activeModId, fileName));
    }

    /** Every config registered so far, in order. */
    public List<ModConfig> getConfigs() {
        return configs;
    }
}
