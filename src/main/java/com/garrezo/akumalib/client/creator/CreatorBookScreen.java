/*
 * A book-style character creator that lists faction, race, style and, when the player's profession
 * mode is crew, profession entries as tabs. On the first setup, gather fills the per-tab entry
 * lists and forced picks, and every later lookup reads those maps. Clicks on the right-page grid
 * store an index in selected, and the left page is rebuilt from that index every frame: details,
 * techniques and, on the race tab, sub-race tiles, a size slider and a turnable player preview.
 * The finish button turns the stored indexes, sub-race slot and slider value into packets for the
 * server and closes the screen.
 */
package com.garrezo.akumalib.client.creator;

import com.garrezo.akumalib.api.creator.AkumaCreator;
import com.garrezo.akumalib.api.creator.CreatorDetails;
import com.garrezo.akumalib.api.creator.CreatorTab;
import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionMode;
import com.garrezo.akumalib.api.races.AkumaRaces;
import com.garrezo.akumalib.client.BookScreen;
import com.garrezo.akumalib.client.MmnmGui;
import com.garrezo.akumalib.client.ProfessionIcons;
import com.garrezo.akumalib.events.RaceSizes;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ChooseProfessionPacket;
import com.garrezo.akumalib.network.ChooseSizePacket;
import com.garrezo.akumalib.util.SizeScale;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Quaternionf;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.CharacterCreatorSelectionInfo;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.ICharacterCreatorEntry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18n;
import xyz.pixelatedw.mineminenomi.packets.client.CFinishCCPacket;
import xyz.pixelatedw.mineminenomi.ui.screens.AbilitiesListScreen;
import xyz.pixelatedw.mineminenomi.ui.widget.BookSignSideButton;

/**
 * The AkumaLib character creator, drawn as a book: one tab per creator category (faction, race,
 * style and, in crew mode, profession), a grid of entries on the right page and the picked
 * entry's details on the left.
 */
public class CreatorBookScreen extends BookScreen {

	/**
	 * The grid shows COLUMNS × ROWS = 12 tiles per page. Tile plus gap gives a 29 px pitch in both
	 * directions.
	 */
	private static final int COLUMNS = 4;
	private static final int ROWS = 3;
	private static final int TILE = 25;
	private static final int GAP = 4;
	private static final int SUB_TILE = 14;
	private static final int PREVIEW_W = 40;
	private static final int PREVIEW_H = 60;
	/**
	 * Ability icons are TECH px square but are laid out on a 16 px pitch, leaving a 2 px gap.
	 */
	private static final int TECH = 14;
	/**
	 * With TECH_ROWS this caps the left page at 7 × 3 = 21 technique icons; any beyond that are
	 * not drawn.
	 */
	private static final int TECH_PER_ROW = 7;
	private static final int TECH_ROWS = 3;
	private static final int LOCKED_RED = 0xFFB03030;
	/**
	 * Height of the slider's click area, and the space it pushes the race blurb down by when the
	 * slider is shown.
	 */
	private static final int SLIDER_H = 14;

	/** One row of a tab; {@code id == null} is the tab's random entry. */
	private record Entry(@Nullable ResourceLocation id, Component name, @Nullable ResourceLocation bookIcon,
			@Nullable Profession profession, @Nullable Race race, List<? extends AbilityCore<?>> techniques,
			List<? extends AbilityCore<?>> bonuses) {
		/**
		 * Only the entry gather adds first to each tab has no id, so this holds exactly for index
		 * 0.
		 */
		boolean random() {
			return id == null;
		}
	}

	/**
	 * When set, gather skips the race tab, so chosenRace is always null and no size packet is
	 * sent.
	 */
	private final boolean hasRandomizedRace;
	/**
	 * When false, sub-race tiles are drawn locked, clicks on them are ignored and finish sends
	 * slot 0.
	 */
	private final boolean allowSubRaceSelect;

	/**
	 * Holds only the tabs gather kept. Each list starts with the random entry at index 0, which
	 * finish and number rely on.
	 */
	private final Map<CreatorTab, List<Entry>> entries = new EnumMap<>(CreatorTab.class);
	/**
	 * Any tab in this map is also in entries, because gather keeps every tab that has a forced
	 * pick.
	 */
	private final Map<CreatorTab, AkumaCreator.Forced> forced = new EnumMap<>(CreatorTab.class);
	/**
	 * Kept in CreatorTab order and index-aligned with tabButtons, which showTab relies on to set
	 * the pressed state.
	 */
	private final List<CreatorTab> tabs = new ArrayList<>();
	/** The selected entry index of each tab. */
	private final int[] selected = new int[CreatorTab.values().length];
	/**
	 * The page each tab was last left on, so switching tabs or re-setting the screen returns to
	 * it.
	 */
	private final int[] pageOf = new int[CreatorTab.values().length];
	private final List<BookSignSideButton> tabButtons = new ArrayList<>();
	private CreatorTab tab = CreatorTab.FACTION;
	/** Slot of the highlighted sub-race in the current race's sub-race list. */
	private int subRace;
	/** Size slider position (clamped to the current size's bounds when drawn). */
	private double slider;
	/**
	 * Preview turn in degrees; drawBody converts it to radians, and each pixel of drag adds 2.5.
	 */
	private float yaw = 320f;
	/**
	 * Set by a press inside the preview box and cleared on any release, so dragging anywhere keeps
	 * turning once started.
	 */
	private boolean dragging;
	/**
	 * One IAbility per core, created lazily the first time its icon is hovered, so later frames
	 * reuse the same instance for the tooltip.
	 */
	private final Map<AbilityCore<?>, IAbility> abilities = new HashMap<>();
	@Nullable
	private IAbility hoveredAbility;

	public CreatorBookScreen(boolean hasRandomizedRace, boolean allowSubRaceSelect) {
		// The screen has an empty title and passes null for the book's second argument.
		super(Component.m_237119_(), null);
		this.hasRandomizedRace = hasRandomizedRace;
		this.allowSubRaceSelect = allowSubRaceSelect;
	}

	/** Builds the tabs from the registries; called once when the screen opens. */
	private void gather(LocalPlayer player) {
		// Clearing first makes gather safe to repeat, though the setup method only calls it while
		// entries is empty.
		this.entries.clear();
		this.forced.clear();
		this.tabs.clear();

		for (CreatorTab tab : CreatorTab.values()) {
			List<Entry> list = new ArrayList<>();
			// Every tab starts with the random entry; a tab that gets nothing else is dropped
			// later unless it is forced.
			list.add(new Entry(null, ModI18n.GUI_RANDOM, ModResources.RANDOM, null, null, List.of(), List.of()));

			if (tab == CreatorTab.PROFESSION) {
				// No crew mode: no profession tab
				if (AkumaProfessions.getMode(player) != ProfessionMode.CREW)
					continue;
				// Disabled professions are left out, and sorting by the id's string gives a stable
				// order between openings.
				AkumaProfessionRegistry.all().stream()
						.filter(profession -> !AkumaProfessions.isDisabled(player, profession))
						.sorted(Comparator.comparing(profession -> profession.getId().toString()))
						.forEach(profession -> list.add(new Entry(profession.getId(), profession.getDisplayName(), null, profession, null, List.of(), List.of())));
				// An already chosen profession is forced
				AkumaProfessions.getChosen(player).ifPresent(profession -> this.forced.put(tab, new AkumaCreator.Forced(profession.getId(), Component.m_237115_("akumalib.character_creator.profession_chosen"))));
			} else {
				// A randomized race gets no race tab
				if (tab == CreatorTab.RACE && this.hasRandomizedRace)
					continue;
				// A non-profession entry becomes an Entry through entry(), which fills race only
				// for Race instances.
				for (ICharacterCreatorEntry entry : AkumaCreator.book(tab))
					list.add(entry(entry));
			}

			// A forced pick from AkumaCreator replaces the chosen-profession one put above for the
			// same tab.
			AkumaCreator.Forced info = AkumaCreator.forced(tab, player);
			if (info != null)
				this.forced.put(tab, info);

			// A tab with only the random entry and nothing forced is left out
			if (list.size() > 1 || this.forced.containsKey(tab)) {
				this.entries.put(tab, list);
				this.tabs.add(tab);
			}
		}
	}

	/**
	 * Turns a creator registry entry into an Entry. The top and bottom ability suppliers are
	 * resolved into techniques and bonuses. Missing selection info gives no book icon and empty
	 * ability lists.
	 */
	private static Entry entry(ICharacterCreatorEntry entry) {
		CharacterCreatorSelectionInfo info = entry.getSelectionInfo();
		List<AbilityCore<?>> topAbilities = info == null ? List.of() : info.getTopAbilities().stream().map(Supplier::get).toList();
		List<AbilityCore<?>> bottomAbilities = info == null ? List.of() : info.getBottomAbilities().stream().map(Supplier::get).toList();
		return new Entry(entry.getRegistryName(), entry.getLabel(), info == null ? null : info.getIcon(), null, entry instanceof Race r ? r : null, topAbilities, bottomAbilities);
	}

	/**
	 * Looks for the forced id among the gathered entries first, so the usual icon and abilities
	 * are used. Otherwise it resolves the id in the matching mod registry.
	 */
	private Entry forcedEntry(CreatorTab tab, AkumaCreator.Forced forced) {
		for (Entry entry : this.entries.get(tab))
			if (forced.entry().equals(entry.id()))
				return entry;

		// The forced entry isn't listed: look it up in its registry
		Object resolved = switch (tab) {
			case FACTION -> Faction.get(forced.entry());
			case RACE -> Race.get(forced.entry());
			case STYLE -> FightingStyle.get(forced.entry());
			// Professions have no registry lookup here, so an unlisted forced profession always
			// takes the plain fallback below.
			case PROFESSION -> null;
		};
		// The fallback has no icon or abilities and is named by the id's path, so drawIcon shows
		// it as a lettered seal.
		return resolved != null
				? entry((ICharacterCreatorEntry) resolved)
				: new Entry(forced.entry(), Component.m_237113_(forced.entry().m_135815_()), null, null, null, List.of(), List.of());
	}

	/** The tab's entries as this player sees them — only the forced entry when one is forced. */
	private List<Entry> shown(CreatorTab tab) {
		AkumaCreator.Forced forced = this.forced.get(tab);
		return forced != null ? List.of(forcedEntry(tab, forced)) : this.entries.get(tab);
	}

	private Entry current(CreatorTab tab) {
		List<Entry> entries = shown(tab);
		// Clamps the stored index to the list. For example, a stored 5 on a forced one-entry list
		// gives min(5, 0) = 0, the forced entry.
		return entries.get(Math.min(this.selected[tab.ordinal()], entries.size() - 1));
	}

	@Nullable
	private static CreatorDetails details(CreatorTab tab, Entry entry) {
		// The random entry has no id and therefore no details, icon, stats or lock reason.
		return entry.id() == null ? null : AkumaCreator.details(tab, entry.id());
	}

	/** Whether the entry is locked for this player. */
	private boolean locked(CreatorTab tab, Entry entry) {
		// Returns false with no client or player set and for the random entry, so the random tile
		// can never be locked.
		return this.f_96541_ != null && entry.id() != null && AkumaCreator.isLocked(tab, entry.id(), this.f_96541_.f_91074_);
	}

	@Nullable
	private Race chosenRace() {
		// Returns null when the race tab is absent. The random race entry also gives null, because
		// its race field is null.
		if (!this.entries.containsKey(CreatorTab.RACE))
			return null;
		Entry race = current(CreatorTab.RACE);
		return race.race();
	}

	private List<Race> subRaces() {
		Race race = chosenRace();
		return race == null ? List.of() : AkumaCreator.subRaces(race);
	}

	@Nullable
	private Race chosenSub() {
		List<Race> subRaces = subRaces();
		// Returns null when sub-race picking is off, even when sub-races exist. The slot is
		// clamped, so a stale index from another race stays in range.
		return subRaces.isEmpty() || !this.allowSubRaceSelect ? null : subRaces.get(Mth.m_14045_(this.subRace, 0, subRaces.size() - 1));
	}

	private AkumaRaces.Size chosenSize() {
		AkumaRaces.Size size = AkumaRaces.size(Optional.ofNullable(chosenRace()), Optional.ofNullable(chosenSub()));
		// When base sizes are off on this client, the base becomes 1.0 while min, max and step are
		// kept.
		return RaceSizes.clientBasesOn() ? size : new AkumaRaces.Size(1.0, size.min(), size.max(), size.step());
	}

	/** Whether the race page has anything for the slider. */
	private boolean hasSlider() {
		// The slider needs the race tab, a real race, more than one size position and the client
		// slider option.
		return this.tab == CreatorTab.RACE && chosenRace() != null && chosenSize().positions() > 1 && RaceSizes.clientSliderOn();
	}

	/**
	 * Screen setup. The first call gathers entries and picks the first available tab. Later calls
	 * store the current page under the current tab before the buttons are rebuilt, then read it
	 * back at the end.
	 */
	@Override
	protected void m_7856_() {
		if (this.f_96541_ == null || this.f_96541_.f_91074_ == null)
			return;

		if (this.entries.isEmpty()) {
			gather(this.f_96541_.f_91074_);
			// With no tabs the tab stays FACTION, and rendering and clicks fall through to the
			// base screen.
			this.tab = this.tabs.isEmpty() ? CreatorTab.FACTION : this.tabs.get(0);
		} else
			this.pageOf[this.tab.ordinal()] = this.page;

		this.tabButtons.clear();
		int top = top() + 8;
		for (CreatorTab tab : this.tabs) {
			// Buttons sit left of the 256 px wide book and are stacked 40 px apart (35 high plus 5
			// gap). Each lambda captures its own loop tab.
			BookSignSideButton button = new BookSignSideButton((this.f_96543_ - 256) / 2 - 110, top, 110, 35, tabName(tab), b -> showTab(tab));
			button.setIsPressed(tab == this.tab);
			this.tabButtons.add(button);
			m_142416_(button);
			top += 35 + 5;
		}
		this.page = this.pageOf[this.tab.ordinal()];
	}

	/**
	 * Saves the page of the tab being left before switching, so each tab keeps its own page.
	 */
	private void showTab(CreatorTab tab) {
		this.pageOf[this.tab.ordinal()] = this.page;
		this.tab = tab;
		this.page = this.pageOf[tab.ordinal()];
		for (int i = 0; i < this.tabs.size(); i++)
			this.tabButtons.get(i).setIsPressed(this.tabs.get(i) == tab);
	}

	private static Component tabName(CreatorTab tab) {
		return switch (tab) {
			case FACTION -> ModI18n.GUI_FACTION;
			case RACE -> ModI18n.GUI_RACE;
			case STYLE -> ModI18n.GUI_STYLE;
			case PROFESSION -> Component.m_237115_("akumalib.character_creator.profession");
		};
	}

	@Override
	protected int pages() {
		// Ceiling division over 12 tiles per page: 13 entries give 2 pages, and a forced tab's
		// single entry gives 1.
		return !this.entries.containsKey(this.tab) ? 1 : Math.max(1, Mth.m_184652_(shown(this.tab).size(), COLUMNS * ROWS));
	}

	// --- geometry (absolute screen coordinates) ---

	private int tileX(int index) {
		// Tile positions are relative to the page, so index 5 is column 1, row 1: left+156+29
		// across and top+26+29 down.
		return left() + 156 + (index % COLUMNS) * (TILE + GAP);
	}

	private int tileY(int index) {
		return top() + 14 + 12 + (index / COLUMNS) * (TILE + GAP);
	}

	private int subTilesY() {
		return top() + 14 + 11;
	}

	/**
	 * The row of count tiles is count × 17 − 3 px wide, centred on left+78. For count 3 the row is
	 * 48 px wide, so the first tile sits at left+54.
	 */
	private int subTileX(int sub, int count) {
		// Centred on the left page
		return left() + 22 + 56 - (count * (SUB_TILE + 3) - 3) / 2 + sub * (SUB_TILE + 3);
	}

	private int detailsY() {
		// On the race tab with sub-races, details move down to 36 to clear the sub-race row and
		// its name line.
		return top() + 14 + (this.tab == CreatorTab.RACE && !subRaces().isEmpty() ? 36 : 12);
	}

	private int previewX() {
		return left() + 22;
	}

	private int techY() {
		return top() + 182 - 34;
	}

	/** The lowest y text may reach above the given number of technique rows. */
	private int textEnd(int rows) {
		// Gives the limit for text above the technique rows. With no rows it is techY+8; with 2
		// rows it is techY−32, one 16 px row higher than the top row's techY−16.
		return rows == 0 ? techY() + TECH - 6 : techY() - 16 - (rows - 1) * 16;
	}

	private int finishX() {
		return left() + 145 - 35;
	}

	private int finishY() {
		return top() + 182 + 2;
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// The background is drawn first; with no tabs only the base screen's own drawing follows.
		m_280273_(graphics);

		if (this.tabs.isEmpty()) {
			super.m_88315_(graphics, mouseX, mouseY, partialTick);
			return;
		}

		drawBook(graphics);

		List<Component> tooltip = new ArrayList<>();
		// Cleared each frame so an ability tooltip shows only while one of this frame's icons is
		// hovered.
		this.hoveredAbility = null;

		drawGrid(graphics, mouseX, mouseY, tooltip);
		drawDetails(graphics, mouseX, mouseY, partialTick, tooltip);
		drawPageArrows(graphics, mouseX, mouseY);

		boolean over = over(mouseX, mouseY, finishX(), finishY(), 70, 20);
		MmnmGui.plank(graphics, finishX(), finishY(), 70, 20, over);
		graphics.m_280653_(this.f_96547_, ModI18n.GUI_FINISH, finishX() + 35, finishY() + 6, MmnmGui.ON_WOOD);

		// The base draw comes after the pages, so widgets such as the tab buttons are painted over
		// them.
		super.m_88315_(graphics, mouseX, mouseY, partialTick);

		// An ability tooltip takes precedence over any text tooltip gathered this frame.
		if (this.hoveredAbility != null)
			AbilitiesListScreen.renderAbilityTooltip(graphics, mouseX, mouseY, this.hoveredAbility);
		else if (!tooltip.isEmpty())
			graphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
	}

	private void drawGrid(GuiGraphics graphics, int mouseX, int mouseY, List<Component> tooltip) {
		Component label = tabName(this.tab);
		// The tab name is centred over the right page's 112 px column, whose middle is left+212.
		graphics.m_280614_(this.f_96547_, label, left() + 156 + 56 - this.f_96547_.m_92852_(label) / 2, top() + 14, MmnmGui.INK, false);

		List<Entry> entries = shown(this.tab);
		// On a forced tab every tile is drawn selected and locked, and the forced reason replaces
		// any lock reason.
		boolean locked = this.forced.containsKey(this.tab);
		int first = this.page * COLUMNS * ROWS;
		for (int i = 0; i < COLUMNS * ROWS && first + i < entries.size(); i++) {
			Entry entry = entries.get(first + i);
			int x = tileX(i);
			int y = tileY(i);
			boolean hovered = over(mouseX, mouseY, x, y, TILE, TILE);
			// A forced tab locks every tile; otherwise only entries locked for this player
			boolean entryLocked = locked || locked(this.tab, entry);

			// Selection is compared by absolute index, so the highlight only appears on the page
			// that holds it.
			drawTile(graphics, this.tab, entry, x, y, TILE, first + i == this.selected[this.tab.ordinal()] || locked, hovered, entryLocked);

			if (hovered) {
				tooltip.add(entry.name());
				if (locked)
					tooltip.add(this.forced.get(this.tab).reason().m_6881_().m_130940_(ChatFormatting.GRAY));
				else if (entryLocked)
					tooltip.add(details(this.tab, entry).getLockReason().m_6881_().m_130940_(ChatFormatting.RED));
			}
		}
	}

	/**
	 * Three nested fills form the frame and inner bevel. The shader colour is dimmed only while
	 * the icon draws and reset right after, so later draws keep full colour.
	 */
	private void drawTile(GuiGraphics graphics, CreatorTab tab, Entry entry, int x, int y, int size, boolean selected, boolean hovered, boolean locked) {
		graphics.m_280509_(x, y, x + size, y + size, 0xFF78522C);
		graphics.m_280509_(x + 1, y + 1, x + size - 1, y + size - 1, 0xFFF0DEBE);
		graphics.m_280509_(x + 2, y + 2, x + size - 1, y + size - 1, 0xFFDEC49C);

		if (locked)
			RenderSystem.setShaderColor(0.5f, 0.5f, 0.5f, 0.8f);
		drawIcon(graphics, tab, entry, x + 2, y + 2, size - 4);
		RenderSystem.setShaderColor(1, 1, 1, 1);

		if (locked)
			drawPadlock(graphics, x + size - 9, y + size - 10);

		if (hovered)
			graphics.m_280509_(x + 1, y + 1, x + size - 1, y + size - 1, 0x30FFFFFF);

		if (selected) {
			graphics.m_280637_(x - 1, y - 1, size + 2, size + 2, 0xFFE86E14);
			graphics.m_280637_(x - 2, y - 2, size + 4, size + 4, 0xFFFFAA3C);
		}
	}

	/**
	 * Picks the first icon source that exists: the registry details' icon, then the profession's
	 * icon, then the book icon, then a lettered seal.
	 */
	private void drawIcon(GuiGraphics graphics, CreatorTab tab, Entry entry, int x, int y, int size) {
		CreatorDetails details = details(tab, entry);
		RenderSystem.enableBlend();

		if (details != null && details.getIcon() != null)
			graphics.m_280411_(details.getIcon(), x, y, size, size, 0.0f, 0.0f, 1, 1, 1, 1);
		else if (entry.profession() != null && entry.profession().hasIcon()) {
			// Profession icons are drawn at 16 px and scaled to fit. For example, a 21 px slot
			// scales by 21/16 = 1.3125. The pose push and pop keep the scale from leaking.
			graphics.m_280168_().m_85836_();
			graphics.m_280168_().m_252880_(x, y, 0);
			graphics.m_280168_().m_85841_(size / 16f, size / 16f, 1f);
			ProfessionIcons.render(graphics, entry.profession(), 0, 0);
			graphics.m_280168_().m_85849_();
		} else if (entry.bookIcon() != null)
			graphics.m_280411_(entry.bookIcon(), x, y, size, size, 64.0f, 64.0f, 128, 128, 256, 256);
		else {
			// No icon: a coloured seal with the first letter
			graphics.m_280509_(x + 2, y + 2, x + size - 2, y + size - 2, 0xFF60401C);
			graphics.m_280509_(x + 3, y + 3, x + size - 3, y + size - 3, 0xFFB0783C);
			// An empty name shows a question mark instead of failing on substring.
			String initial = entry.name().getString().isEmpty() ? "?" : entry.name().getString().substring(0, 1);
			graphics.m_280137_(this.f_96547_, initial, x + size / 2 + 1, y + size / 2 - 4, 0xFFFFF0D2);
		}

		RenderSystem.disableBlend();
	}

	/** A small padlock drawn over locked tiles: shackle, body and keyhole. */
	private static void drawPadlock(GuiGraphics graphics, int x, int y) {
		graphics.m_280637_(x + 1, y, 6, 5, 0xFF282828);
		graphics.m_280509_(x, y + 4, x + 8, y + 10, 0xFF282828);
		graphics.m_280509_(x + 1, y + 5, x + 7, y + 9, 0xFFC8A040);
		graphics.m_280509_(x + 3, y + 6, x + 5, y + 8, 0xFF282828);
	}

	/**
	 * Builds and draws the left page for the current entry. Techniques come out in this order: the
	 * sub-race's top abilities, the sub-race's detail techniques, the entry's top abilities, then
	 * the entry's detail techniques. A picked sub-race's non-empty bonus list replaces the
	 * entry's.
	 */
	private void drawDetails(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, List<Component> tooltip) {
		Entry entry = current(this.tab);

		int x = left() + 22;
		int centre = x + 56;

		if (this.tab == CreatorTab.RACE)
			graphics.m_280614_(this.f_96547_, entry.name(), centre - this.f_96547_.m_92852_(entry.name()) / 2, top() + 14, MmnmGui.INK, false);

		List<Component> prose = new ArrayList<>();
		List<AbilityCore<?>> techniques = new ArrayList<>(entry.techniques());

		// The note starts as the forced reason, else the random text, else the entry's own
		// description. A sub-race description found later overwrites even a forced reason.
		Component note = null;
		AkumaCreator.Forced forced = this.forced.get(this.tab);
		if (forced != null)
			note = forced.reason();
		else if (entry.random())
			note = Component.m_237115_("akumalib.creator.random");

		// Sub-race tiles are only drawn for a real race. When sub-race picking is off,
		// drawSubRaces still draws them but returns null, so no sub-race data is merged.
		Race subRace = null;
		if (this.tab == CreatorTab.RACE && !entry.random()) {
			// Sub-race row; returns the picked sub-race
			subRace = drawSubRaces(graphics, mouseX, mouseY, tooltip);
		}

		CreatorDetails details = details(this.tab, entry);
		if (details != null) {
			prose.addAll(details.getStats());
			details.getTechniques().forEach(tech -> techniques.add(tech.get()));
		}
		if (note == null)
			note = own(details, entry.name(), entry.profession());

		// A picked sub-race's techniques come first and its bonuses replace the race's
		List<? extends AbilityCore<?>> bonuses = entry.bonuses();
		if (subRace != null) {
			Entry subEntry = entry(subRace);
			// Prepending keeps the sub-race's top abilities ahead of the race's own.
			techniques.addAll(0, subEntry.techniques());
			if (!subEntry.bonuses().isEmpty())
				bonuses = subEntry.bonuses();

			CreatorDetails subDetails = AkumaCreator.details(CreatorTab.RACE, subRace.getRegistryName());
			if (subDetails != null) {
				prose.addAll(subDetails.getStats());
				// Detail techniques are inserted right after the sub-race's top abilities and
				// before the race's. For example, sub-race [A, B] with details [C] and race [R]
				// give A, B, C, R.
				int insert = subEntry.techniques().size();
				for (var tech : subDetails.getTechniques())
					techniques.add(insert++, tech.get());
			}
			// The sub-race's own description, if it has one, takes precedence
			Component subBlurb = own(subDetails, subRace.getLabel(), null);
			if (subBlurb != null)
				note = subBlurb;
		}

		if (entry.profession() != null)
			for (Profession.Perk perk : entry.profession().getPerks())
				prose.add(Component.m_237110_("akumalib.page.perk", perk.level(), perk.text().apply(perk.level())));

		// Ceiling division capped at three rows: 9 techniques give 2 rows, and 30 give 3 rows of
		// which only 21 are drawn.
		int techRows = Math.min(TECH_ROWS, (techniques.size() + TECH_PER_ROW - 1) / TECH_PER_ROW);

		if (this.tab != CreatorTab.RACE)
			drawFullPage(graphics, entry, prose, bonuses, note, techRows, mouseX, mouseY);
		else
			drawRacePage(graphics, prose, bonuses, note, techRows, mouseX, mouseY, tooltip);

		if (techRows > 0) {
			// The top row rises by 16 px per extra row, so the last row always sits at techY.
			int top = techY() - (techRows - 1) * 16;
			small(graphics, Component.m_237115_("akumalib.creator.techniques"), x, top - 8, MmnmGui.INK_DIM);
			for (int i = 0; i < Math.min(techniques.size(), techRows * TECH_PER_ROW); i++)
				drawAbility(graphics, techniques.get(i), x + (i % TECH_PER_ROW) * 16, top + (i / TECH_PER_ROW) * 16, mouseX, mouseY);
		}
	}

	/**
	 * The left page for every tab but the race: the entry's tile and name, then its description,
	 * bonuses and bonus abilities.
	 */
	private void drawFullPage(GuiGraphics graphics, Entry entry, List<Component> prose, List<? extends AbilityCore<?>> bonuses, @Nullable Component blurb, int techRows, int mouseX, int mouseY) {
		int x = left() + 22;
		int y = top() + 14;

		// The entry's tile is shown at 28 px and drawn locked on a forced tab.
		drawTile(graphics, this.tab, entry, x, y, 28, false, false, this.forced.containsKey(this.tab));

		int nameX = x + 33;
		// The name wraps to 79 px and is centred on the tile's middle: two lines start at y + 14 −
		// 9 = y+5.
		var name = this.f_96547_.m_92923_(entry.name(), 79);
		int nameY = y + 14 - name.size() * 9 / 2;
		for (var line : name) {
			graphics.m_280649_(this.f_96547_, line, nameX, nameY, MmnmGui.INK, false);
			nameY += 9;
		}

		// Description, stats and bonuses, down to the technique rows
		int lineY = y + PREVIEW_H / 2 + 4;
		int bottom = textEnd(techRows);
		int width = 149;

		if (blurb != null) {
			for (var line : this.f_96547_.m_92923_(blurb, width)) {
				// Returning here also skips the bonuses header, stats and bonus icons once the
				// page is full.
				if (lineY > bottom)
					return;
				small(graphics, line, x, lineY, MmnmGui.INK);
				lineY += 7;
			}
			lineY += 4;
		}

		if (!prose.isEmpty() || !bonuses.isEmpty()) {
			if (lineY > bottom)
				return;
			small(graphics, Component.m_237115_("akumalib.creator.bonuses"), x, lineY, MmnmGui.INK_DIM);
			lineY += 9;
		}

		for (Component line : prose) {
			for (var wrapped : this.f_96547_.m_92923_(line, width)) {
				if (lineY > bottom)
					return;
				small(graphics, wrapped, x, lineY, MmnmGui.INK);
				lineY += 7;
			}
		}

		// Bonus abilities in one row, as far as room allows
		int bonusX = x;
		for (AbilityCore<?> bonus : bonuses) {
			// Icons stop at the bottom limit or at 112 px of width: offsets 0 to 96 in steps of 16
			// give at most 7.
			if (lineY + 14 > bottom + 7 || bonusX + 14 > x + 112)
				break;
			drawAbility(graphics, bonus, bonusX, lineY + 1, mouseX, mouseY);
			bonusX += 16;
		}
	}

	/**
	 * The race page puts the preview at the left, stats and bonus icons beside it, the slider
	 * below, then the blurb down to the technique rows.
	 */
	private void drawRacePage(GuiGraphics graphics, List<Component> prose, List<? extends AbilityCore<?>> bonuses, @Nullable Component blurb, int techRows, int mouseX, int mouseY, List<Component> tooltip) {
		int x = left() + 22;
		int top = detailsY();

		drawPreview(graphics, mouseX, mouseY, tooltip);

		// Stats beside the preview
		int textX = x + PREVIEW_W + 4;
		// Stats beside the 40 px preview get 90 px to wrap in.
		int textWidth = PREVIEW_W * 2 + 10;
		int lineY = top + 1;
		for (Component line : prose) {
			for (var wrapped : this.f_96547_.m_92923_(line, textWidth)) {
				// Each later prose line also breaks on its first wrapped line, so no stat text is
				// drawn past the preview's height.
				if (lineY > top + PREVIEW_H - 16)
					break;
				small(graphics, wrapped, textX, lineY, MmnmGui.INK);
				lineY += 7;
			}
		}

		// Bonus abilities below the stats
		int bonusX = textX;
		for (AbilityCore<?> bonus : bonuses) {
			// Bonus icons sit at least at top+46, level with the preview's bottom, and have no
			// width limit here.
			drawAbility(graphics, bonus, bonusX, Math.max(lineY + 2, top + PREVIEW_H - SUB_TILE), mouseX, mouseY);
			bonusX += 16;
		}

		if (hasSlider())
			drawSlider(graphics, x, top + PREVIEW_H + 2, mouseX, mouseY);

		if (blurb != null) {
			int blurbY = top + PREVIEW_H + 3 + (hasSlider() ? SLIDER_H : 0);
			int limit = textEnd(techRows);
			for (var line : this.f_96547_.m_92923_(blurb, 149)) {
				if (blurbY > limit)
					break;
				small(graphics, line, x, blurbY, MmnmGui.INK);
				blurbY += 7;
			}
		}
	}

	/** The size slider under the preview: one notch per size step. */
	private void drawSlider(GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
		AkumaRaces.Size size = chosenSize();
		// Writing back the clamped value keeps the slider valid after switching to a race with a
		// different size range.
		this.slider = size.clamp(this.slider);
		double factor = size.at(this.slider);

		// The label shows the factor and the factor times 1.8, both to two decimals.
		small(graphics, Component.m_237110_("akumalib.creator.size",
				String.format("%.2f", factor), String.format("%.2f", factor * 1.8)), x, y, MmnmGui.INK);

		int positions = size.positions();
		int trackY = y + 10;
		int trackX0 = x + 2;
		int trackX1 = x + 112 - 2;
		graphics.m_280509_(trackX0, trackY, trackX1, trackY + 1, 0xFF78522C);

		for (int i = 0; i < positions; i++) {
			int nx = notchX(i, positions);
			// A notch is current when its value is within 1e-6 of the slider, which absorbs
			// floating error from min + i × step.
			boolean here = Math.abs(size.min() + i * size.step() - this.slider) < 1.0E-6;
			boolean hovered = over(mouseX, mouseY, nx - 3, trackY - 3, 7, 7);
			graphics.m_280509_(nx - 1, trackY - 2, nx + 2, trackY + 3, here ? 0xFFE86E14 : hovered ? 0xFFB08050 : 0xFF78522C);
			if (here)
				graphics.m_280637_(nx - 2, trackY - 3, 5, 7, 0xFFFFAA3C);
		}
	}

	/**
	 * Spreads the notches evenly over 105 px. For 4 positions they sit at offsets 0, 35, 70 and
	 * 105; a single position sits at the start.
	 */
	private int notchX(int i, int positions) {
		int x0 = left() + 22 + 3;
		int width = 105;
		return positions <= 1 ? x0 : x0 + i * width / (positions - 1);
	}

	/**
	 * Base entity size for the preview before it is divided by any scale above 1.
	 */
	private static final int PREVIEW_SCALE = 26;

	/** The entry's description: the registry's if it has one, else the {@code <key>.description}
	 *  translation of the profession or the name, if that translation exists. */
	@Nullable
	private static Component own(@Nullable CreatorDetails details, Component fallbackName, @Nullable Profession profession) {
		if (details != null && details.getDescription() != null)
			return details.getDescription();

		String key = profession != null
				? profession.getDescriptionId() + ".description"
				: fallbackName.m_214077_() instanceof TranslatableContents translatable
						? translatable.m_237508_() + ".description" : null;
		return key != null && I18n.m_118936_(key) ? Component.m_237115_(key) : null;
	}

	private void drawAbility(GuiGraphics graphics, AbilityCore<?> ability, int x, int y, int mouseX, int mouseY) {
		RenderSystem.enableBlend();
		graphics.m_280411_(ability.getIcon(), x, y, TECH, TECH, 0.0f, 0.0f, 1, 1, 1, 1);
		RenderSystem.disableBlend();

		if (over(mouseX, mouseY, x, y, TECH, TECH))
			this.hoveredAbility = this.abilities.computeIfAbsent(ability, AbilityCore::createAbility);
	}

	/**
	 * Draws the current race's sub-races as a row of small tiles with the picked one's name below.
	 * When sub-races are random the tiles are shown locked and a note says so. Returns the picked
	 * sub-race, or null when there is none to pick.
	 */
	@Nullable
	private Race drawSubRaces(GuiGraphics graphics, int mouseX, int mouseY, List<Component> tooltip) {
		List<Race> sub = subRaces();
		if (sub.isEmpty())
			return null;
		// Storing the clamped slot keeps it valid for the click handler and for finish.
		this.subRace = Mth.m_14045_(this.subRace, 0, sub.size() - 1);
		Race parent = chosenRace();

		for (int i = 0; i < sub.size(); i++) {
			Race race = sub.get(i);
			Entry entry = entry(race);
			int x = subTileX(i, sub.size());

			boolean hovered = over(mouseX, mouseY, x, subTilesY(), SUB_TILE, SUB_TILE);
			// Random sub-races can't be picked, so every tile shows locked
			boolean locked = locked(CreatorTab.RACE, entry) || !this.allowSubRaceSelect;
			// No tile is highlighted as selected when sub-races are rolled at random.
			drawTile(graphics, CreatorTab.RACE, entry, x, subTilesY(), SUB_TILE, this.allowSubRaceSelect && i == this.subRace, hovered, locked);

			if (hovered) {
				tooltip.add(race.getLabel());
				if (!this.allowSubRaceSelect)
					tooltip.add(Component.m_237115_("akumalib.creator.sub_race_random").m_130940_(ChatFormatting.GRAY));
				else if (locked)
					tooltip.add(AkumaCreator.details(CreatorTab.RACE, race.getRegistryName()).getLockReason().m_6881_().m_130940_(ChatFormatting.RED));
			}
		}

		if (!this.allowSubRaceSelect) {
			// The sub-race is rolled at random: say so under the row
			Component note = Component.m_237115_("akumalib.creator.sub_race_random");
			// The note is centred on the left page using three quarters of its full-size width.
			small(graphics, note, left() + 22 + 56 - (int) (this.f_96547_.m_92852_(note) * 0.75F / 2.0F), subTilesY() + SUB_TILE + 3, MmnmGui.INK_DIM);
			return null;
		}

		// The picked sub-race's name, without the parent race's name
		Race picked = sub.get(this.subRace);
		// Drops the parent's name from the label, so a long sub-race label fits under the row.
		Component name = Component.m_237113_(shortName(picked.getLabel().getString(), parent == null ? "" : parent.getLabel().getString()));
		small(graphics, name, left() + 22 + 56 - (int) (this.f_96547_.m_92852_(name) * 0.75F / 2.0F), subTilesY() + SUB_TILE + 3, MmnmGui.INK_DIM);
		return picked;
	}

	/**
	 * The label with the parent's name removed, spaces before punctuation dropped and runs of
	 * whitespace collapsed.
	 */
	static String shortName(String label, String parent) {
		// Removes the parent name, then tidies what is left. For example, "Deep Sea Folk" with
		// parent "Sea Folk" becomes "Deep " and trims to "Deep".
		return label.replace(parent, "")
				.replaceAll("\\s+([,.;:])", "$1")
				.replaceAll("\\s{2,}", " ")
				.trim();
	}

	/** The player preview of the picked race and size; drag to turn it. At large sizes a
	 *  normal-sized body is drawn beside the scaled one. */
	private void drawPreview(GuiGraphics graphics, int mouseX, int mouseY, List<Component> tooltip) {
		LocalPlayer player = this.f_96541_ == null ? null : this.f_96541_.f_91074_;
		int x = previewX();
		int y = detailsY();
		graphics.m_280509_(x, y, x + PREVIEW_W, y + PREVIEW_H, 0xFF8C643C);
		graphics.m_280509_(x + 1, y + 1, x + PREVIEW_W - 1, y + PREVIEW_H - 1, 0xFFD6BA92);

		if (player == null)
			return;

		if (over(mouseX, mouseY, x, y, PREVIEW_W, PREVIEW_H) && !this.dragging)
			tooltip.add(Component.m_237115_("akumalib.creator.turn").m_130940_(ChatFormatting.GRAY));

		// The stats capability can be absent, in which case the player is drawn with its current
		// race.
		IEntityStats props = EntityStatsCapability.get(player).orElse(null);

		// The picked race, not the player's current one, is shown
		Race hoveredRace = chosenRace();
		List<Race> sub = subRaces();
		Race hoveredSub = sub.isEmpty() ? null : sub.get(Mth.m_14045_(this.subRace, 0, sub.size() - 1));
		AkumaRaces.Size size = chosenSize();
		// The scale is the preview size times one plus the clamped slider. A preview size of 1.0
		// with slider 0.5 gives 1.5, which is not over the 1.5 needed to add the normal-sized
		// body.
		float scale = (RaceSizes.clientBasesOn() ? previewSize(hoveredRace, hoveredSub, size) : 1.0f)
				* (float) (RaceSizes.clientSliderOn() ? 1.0 + size.clamp(this.slider) : 1.0);

		Optional<Race> prevRace = props == null ? Optional.empty() : props.getRace();
		Optional<Race> prevSub = props == null ? Optional.empty() : props.getSubRace();
		float factor = SizeScale.get(player);

		// Clips drawing to the inside of the preview frame; the finally block ends the clip.
		graphics.m_280588_(x + 1, y + 1, x + PREVIEW_W - 1, y + PREVIEW_H - 1);
		try {
			// The race and sub-race are set only while drawing, and the finally block restores the
			// previous ones even if rendering throws.
			if (props != null && hoveredRace != null) {
				props.setRace(hoveredRace);
				props.setSubRace(hoveredSub);
			}
			// The drawn size is divided by the scale and renorm multiplies it back. At scale 2,
			// both bodies use size 13 and the bodies get 1/factor and 2/factor, so the picked one
			// is twice the normal one.
			int shown = (int) (PREVIEW_SCALE / Math.max(1.0f, scale));
			if (scale > 1.5f) {
				// A normal-sized body beside the scaled one
				drawBody(graphics, player, x + 8, y + PREVIEW_H - 3, shown, 1.0f / factor);
				drawBody(graphics, player, x + PREVIEW_W / 2 + 4, y + PREVIEW_H - 3, shown, scale / factor);
			} else
				drawBody(graphics, player, x + PREVIEW_W / 2, y + PREVIEW_H - 3, shown, scale / factor);
		} finally {
			if (props != null) {
				props.setRace(prevRace.orElse(null));
				props.setSubRace(prevSub.orElse(null));
			}
			graphics.m_280618_();
		}
	}

	/** Draws the player at the given spot, turned by the preview's yaw and scaled; restores the
	 *  player's rotations afterwards. */
	private void drawBody(GuiGraphics graphics, LocalPlayer player, int x, int y, int size, float renorm) {
		// Saves every rotation it changes so the real player's look is restored after the preview
		// draw.
		float bodyYaw = player.f_20883_;
		float yHead = player.m_146908_();
		float pitch = player.m_146909_();
		float yHeadPrev = player.f_20886_;
		float yHeadOld = player.f_20885_;

		// The body is faced at a fixed 180 degrees with pitch 0, so only the preview's yaw turns
		// it.
		player.f_20883_ = 180.0f;
		player.m_146922_(180.0f);
		player.m_146926_(0.0f);
		player.f_20885_ = player.m_146908_();
		player.f_20886_ = player.m_146908_();

		// Rotating half a turn about Z flips the model upright for screen space, and yaw is
		// converted from degrees to radians.
		Quaternionf orientation = new Quaternionf().rotateZ(3.1415927f).rotateY(this.yaw * 0.017453292f);

		graphics.m_280168_().m_85836_();
		// The body is moved forward 50 in z and scaled by renorm in x and y only.
		graphics.m_280168_().m_252880_(x, y, 50.0f);
		graphics.m_280168_().m_85841_(renorm, renorm, 1.0f);
		InventoryScreen.m_280432_(graphics, 0, 0, size, orientation, null, player);
		graphics.m_280168_().m_85849_();

		player.f_20883_ = bodyYaw;
		player.m_146922_(yHead);
		player.m_146926_(pitch);
		player.f_20886_ = yHeadPrev;
		player.f_20885_ = yHeadOld;
	}

	/** The preview's scale: the sub-race's own, else the race's, else the size's base. */
	private static float previewSize(@Nullable Race race, @Nullable Race sub, AkumaRaces.Size size) {
		for (Race candidate : new Race[] { sub, race }) {
			CreatorDetails details = candidate == null ? null : AkumaCreator.details(CreatorTab.RACE, candidate.getRegistryName());
			if (details != null && details.getPreviewSize() != 1.0f)
				return details.getPreviewSize();
		}
		return (float) size.base();
	}

	// --- input ---

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// Only the left button is handled here; other buttons, or a screen with no tabs, go to the
		// base screen.
		if (button != 0 || this.tabs.isEmpty())
			return super.m_6375_(mouseX, mouseY, button);

		// Page arrows and the finish button are checked before any tile, so they win where areas
		// overlap.
		if (this.page > 0 && overArrow(mouseX, mouseY, prevArrowX(), arrowY())) {
			this.page--;
			return true;
		}
		if (this.page < pages() - 1 && overArrow(mouseX, mouseY, nextArrowX(), arrowY())) {
			this.page++;
			return true;
		}
		if (over(mouseX, mouseY, finishX(), finishY(), 70, 20)) {
			finish();
			return true;
		}

		// A press inside the preview only starts turning it; the release handler stops it.
		if (this.tab == CreatorTab.RACE && over(mouseX, mouseY, previewX(), detailsY(), PREVIEW_W, PREVIEW_H)) {
			this.dragging = true;
			return true;
		}

		// A click on the size slider jumps to the nearest notch
		if (hasSlider() && over(mouseX, mouseY, left() + 22, detailsY() + PREVIEW_H + 2, 112, SLIDER_H)) {
			AkumaRaces.Size size = chosenSize();
			int positions = size.positions();
			int nearest = 0;
			for (int i = 1; i < positions; i++)
				if (Math.abs(mouseX - notchX(i, positions)) < Math.abs(mouseX - notchX(nearest, positions)))
					nearest = i;
			this.slider = size.clamp(size.min() + nearest * size.step());
			return true;
		}

		// Grid clicks are ignored on a forced tab.
		if (!this.forced.containsKey(this.tab)) {
			List<Entry> entries = shown(this.tab);
			int first = this.page * COLUMNS * ROWS;
			for (int i = 0; i < COLUMNS * ROWS && first + i < entries.size(); i++) {
				if (over(mouseX, mouseY, tileX(i), tileY(i), TILE, TILE)) {
					// Locked entries can be seen but not picked
					if (!locked(this.tab, entries.get(first + i))) {
						this.selected[this.tab.ordinal()] = first + i;
						if (this.tab == CreatorTab.RACE) {
							// The sub-race slot resets to 0 when a race is picked. If every
							// sub-race is locked, slot 0 stays highlighted.
							this.subRace = 0;
							// The first sub-race that isn't locked for this player is highlighted
							List<Race> subs = subRaces();
							for (int s = 0; s < subs.size(); s++) {
								if (!AkumaCreator.isLocked(CreatorTab.RACE, subs.get(s).getRegistryName(), this.f_96541_.f_91074_)) {
									this.subRace = s;
									break;
								}
							}
							// A new race starts its slider at that size's start position.
							this.slider = chosenSize().start();
						}
					}
					// A click on a locked tile is still consumed, so it does not reach the base
					// screen.
					return true;
				}
			}
		}

		// Sub-race clicks are only read when picking is allowed; locked sub-races consume the
		// click without changing the slot.
		if (this.tab == CreatorTab.RACE && this.allowSubRaceSelect) {
			List<Race> sub = subRaces();
			for (int i = 0; i < sub.size(); i++) {
				if (over(mouseX, mouseY, subTileX(i, sub.size()), subTilesY(), SUB_TILE, SUB_TILE)) {
					if (!AkumaCreator.isLocked(CreatorTab.RACE, sub.get(i).getRegistryName(), this.f_96541_.f_91074_)) {
						this.subRace = i;
						// The size depends on the sub-race: reset the slider to its start
						this.slider = chosenSize().start();
					}
					return true;
				}
			}
		}

		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (this.dragging) {
			// Each pixel of horizontal drag turns the preview by 2.5 degrees.
			this.yaw += (float) deltaX * 2.5f;
			return true;
		}
		return super.m_7979_(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean m_6348_(double mouseX, double mouseY, int button) {
		// Any button release ends a drag, even if the drag began with another button.
		this.dragging = false;
		return super.m_6348_(mouseX, mouseY, button);
	}

	/**
	 * Sends the picks and closes the screen. The size packet goes before the character creator
	 * packet, and the profession packet follows them.
	 */
	private void finish() {
		int faction = number(CreatorTab.FACTION);
		int race = number(CreatorTab.RACE);
		int style = number(CreatorTab.STYLE);

		// The size is only sent when a race is picked
		if (chosenRace() != null)
			AkumaNetwork.CHANNEL.sendToServer(new ChooseSizePacket(this.slider));
		// The sub-race slot is sent only when picking is allowed; otherwise slot 0 is sent.
		ModNetwork.sendToServer(new CFinishCCPacket(faction, race, style, this.allowSubRaceSelect ? this.subRace : 0));

		// Unless forced, send the picked profession, or a random one for the random entry
		List<Entry> professions = this.entries.get(CreatorTab.PROFESSION);
		// A size over 1 means at least one real profession exists besides the random entry.
		if (professions != null && !this.forced.containsKey(CreatorTab.PROFESSION) && professions.size() > 1) {
			Entry chosen = current(CreatorTab.PROFESSION);
			Profession profession = chosen.profession() != null
					? chosen.profession()
					: professions.get(1 + ThreadLocalRandom.current().nextInt(professions.size() - 1)).profession();
			AkumaNetwork.CHANNEL.sendToServer(new ChooseProfessionPacket(profession.getId()));
		}
		m_7379_();
	}

	/** Index of the entry picked on a tab; 0 (the random entry) when the tab is absent or forced. */
	private int number(CreatorTab tab) {
		return !this.entries.containsKey(tab) || this.forced.containsKey(tab) ? 0 : this.selected[tab.ordinal()];
	}
}
