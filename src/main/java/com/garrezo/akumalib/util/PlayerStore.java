package com.garrezo.akumalib.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A container the player carries about rather than a block, saved under a key in the player's
 * persisted data.
 * <p>
 * Items the store refuses are handed back to the player instead of being kept.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerStore {

	// Every store, so the event handlers can drop their cached containers.
	private static final List<PlayerStore> ALL = new ArrayList<>();

	/**
	 * Name of the list tag in the persisted data; stores sharing a key would overwrite each other.
	 */
	private final String key;
	private final int size;

	/**
	 * The entity is held so a cached container is dropped when the same UUID gets a new Player
	 * object.
	 */
	private record Held(Player body, SimpleContainer store) {}

	/**
	 * Cached containers by UUID, cleared on logout and server stop so no stale player is kept.
	 */
	private final Map<UUID, Held> stores = new HashMap<>();
	private Predicate<ItemStack> refused = stack -> false;

	public PlayerStore(String key, int size) {
		this.key = key;
		this.size = size;
		synchronized (ALL) { ALL.add(this); }
	}

	/** What the store hands back instead of keeping, into the inventory or else dropped. */
	public PlayerStore refusing(Predicate<ItemStack> refused) {
		this.refused = refused;
		return this;
	}

	public int size() { return this.size; }

	/** The store of this player, loaded from the persisted data when not cached. */
	public SimpleContainer of(Player player) {
		Held held = this.stores.get(player.m_20148_());
		// Reloaded when the cached container belongs to another entity of the same UUID,
		// as after a respawn.
		if (held == null || held.body != player) {
			held = new Held(player, this.load(player));
			this.stores.put(player.m_20148_(), held);
		}
		return held.store;
	}

	/** Whether the player has anything saved in this store. */
	public boolean keeps(Player player) {
		// An empty list reads the same as none, so a store emptied and saved counts as not kept.
		return !persisted(player).m_128437_(this.key, 10).isEmpty();
	}

	/** Drops the contents at the player's feet and empties the store. */
	public void spill(Player player) {
		// Only on the server, where items can be dropped into the world.
		if (!(player.m_9236_() instanceof ServerLevel level)) return;
		SimpleContainer store = this.of(player);
		Containers.m_19002_(level, player.m_20183_(), store);
		// Clearing after dropping fires the listener, which saves the now empty store.
		store.m_6211_();
	}

	private SimpleContainer load(Player player) {
		SimpleContainer store = new SimpleContainer(this.size);
		ListTag items = persisted(player).m_128437_(this.key, 10);
		for (int i = 0; i < items.size(); i++) {
			CompoundTag entry = items.m_128728_(i);
			// Slots are stored as signed bytes, so the mask recovers 0 to 255; out-of-range slots
			// are skipped.
			int slot = entry.m_128445_("Slot") & 255;
			if (slot < this.size) store.m_6836_(slot, ItemStack.m_41712_(entry));
		}
		// Every change first returns refused items, then saves, so refused items are never
		// persisted.
		store.m_19164_(container -> { handBack(player, (SimpleContainer) container); save(player, (SimpleContainer) container); });
		return store;
	}

	/**
	 * Gives refused items back to the player, dropping them when the inventory is full, before the
	 * store is saved.
	 */
	private void handBack(Player player, SimpleContainer store) {
		for (int slot = 0; slot < store.m_6643_(); slot++) {
			ItemStack stack = store.m_8020_(slot);
			if (stack.m_41619_() || !this.refused.test(stack)) continue;
			// Removing before handing back keeps the stack in only one place; the inventory add
			// may shrink it, and what remains is dropped.
			store.m_8016_(slot);
			player.m_150109_().m_36054_(stack);
			if (!stack.m_41619_()) player.m_36176_(stack, false);
		}
	}

	private void save(Player player, SimpleContainer store) {
		ListTag items = new ListTag();
		for (int i = 0; i < store.m_6643_(); i++) {
			ItemStack stack = store.m_8020_(i);
			if (stack.m_41619_()) continue;
			CompoundTag entry = new CompoundTag();
			// A byte slot limits stores to 256 slots for a round trip through load.
			entry.m_128344_("Slot", (byte) i);
			items.add(stack.m_41739_(entry));
		}
		CompoundTag tag = persisted(player);
		tag.m_128365_(this.key, items);
		player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, tag);
	}

	private static CompoundTag persisted(Player player) {
		return player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
	}

	@SubscribeEvent
	public static void onStoreOwnerLeaves(PlayerEvent.PlayerLoggedOutEvent event) {
		synchronized (ALL) { ALL.forEach(store -> store.stores.remove(event.getEntity().m_20148_())); }
	}

	@SubscribeEvent
	public static void onStoreWorldStopped(ServerStoppedEvent event) {
		synchronized (ALL) { ALL.forEach(store -> store.stores.clear()); }
	}
}
