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

    /** The register's entry of that fruit, or null. */
    @javax.annotation.Nullable
    public OneFruitEntry getOneFruitEntry(ResourceLocation fruit) {
        return this.entries.stream().filter(e -> e.getKey().equals(fruit)).findFirst().orElse(null);
    }

    /** Whether the register has the fruit in someone's use. */
    public boolean isFruitInUse(ResourceLocation fruit) {
        OneFruitEntry entry = getOneFruitEntry(fruit);
        return entry != null && entry.getStatus() == OneFruitEntry.Status.IN_USE;
    }

    /** Records the fruit's owner and status; refused (false) while another owner has it in use. */
    public boolean updateOneFruit(ResourceLocation fruit, @javax.annotation.Nullable java.util.UUID owner, OneFruitEntry.Status status) {
        OneFruitEntry entry = getOneFruitEntry(fruit);
        if (entry == null) {
            this.entries.add(new OneFruitEntry(fruit, status, owner));
            return true;
        }
        if (entry.getStatus() == OneFruitEntry.Status.IN_USE && entry.getOwner().isPresent() && !entry.getOwner().get().equals(owner)) {
            return false;
        }
        entry.setOwner(owner);
        entry.setStatus(status);
        return true;
    }

    /** The fruit is lost (its user died, lost it by command...): it has no owner any more. */
    public void lostOneFruit(ResourceLocation fruit, net.minecraft.world.entity.LivingEntity entity, String reason) {
        OneFruitEntry entry = getOneFruitEntry(fruit);
        if (entry == null) {
            this.entries.add(new OneFruitEntry(fruit, OneFruitEntry.Status.LOST, null));
        } else {
            entry.setOwner(null);
            entry.setStatus(OneFruitEntry.Status.LOST);
        }
    }

    /** Marks the fruit's entry as just updated, whatever its state. */
    public void forceUpdateOneFruit(ResourceLocation fruit) {
        OneFruitEntry entry = getOneFruitEntry(fruit);
        if (entry != null) {
            entry.setStatus(entry.getStatus());
        }
    }

    /** A fruit is available while no entry of the register claims it. */
    public boolean isFruitAvailable(AkumaNoMiItem fruit) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(fruit);
        return key == null || this.entries.stream().noneMatch(e -> key.equals(e.getKey()));
    }
}
