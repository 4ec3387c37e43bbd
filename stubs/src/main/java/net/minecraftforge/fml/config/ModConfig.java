// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig: one registered config (type, spec, file name).
// The host loads it from a folder with load(dir), which posts ModConfigEvent.Loading on the mod bus; reload()
// re-reads the file and posts Reloading; unload() posts Unloading.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.nio.file.Path;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModConfig {
    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;
    private final String modId;
    private CommentedFileConfig file;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    public String getModId() {
        return modId;
    }

    /** Loads (and writes back, corrected) dir/fileName, then posts ModConfigEvent.Loading. */
    public void load(Path dir) {
        this.file = spec.load(dir.resolve(fileName));
        FMLJavaModLoadingContext.MOD_BUS.post(new ModConfigEvent.Loading(this));
    }

    /** Re-reads the file after it changed on disk, then posts ModConfigEvent.Reloading. */
    public void reload() {
        if (file == null) throw new IllegalStateException("Config " + fileName + " was never loaded");
        file.load();
        spec.acceptConfig(file);
        file.save();
        FMLJavaModLoadingContext.MOD_BUS.post(new ModConfigEvent.Reloading(this));
    }

    /** Posts ModConfigEvent.Unloading and detaches the spec from its file. */
    public void unload() {
        FMLJavaModLoadingContext.MOD_BUS.post(new ModConfigEvent.Unloading(this));
        spec.acceptConfig(null);
        if (file != null) file.close();
        file = null;
    }

    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
