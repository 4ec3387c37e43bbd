/*
 * Queues addon fruit items and adds them to the base mod's fruit boxes as their loot tables load.
 * Callers register suppliers through addFruit, either with a box tier or letting the fruit's own
 * tier decide, and these go into the static PENDING list. On each loot table load, resolveFor
 * calls every supplier and keeps the fruits whose tier maps to that table in BOXES.
 * onLootTableLoad then appends one weighted entry per match to the table's fruit pool through the
 * mixin accessor.
 */
package com.garrezo.akumalib.loot;

import com.garrezo.akumalib.mixins.LootPoolAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import xyz.pixelatedw.mineminenomi.data.functions.FruitAlreadyExistsFunction;
import xyz.pixelatedw.mineminenomi.init.ModLootTables;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

@Mod.EventBusSubscriber(modid = "akumalib")
public final class AkumaLootInjection {

    private static final Logger LOGGER = LogManager.getLogger();

    public static final int FRUIT_WEIGHT = 100;

    private static final String FRUIT_POOL = "mineminenomi:fruits";

    /**
     * Tiers 1, 2 and 3 map to the wooden, iron and golden boxes; any other tier has no box.
     */
    private static final Map<Integer, ResourceLocation> BOXES = Map.of(
            1, ModLootTables.WOODEN_BOX,
            2, ModLootTables.IRON_BOX,
            3, ModLootTables.GOLDEN_BOX);

    private static final List<Pending> PENDING = new ArrayList<>();

    private record Pending(Supplier<? extends Item> item, Integer tier) {}

    private AkumaLootInjection() {}

    public static void addFruit(Supplier<? extends Item> fruit) {
        // Duplicates are not filtered, so a fruit added twice gets two entries.
        PENDING.add(new Pending(fruit, null));
    }

    public static void addFruit(int tier, Supplier<? extends Item> fruit) {
        // A tier outside 1 to 3, such as 4, is logged and dropped here rather than kept.
        if (!BOXES.containsKey(tier)) {
            LOGGER.warn("Refusing a loot injection for tier {}: the base mod has boxes for 1, 2 and 3 only", tier);
            return;
        }

        PENDING.add(new Pending(fruit, tier));
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        List<Item> fruits = resolveFor(event.getName());
        if (fruits.isEmpty()) {
            return;
        }

        LootTable table = event.getTable();
        LootPool pool = table.getPool(FRUIT_POOL);
        // Without a pool of that name the fruits are logged and skipped for this table only.
        if (pool == null) {
            LOGGER.error("Cannot inject {} fruit(s) into {}: no pool named '{}'. "
                            + "Those fruits will not appear in this box.",
                    fruits.size(), event.getName(), FRUIT_POOL);
            return;
        }

        LootPoolAccessor accessor = (LootPoolAccessor) pool;

        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList that can grow.
        List<LootPoolEntryContainer> entries =
                new ArrayList<>(Arrays.asList(accessor.akumalib$getEntries()));

        for (Item fruit : fruits) {
            entries.add(LootItem.m_79579_(fruit)
                    .m_79707_(FRUIT_WEIGHT)
                    .m_79078_(FruitAlreadyExistsFunction.builder())
                    .m_7512_());
        }

        // The whole entries array is replaced, keeping the base entries ahead of the new ones.
        accessor.akumalib$setEntries(entries.toArray(new LootPoolEntryContainer[0]));
        LOGGER.info("Injected {} addon fruit(s) into {}; '{}' now holds {} entries",
                fruits.size(), event.getName(), FRUIT_POOL, entries.size());
    }

    private static List<Item> resolveFor(ResourceLocation table) {
        List<Item> found = new ArrayList<>();

        for (Pending pending : PENDING) {
            // Suppliers are called on every table load, not at registration.
            Item item = pending.item().get();
            if (item == null) continue;

            Integer tier = pending.tier();
            if (tier == null) {
                if (!(item instanceof AkumaNoMiItem fruit)) {
                    LOGGER.warn("Cannot place {} in a box: it is not an AkumaNoMiItem, so it has no "
                            + "tier. Register it with the explicit-tier overload.", item);
                    continue;
                }
                // Fruits without an explicit tier take the tier reported by the item itself.
                tier = fruit.getTier();
            }

            // An unmapped tier makes BOXES.get return null, which never equals a table name, so
            // the fruit is skipped.
            if (table.equals(BOXES.get(tier))) {
                found.add(item);
            }
        }
        return found;
    }
}
