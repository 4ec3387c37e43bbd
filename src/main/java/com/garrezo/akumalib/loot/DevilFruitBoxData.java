package com.garrezo.akumalib.loot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.mixins.LootItemAccessor;
import com.garrezo.akumalib.mixins.LootPoolAccessor;
import com.garrezo.akumalib.mixins.LootPoolSingletonContainerAccessor;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Reads the files under {@code data/<namespace>/akumalib/dfboxes/} and injects their entries into
 * (or removes them from) the pools of loot tables, and sets how the three Devil Fruit boxes share
 * their fruits according to the configured {@link FruitBoxMode}.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class DevilFruitBoxData extends SimpleJsonResourceReloadListener
{
	/**
	 * The directory is relative to each namespace, so files are read from
	 * data/<namespace>/akumalib/dfboxes/.
	 */
	public static final String DIRECTORY = "akumalib/dfboxes";

	/**
	 * The weight given to an injected entry that sets none, and to every fruit when the boxes are
	 * mixed without keeping weights.
	 */
	public static final int FRUIT_WEIGHT = 100;

	/** The three Devil Fruit box loot tables. */
	private static final List<ResourceLocation> BOXES = List.of(
			new ResourceLocation("mineminenomi", "dfboxes/wooden_box"),
			new ResourceLocation("mineminenomi", "dfboxes/iron_box"),
			new ResourceLocation("mineminenomi", "dfboxes/golden_box"));

	/**
	 * Only the pool with this name in each box is remapped by mode, scanned by warnBoxless, or
	 * tracked in REMOVED.
	 */
	private static final String FRUIT_POOL = "mineminenomi:fruits";

	/** Fruits registered through {@link #expectInABox}; a warning is logged if no box holds one. */
	private static final java.util.List<java.util.function.Supplier<? extends net.minecraft.world.item.Item>> EXPECTED =
			java.util.Collections.synchronizedList(new java.util.ArrayList<>());

	/** The loot function every injected entry gets unless it already lists it. */
	private static final String FRUIT_GUARD = "mineminenomi:fruit_already_exists";

	/**
	 * One logger serves every warning and summary this class writes.
	 */
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final Gson GSON = new GsonBuilder().create();

	/** Loot-table Gson, used to parse the entries of the dfbox files. */
	private static final Gson LOOT_GSON = net.minecraft.world.level.storage.loot.Deserializers.m_78800_().create();

	/**
	 * The single listener registered on each server data load. The files it captures are used by
	 * inject on this same instance.
	 */
	public static final DevilFruitBoxData INSTANCE = new DevilFruitBoxData();

	/** Per loot table, the items that dfbox files removed from its fruit pool. */
	private static final Map<ResourceLocation, Set<Item>> REMOVED = new HashMap<>();

	/** The fruits each box holds of its own, indexed like {@link #BOXES}. */
	private static final List<Set<Item>> HELD = new ArrayList<>(List.of(Set.of(), Set.of(), Set.of()));

	/** The dfbox files, captured at resource load and applied once the loot tables are loaded. */
	private Map<ResourceLocation, JsonElement> files = Map.of();

	/**
	 * The fruit pool entries of each box, as found after injection, and the weights of their item
	 * entries, so that every mode starts again from them.
	 */
	private record Natural(LootDataManager loot, LootPoolEntryContainer[][] entries, java.util.Map<LootPoolEntryContainer, Integer> weights) {}

	/**
	 * This is set when the listener is registered and consumed by the first SERVER_DATA_LOAD tag
	 * update. It stays null until the next reload.
	 */
	@Nullable
	private static LootDataManager pendingLoot;
	@Nullable
	private static Natural natural;

	private DevilFruitBoxData()
	{
		super(GSON, DIRECTORY);
	}

	@Override
	protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager resources, ProfilerFiller profiler)
	{
		// A TreeMap sorts the files by id, so files are applied in the same order on every reload.
		this.files = new TreeMap<>(files);
	}

	/** Registers a fruit that a Devil Fruit box should hold. */
	public static void expectInABox(java.util.function.Supplier<? extends net.minecraft.world.item.Item> fruit)
	{
		EXPECTED.add(fruit);
	}

	@SubscribeEvent
	public static void addReloadListener(AddReloadListenerEvent event)
	{
		event.addListener(INSTANCE);
		// Kept until the tags are updated after this server data load.
		pendingLoot = event.getServerResources().m_278801_();
	}

	/** After a server data load, applies the dfbox files to the loot tables that came with it. */
	@SubscribeEvent
	public static void tagsUpdated(TagsUpdatedEvent event)
	{
		// Tag updates from other causes carry no fresh loot tables, so they are ignored.
		if (event.getUpdateCause() != TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD) return;
		var loot = pendingLoot;
		if (loot == null) return;
		// Cleared before injecting, so each loot data load is injected at most once.
		pendingLoot = null;
		// The order matters here. Injection has to run before remember, so that injected fruits
		// count as natural. remember has to run before applyConfigured, which needs natural.
		INSTANCE.inject(loot);
		warnBoxless(loot);
		remember(loot);
		applyConfigured();
	}

	/**
	 * Reads the fruit pool entries of each box and their weights, after injection, so that they
	 * count as the boxes' natural fruits.
	 */
	public static void remember(LootDataManager loot)
	{
		// A box without the fruit pool keeps a null row. apply and remember skip such rows.
		var entries = new LootPoolEntryContainer[BOXES.size()][];
		// The map is keyed by identity, so two equal entries keep separate weights.
		var weights = new java.util.IdentityHashMap<LootPoolEntryContainer, Integer>();
		for (int i = 0; i < BOXES.size(); i++)
		{
			var pool = loot.m_278676_(BOXES.get(i)).getPool(FRUIT_POOL);
			if (pool != null)
			{
				// The array is cloned so that later setEntries calls on the pool cannot change the
				// remembered array.
				entries[i] = ((LootPoolAccessor) pool).akumalib$getEntries().clone();
				for (var entry : entries[i])
				{
					// Only item entries get their weight recorded, so only they are reweighed or
					// restored later.
					if (entry instanceof LootItem) weights.put(entry, ((LootPoolSingletonContainerAccessor) entry).akumalib$getWeight());
				}
			}
		}
		natural = new Natural(loot, entries, weights);
	}

	/**
	 * Sets each box's fruit pool per the chosen mode: {@link FruitBoxMode#NORMAL} keeps each box's
	 * own fruits, any other mode adds the fruits of the other boxes. Unless {@code keepWeights},
	 * those modes give every fruit entry {@link #FRUIT_WEIGHT}.
	 */
	public static void apply(LootDataManager loot, FruitBoxMode mode, boolean keepWeights)
	{
		// Remember again if these are not the loot tables remembered last.
		if (natural == null || natural.loot() != loot) remember(loot);
		// A local copy, because remember may have just replaced the static field.
		var natural = DevilFruitBoxData.natural;
		// Restore the natural weights first.
		natural.weights().forEach((entry, weight) -> ((LootPoolSingletonContainerAccessor) entry).akumalib$setWeight(weight));
		for (int i = 0; i < BOXES.size(); i++)
		{
			var id = BOXES.get(i);
			var pool = loot.m_278676_(id).getPool(FRUIT_POOL);
			// A pool that disappeared or was never remembered is skipped, and its HELD set keeps
			// its previous value.
			if (pool == null || natural.entries()[i] == null) continue;
			var entries = new ArrayList<>(Arrays.asList(natural.entries()[i]));
			var held = new java.util.HashSet<net.minecraft.world.item.Item>();
			for (var entry : entries) if (entry instanceof LootItem) held.add(((LootItemAccessor) entry).akumalib$getItem());
			// HELD records only the box's own fruits, taken before other boxes are merged in.
			// guardResult relies on this.
			HELD.set(i, held);
			if (mode != FruitBoxMode.NORMAL)
			{
				for (int j = 0; j < BOXES.size(); j++)
				{
					if (j == i || natural.entries()[j] == null) continue;
					for (var entry : natural.entries()[j])
					{
						// held.add returns false for an item that is already present. A fruit that
						// several boxes share is therefore added once, and the own box's entry
						// wins.
						if (entry instanceof LootItem && held.add(((LootItemAccessor) entry).akumalib$getItem()))
						{
							// The same entry object is shared between boxes, so a later weight
							// change applies in every box that holds it.
							entries.add(entry);
						}
					}
				}
			}
			((LootPoolAccessor) pool).akumalib$setEntries(entries.toArray(new LootPoolEntryContainer[0]));
		}
		// The weights are overwritten after all pools are built, so every remembered item entry of
		// every box ends up at FRUIT_WEIGHT.
		if (mode != FruitBoxMode.NORMAL && !keepWeights)
		{
			for (var entry : natural.weights().keySet())
			{
				((LootPoolSingletonContainerAccessor) entry).akumalib$setWeight(FRUIT_WEIGHT);
			}
		}
	}

	/** Per loot table, the items that dfbox files removed from its fruit pool. */
	public static Map<ResourceLocation, Set<Item>> removed()
	{
		return REMOVED;
	}

	/** Whether rolls of this table are guarded: a box that had fruits removed from it. */
	public static boolean guards(ResourceLocation table)
	{
		// Only the three boxes are guarded. A removal from any other table is recorded but never
		// enforced here.
		return REMOVED.containsKey(table) && BOXES.contains(table);
	}

	/**
	 * Takes out of a box's result the fruits that dfbox files removed from it. If that leaves no
	 * available fruit, the first available rolled fruit that was not removed is put back in place
	 * of the first one taken out.
	 */
	public static void guardResult(ResourceLocation table, List<ItemStack> rolled, List<ItemStack> result)
	{
		// The set is copied so that the loop below can drop items without touching REMOVED.
		var removed = new java.util.HashSet<>(REMOVED.getOrDefault(table, Set.of()));
		// A rolled fruit that this box or a later one holds of its own is not treated as removed.
		int index = BOXES.indexOf(table);
		// index is -1 for a table that is not a box, and then the loop does not run. Starting at
		// index means the wooden box also counts what the iron and golden boxes hold; the golden
		// box counts only its own fruits.
		for (int i = index; i >= 0 && i < BOXES.size(); i++)
		{
			for (var stack : rolled) if (HELD.get(i).contains(stack.m_41720_())) removed.remove(stack.m_41720_());
		}
		int idx = 0;
		// idx is the position of the first removed stack, and it is where a replacement goes.
		for (; idx < result.size(); idx++) if (removed.contains(result.get(idx).m_41720_())) break;
		// Nothing removed is present, so the result stays as it is.
		if (idx == result.size()) return;
		result.removeIf(s -> removed.contains(s.m_41720_()));
		// If an available fruit survives, no replacement is needed.
		if (result.stream().anyMatch(DevilFruitBoxData::available)) return;
		for (var stack : rolled)
		{
			if (!removed.contains(stack.m_41720_()) && available(stack))
			{
				// idx may exceed the shrunken size only if earlier stacks were removed, and it was
				// the first removed index, so idx is at most the new size.
				result.add(idx, stack);
				break;
			}
		}
	}

	private static boolean available(ItemStack stack)
	{
		// Only AkumaNoMiItem stacks can be available. Any other item always counts as unavailable.
		return stack.m_41720_() instanceof AkumaNoMiItem fruit && OneFruitWorldData.get().isFruitAvailable(fruit);
	}

	/** Applies the configured mode, once the boxes are remembered and the server config is loaded. */
	private static void applyConfigured()
	{
		// This does nothing until remember has run and the server config is loaded.
		// serverAboutToStart and config reloads call it again later.
		if (natural == null || !AkumaServerConfig.SPEC.isLoaded()) return;
		var mode = AkumaServerConfig.FRUIT_BOX_MODE.get();
		var keep = AkumaServerConfig.FRUIT_BOX_KEEP_WEIGHTS.get();
		apply(natural.loot(), mode, keep);
		if (mode != FruitBoxMode.NORMAL) LOGGER.info("Devil Fruit boxes: mode {}, {}", mode,
				keep ? "each fruit keeps its weight" : "every fruit weighs the same");
	}

	/** Sets the box mode in the config and applies it to the tables. */
	public static void configure(FruitBoxMode mode, boolean keepWeights)
	{
		// The config values are set first, because applyConfigured reads them back.
		AkumaServerConfig.FRUIT_BOX_MODE.set(mode);
		AkumaServerConfig.FRUIT_BOX_KEEP_WEIGHTS.set(keepWeights);
		applyConfigured();
	}

	@SubscribeEvent
	public static void serverAboutToStart(ServerAboutToStartEvent event)
	{
		// Covers a server config that was not yet loaded when the tags were updated.
		applyConfigured();
	}

	/** Warns about every fruit passed to {@link #expectInABox} that no box's fruit pool holds. */
	private static void warnBoxless(LootDataManager loot)
	{
		var inABox = new java.util.HashSet<Item>();
		for (var id : BOXES)
		{
			var pool = loot.m_278676_(id).getPool(FRUIT_POOL);
			if (pool == null) continue;
			for (var entry : ((LootPoolAccessor) pool).akumalib$getEntries())
			{
				if (entry instanceof LootItem) inABox.add(((LootItemAccessor) entry).akumalib$getItem());
			}
		}
		for (var supplier : EXPECTED)
		{
			var fruit = supplier.get();
			// A supplier that returns null is ignored.
			if (fruit != null && !inABox.contains(fruit))
			{
				var name = ForgeRegistries.ITEMS.getKey(fruit);
				LOGGER.warn("Devil Fruit {} is in no Devil Fruit box, so it can never be found in survival: declare it in data/{}/{}/ (or ignore this if it is kept out on purpose)",
						name, name.m_135827_(), DIRECTORY);
			}
		}
	}

	/**
	 * Applies every dfbox file: the adding pools of all files first, then the removing ones. A file
	 * that fails to parse is skipped whole; an entry that fails is skipped alone.
	 */
	private void inject(LootDataManager loot)
	{
		var adds = new ArrayList<Operation>();
		var removes = new ArrayList<Operation>();
		for (var entry : files.entrySet())
		{
			try
			{
				// A missing or mistyped "target", "pools" or "inject" throws, and the catch then
				// skips every pool of that file.
				var file = GsonHelper.m_13918_(entry.getValue(), "dfbox file");
				var target = new ResourceLocation(GsonHelper.m_13906_(file, "target"));
				for (var raw : GsonHelper.m_13933_(file, "pools"))
				{
					var pool = GsonHelper.m_13918_(raw, "pool");
					var inject = GsonHelper.m_13906_(pool, "inject").toLowerCase(java.util.Locale.ROOT);
					if (!inject.equals("add") && !inject.equals("remove"))
						throw new JsonParseException("\"inject\" must be \"add\" or \"remove\", not \"" + inject + "\"");
					var op = new Operation(entry.getKey(), target, GsonHelper.m_13906_(pool, "name"),
							inject.equals("add"), GsonHelper.m_13933_(pool, "entries"));
					(op.add() ? adds : removes).add(op);
				}
			}
			catch (RuntimeException e)
			{
				LOGGER.error("Devil Fruit box file {} skipped: {}", entry.getKey(), e.getMessage());
			}
		}
		// Forget what earlier reloads removed.
		REMOVED.clear();
		int added = 0, removed = 0;
		for (var op : adds) added += run(loot, op);
		// Every add runs before any remove, across all files. A fruit that one file adds and
		// another removes therefore ends up removed.
		for (var op : removes) removed += run(loot, op);
		if (added + removed > 0)
			LOGGER.info("Devil Fruit boxes: {} fruit(s) added or re-weighed, {} removed, from {} file(s)", added, removed, files.size());
	}

	/** Applies one file's pool to the live table, returning how many entries it added or removed. */
	private int run(LootDataManager loot, Operation op)
	{
		var table = loot.m_278676_(op.table());
		if (table == LootTable.f_79105_)
		{
			LOGGER.warn("Devil Fruit box file {}: no loot table {}", op.file(), op.table());
			return 0;
		}
		var pool = table.getPool(op.pool());
		if (pool == null)
		{
			LOGGER.warn("Devil Fruit box file {}: {} has no pool named '{}'", op.file(), op.table(), op.pool());
			return 0;
		}

		var pools = (LootPoolAccessor) pool;
		var current = new ArrayList<>(Arrays.asList(pools.akumalib$getEntries()));
		// Parse the file's entries first; a malformed entry or one whose item is not registered is skipped.
		var wanted = new java.util.HashSet<net.minecraft.world.item.Item>();
		var entries = new ArrayList<LootPoolEntryContainer>();
		for (var raw : op.entries())
		{
			try
			{
				// A copy, so that withDefaults does not alter the parsed file kept in files.
				var obj = GsonHelper.m_13918_(raw, "entry").deepCopy();
				var id = new ResourceLocation(GsonHelper.m_13906_(obj, "name"));
				var item = item(op.file(), id);
				// An unknown item is dropped and also left out of wanted, so it neither replaces
				// nor removes anything.
				if (item == null) continue;
				if (op.add()) entries.add(LOOT_GSON.fromJson(withDefaults(obj), LootPoolEntryContainer.class));
				wanted.add(item);
			}
			catch (RuntimeException e)
			{
				LOGGER.error("Devil Fruit box file {}: an entry skipped: {}", op.file(), e.getMessage());
			}
		}
		// With nothing resolved, the pool is not touched and a removal is not recorded.
		if (wanted.isEmpty()) return 0;

		// Fruits removed from a fruit pool are remembered so that rolls of that box can be guarded.
		if (!op.add() && op.pool().equals(FRUIT_POOL))
		{
			REMOVED.computeIfAbsent(op.table(), t -> new java.util.HashSet<>()).addAll(wanted);
		}

		// Existing entries for the same items are replaced by the new ones.
		int before = current.size();
		// For an add this replaces the existing entries of those items, which is how a weight gets
		// changed. For a remove, entries stays empty, so this deletes them only.
		current.removeIf(e -> e instanceof LootItem && wanted.contains(((LootItemAccessor) e).akumalib$getItem()));
		int touched = before - current.size();
		current.addAll(entries);
		pools.akumalib$setEntries(current.toArray(new LootPoolEntryContainer[0]));
		// For example, adding 2 fruits counts 2 even if one replaced an existing entry. Removing 3
		// fruits of which only 1 was present counts 1.
		return op.add() ? entries.size() : touched;
	}

	/**
	 * Resolves a registry name. An item of a mod that is not loaded is skipped quietly; any other
	 * missing item is logged.
	 */
	@Nullable
	private static Item item(ResourceLocation file, ResourceLocation id)
	{
		if (!ForgeRegistries.ITEMS.containsKey(id))
		{
			// Items of mods that are not loaded are expected to be absent and are not logged.
			if (ModList.get().isLoaded(id.m_135827_()) || id.m_135827_().equals("minecraft"))
				LOGGER.warn("Devil Fruit box file {}: no item {}", file, id);
			return null;
		}
		return ForgeRegistries.ITEMS.getValue(id);
	}

	/**
	 * Fills in what an entry leaves out: the type {@code minecraft:item}, the weight
	 * {@link #FRUIT_WEIGHT} and the {@link #FRUIT_GUARD} function. What the entry itself
	 * specifies is kept.
	 */
	private static JsonObject withDefaults(JsonObject entry)
	{
		if (!entry.has("type")) entry.addProperty("type", "minecraft:item");
		if (!entry.has("weight")) entry.addProperty("weight", FRUIT_WEIGHT);
		// An existing "functions" array is modified in place. The entry is a deep copy, so this is
		// allowed.
		var functions = entry.has("functions") ? GsonHelper.m_13933_(entry, "functions") : new JsonArray();
		boolean claimed = false;
		for (var raw : functions)
		{
			// A function object without a "function" key reads as "" and does not count as the
			// guard.
			if (raw.isJsonObject() && FRUIT_GUARD.equals(GsonHelper.m_13851_(raw.getAsJsonObject(), "function", "")))
				claimed = true;
		}
		if (!claimed)
		{
			var fn = new JsonObject();
			fn.addProperty("function", FRUIT_GUARD);
			functions.add(fn);
		}
		entry.add("functions", functions);
		return entry;
	}

	/** Reapplies the box mode on the server thread when the server config is reloaded. */
	@net.minecraftforge.fml.common.Mod.EventBusSubscriber(modid = "akumalib", bus = net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus.MOD)
	public static final class FruitBoxSettings
	{
		private FruitBoxSettings() {}

		@SubscribeEvent
		public static void fruitBoxSettingsSaved(ModConfigEvent.Reloading event)
		{
			var server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
			// The event may arrive off the server thread, and with no server running it is
			// ignored, so the work is queued onto the server.
			if (event.getConfig().getSpec() == AkumaServerConfig.SPEC && server != null)
				server.execute(DevilFruitBoxData::applyConfigured);
		}
	}

	private record Operation(ResourceLocation file, ResourceLocation table, String pool, boolean add, JsonArray entries) {}
}
