package com.garrezo.akumalib.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A furnace each player carries about, its contents kept in the player's persisted data.
 * <p>
 * It opens with the stock furnace gui. By default it keeps cooking while closed; whether its
 * contents survive death, and what {@link Fuel} it burns, each furnace chooses for itself.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PersonalFurnace {

	/** The slot to feed. */
	public static final int INPUT = 0;
	/** Where the fuel goes. */
	public static final int FUEL = 1;
	/** What the furnace has cooked. */
	public static final int RESULT = 2;

	/**
	 * Full length of the flame bar; the gui's lit value is scaled against it, so 0.5 from
	 * Fuel.flame shows 50.
	 */
	private static final int FLAME = 100;

	/**
	 * Every furnace built, ticked for each player every server tick; guarded by its own monitor
	 * since construction may happen off the tick thread.
	 */
	private static final List<PersonalFurnace> ALL = new ArrayList<>();
	/**
	 * One cached lookup shared by all furnaces, so repeated ticks on the same input reuse the last
	 * matched recipe.
	 */
	private static final RecipeManager.CachedCheck<Container, SmeltingRecipe> RECIPES = RecipeManager.m_220267_(RecipeType.f_44108_);

	private final String key;
	private final PlayerStore store;
	private final Predicate<Player> owns;

	/** What keeps the furnace burning. */
	public interface Fuel {
		/** Always lit, and free to light. */
		Fuel ENDLESS = new Fuel() {
			@Override
			public boolean canPay(ServerPlayer player) { return true; }

			@Override
			public boolean pay(ServerPlayer player) { return true; }
		};

		/** Whether there is enough fuel for the furnace to cook. */
		boolean canPay(ServerPlayer player);

		/** Takes what the furnace burns, once, when it finishes cooking an item. */
		boolean pay(ServerPlayer player);

		/** How bright the flame should be, 0 to 1, for the gui. */
		default float flame(ServerPlayer player) { return canPay(player) ? 1 : 0; }
	}

	/**
	 * Defaults: endless fuel, cooking while closed, contents spilt at death.
	 */
	private Fuel fuel = Fuel.ENDLESS;
	private boolean cooksWhenClosed = true;
	private boolean keptAtDeath;

	/**
	 * Registers itself for ticking and death handling forever; build each furnace once, not per
	 * use.
	 */
	public PersonalFurnace(String key, Predicate<Player> owns) {
		this.key = key;
		// Three slots, matching INPUT, FUEL and RESULT; the key also prefixes the furnace's own
		// tags, such as key + "_cook".
		this.store = new PlayerStore(key, 3);
		this.owns = owns;
		synchronized (ALL) { ALL.add(this); }
	}

	public PersonalFurnace fuel(Fuel fuel) { this.fuel = fuel; return this; }

	/** With false the furnace only cooks while its owner has it open. */
	public PersonalFurnace cooksWhenClosed(boolean cooksWhenClosed) { this.cooksWhenClosed = cooksWhenClosed; return this; }

	public PersonalFurnace keptAtDeath(boolean keptAtDeath) { this.keptAtDeath = keptAtDeath; return this; }

	public SimpleContainer of(Player player) { return this.store.of(player); }

	public boolean keeps(Player player) { return this.store.keeps(player); }

	/** Drops whatever is in the furnace and resets its cooking progress. */
	public void spill(Player player) {
		// Spilling only when something is saved avoids creating and caching an empty store just to
		// drop nothing.
		if (this.keeps(player)) this.store.spill(player);
		this.cooked(player, 0);
	}

	/** Opens it, the gui backed by the furnace's own store. */
	public void open(ServerPlayer player, Component title) {
		// The menu is built for the player being opened for, not the owner the provider passes, so
		// the store and data always match that player.
		player.m_5893_(new SimpleMenuProvider((containerId, inventory, owner) -> this.menu(containerId, inventory, player), title));
	}

	/** The stock furnace gui, though the fuel slot accepts nothing placed into it. */
	public FurnaceMenu menu(int containerId, Inventory inventory, ServerPlayer player) {
		SimpleContainer store = this.of(player);
		FurnaceMenu menu = new Menu(containerId, inventory, store, this.data(player), this);
		// Replaces the stock fuel slot at the same index and screen position, so items can be
		// taken out but never put in; fuel comes from Fuel instead.
		Slot fuelSlot = new Slot(store, FUEL, 56, 53) {
			@Override
			public boolean m_5857_(ItemStack stack) { return false; }
		};
		// The replacement slot needs the menu index of the one it replaces for quick-move and
		// syncing to line up.
		fuelSlot.f_40219_ = FUEL;
		menu.f_38839_.set(FUEL, fuelSlot);
		return menu;
	}

	private static final class Menu extends FurnaceMenu {
		private final PersonalFurnace furnace;

		private Menu(int containerId, Inventory inventory, Container container, ContainerData data, PersonalFurnace furnace) {
			super(containerId, inventory, container, data);
			this.furnace = furnace;
		}

		@Override
		public boolean m_6875_(Player player) {
			// The menu closes once the player dies or stops owning the furnace, so a lost furnace
			// cannot stay open.
			return player.m_6084_() && this.furnace.owns.test(player);
		}
	}

	/** Whether the menu the player has open is this furnace's own. */
	private boolean isOpen(ServerPlayer player) {
		// Used to hold cooking while closed; the furnace check tells apart two personal furnaces
		// open through the same Menu class.
		return player.f_36096_ instanceof Menu menu && menu.furnace == this;
	}

	/** The flame, its full length, and how far the current smelt is along, so the gui fills. */
	private ContainerData data(ServerPlayer player) {
		return new ContainerData() {
			@Override
			public int m_6413_(int property) {
				return switch (property) {
					// Creative players always see a full flame, matching tick, where they cook
					// without fuel.
					case 0 -> player.m_150110_().f_35937_ ? FLAME : Math.round(fuel.flame(player) * FLAME);
					case 1 -> FLAME;
					case 2 -> cooked(player);
					default -> total(player);
				};
			}

			@Override
			public void m_8050_(int property, int value) {}

			@Override
			public int m_6499_() { return 4; }
		};
	}

	private static CompoundTag persisted(Player player) {
		return player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
	}

	/** The ticks the furnace has put into the item in it. */
	public int cooked(Player player) {
		// Missing tags read as 0, so a new player starts with no progress.
		return persisted(player).m_128451_(this.key + "_cook");
	}

	private void cooked(Player player, int ticks) {
		CompoundTag tag = persisted(player);
		// Skips the write when unchanged, as most idle ticks would otherwise rewrite the tag.
		if (tag.m_128451_(this.key + "_cook") == ticks) return;
		tag.m_128405_(this.key + "_cook", ticks);
		// Written back in case the persisted tag was newly created by the read and not yet
		// attached.
		player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, tag);
	}

	/** How long the input wants cooking, for the gui to fill against. */
	private int total(ServerPlayer player) {
		// Avoids loading the store for a player who has nothing saved.
		ItemStack ore = this.keeps(player) ? this.of(player).m_8020_(INPUT) : ItemStack.f_41583_;
		// 200 ticks is the stock furnace's cook time, used when there is no recipe to ask.
		if (ore.m_41619_()) return 200;
		return this.recipe(player).map(AbstractCookingRecipe::m_43753_).orElse(200);
	}

	private Optional<SmeltingRecipe> recipe(ServerPlayer player) {
		return RECIPES.m_213657_(this.of(player), player.m_284548_());
	}

	/** One tick of cooking for the player's furnace. */
	public void tick(ServerPlayer player) {
		// Nothing saved means nothing to cook, and the store is never loaded for such players.
		if (!this.keeps(player)) return;
		if (!this.owns.test(player)) {
			// A dead or removed player is left alone here; death spilling is handled by the death
			// event.
			if (player.m_6084_() && !player.m_213877_()) this.spill(player);
			return;
		}
		if (!this.cooksWhenClosed && !this.isOpen(player)) return;

		SimpleContainer store = this.of(player);
		ItemStack ore = store.m_8020_(INPUT);
		Optional<SmeltingRecipe> recipe = ore.m_41619_() ? Optional.empty() : this.recipe(player);
		if (recipe.isEmpty()) {
			// Progress resets whenever the input is empty or no longer smeltable, so swapping
			// items restarts cooking.
			this.cooked(player, 0);
			return;
		}

		ItemStack result = recipe.get().m_5874_(store, player.m_284548_().m_9598_());
		ItemStack out = store.m_8020_(RESULT);
		// The result must stack onto what is already there: same item and tags, within the max
		// stack size.
		boolean fits = out.m_41619_() || (ItemStack.m_150942_(out, result) && out.m_41613_() + result.m_41613_() <= out.m_41741_());
		boolean creative = player.m_150110_().f_35937_;

		// Progress neither advances nor resets while blocked, so cooking resumes where it stopped.
		if (result.m_41619_() || !fits || !(creative || this.fuel.canPay(player))) return;

		int cooked = this.cooked(player) + 1;
		// Fuel is only paid on the finishing tick; a recipe of 200 ticks stores 1 to 199 and
		// completes on the 200th.
		if (cooked < recipe.get().m_43753_()) { this.cooked(player, cooked); return; }

		if (!creative && !this.fuel.pay(player)) return; // out of fuel, tries again next tick

		this.cooked(player, 0);
		ore.m_41774_(1);
		// A copy, so the container never shares the stack the recipe returned.
		if (out.m_41619_()) store.m_6836_(RESULT, result.m_41777_());
		else out.m_41769_(result.m_41613_());
		store.m_6596_(); // lets the store's listener save the change
		this.experience(player, recipe.get().m_43750_());
	}

	/** Awards the recipe's experience, carrying the fractions over between smelts. */
	private void experience(ServerPlayer player, float amount) {
		CompoundTag tag = persisted(player);
		// Fractions carry over: 0.35 xp per smelt gives 0 orbs twice, then 1 at 1.05, keeping
		// 0.05.
		float held = tag.m_128457_(this.key + "_xp") + amount;
		int orbs = (int) held;
		tag.m_128350_(this.key + "_xp", held - orbs);
		player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, tag);
		if (orbs > 0) ExperienceOrb.m_147082_(player.m_284548_(), player.m_20182_(), orbs);
	}

	@SubscribeEvent
	public static void onFurnaceOwnerTick(TickEvent.PlayerTickEvent event) {
		// Only the end phase on the server, so each furnace ticks once per player per tick.
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
		synchronized (ALL) { ALL.forEach(furnace -> furnace.tick(player)); }
	}

	// Lowest priority, so a death another handler cancels is seen as cancelled; with keepInventory
	// nothing is spilt.
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onFurnaceOwnerDies(LivingDeathEvent event) {
		if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)) return;
		// With keepInventory on nothing is spilt.
		if (player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) return;
		synchronized (ALL) {
			ALL.forEach(furnace -> { if (!furnace.keptAtDeath) furnace.spill(player); });
		}
	}
}
