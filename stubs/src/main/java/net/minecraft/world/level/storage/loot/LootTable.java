// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootTable: named pools; a roll asks each pool for its items.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable(List.of());

    private final List<LootPool> pools;
    @Nullable private ResourceLocation lootTableId;

    public LootTable(List<LootPool> pools) {
        this.pools = new ArrayList<>(pools);
    }

    public void setLootTableId(ResourceLocation id) {
        if (this != f_79105_) this.lootTableId = id;
    }

    @Nullable public ResourceLocation getLootTableId() { return lootTableId; }

    /** Forge's getPool(name) */
    @Nullable public LootPool getPool(String name) {
        for (LootPool p : pools) if (name.equals(p.getName())) return p;
        return null;
    }

    public List<LootPool> getPools() { return pools; }

    /** getRandomItemsRaw(context, output): the pools' items, no loot modifier applied */
    public void m_79131_(LootContext context, Consumer<ItemStack> output) {
        for (LootPool pool : pools) pool.addRandomItems(output, context);
    }

    /** getRandomItems(params): the raw roll, then Forge's global loot modifiers with this table's id */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        LootContext context = new LootContext.Builder(params).m_287259_(null);
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        m_79131_(context, out::add);
        return net.minecraftforge.common.ForgeHooks.modifyLoot(getLootTableId(), out, context);
    }
}
