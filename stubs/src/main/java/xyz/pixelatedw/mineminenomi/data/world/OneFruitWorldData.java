// Stand-in for the base mod's OneFruitWorldData: the register of claimed fruits of the world, one shared instance.
package xyz.pixelatedw.mineminenomi.data.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class OneFruitWorldData {
    private static final OneFruitWorldData INSTANCE = new OneFruitWorldData();

    /** The register; callers may add and remove entries through the returned list. */
    private final List<OneFruitEntry> entries = new ArrayList<>();

    public static OneFruitWorldData get() {
        return INSTANCE;
    }

    public List<OneFruitEntry> getOneFruitEntries() {
        return this.entries;
    }

    /** A fruit is available while no entry of the register claims it. */
    public boolean isFruitAvailable(AkumaNoMiItem fruit) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(fruit);
        return key == null || this.entries.stream().noneMatch(e -> key.equals(e.getKey()));
    }
}
