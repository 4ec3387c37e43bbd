/*
 * Drives the client screens end to end against one shared host: each test opens a screen by key,
 * packet, command or direct call, clicks or presses its widgets, then checks the packet lines
 * printed to Host.OUTPUT and the state on both the server player and the local client player. The
 * static helpers shape that shared state: trade() and ensureTitle() register the test profession,
 * its talent web and the test title once per JVM, and mode() switches the profession mode with a
 * fresh, synced profession record. Click positions are computed from each screen's centred page
 * size, so they follow the layout constants the screens use. Every test restores the
 * configuration, levels, titles, items and entities it changed in a finally block, so the tests
 * can share one host and run in any order.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.common.ChoiceScreens;
import com.garrezo.akumalib.api.common.EntityHighlights;
import com.garrezo.akumalib.api.common.ScreenMarkers;
import com.garrezo.akumalib.api.entities.MarineRecruiterEntity;
import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionKind;
import com.garrezo.akumalib.api.professions.ProfessionMode;
import com.garrezo.akumalib.api.professions.talents.AkumaTalents;
import com.garrezo.akumalib.api.professions.talents.TalentNode;
import com.garrezo.akumalib.api.professions.talents.TalentWeb;
import com.garrezo.akumalib.api.professions.talents.TalentWebs;
import com.garrezo.akumalib.api.titles.AkumaTitles;
import com.garrezo.akumalib.api.titles.Title;
import com.garrezo.akumalib.client.AkumaKeyMappings;
import com.garrezo.akumalib.client.ChoiceScreen;
import com.garrezo.akumalib.client.ClientEntityHighlights;
import com.garrezo.akumalib.client.ClientScreenMarkers;
import com.garrezo.akumalib.client.ClientTitles;
import com.garrezo.akumalib.client.FruitRegisterScreen;
import com.garrezo.akumalib.client.ProfessionPageScreen;
import com.garrezo.akumalib.client.ProfessionsScreen;
import com.garrezo.akumalib.client.RaceSheetScreen;
import com.garrezo.akumalib.client.RecruiterDialogueScreen;
import com.garrezo.akumalib.client.TalentWebScreen;
import com.garrezo.akumalib.client.TitlesScreen;
import com.garrezo.akumalib.api.creator.AkumaCreator;
import com.garrezo.akumalib.api.creator.CreatorTab;
import com.garrezo.akumalib.client.creator.CreatorBookScreen;
import com.garrezo.akumalib.commands.FruitRegisterCommand;
import com.garrezo.akumalib.config.AkumaClientConfig;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.events.client.BlockZoneOverlayRenderer;
import com.garrezo.akumalib.api.workstations.ProfessionRecipe;
import com.garrezo.akumalib.api.workstations.WorkstationBlock;
import com.garrezo.akumalib.api.workstations.WorkstationMenu;
import com.garrezo.akumalib.client.WorkstationScreen;
import com.garrezo.akumalib.init.AkumaEntities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.ICharacterCreatorEntry;
import xyz.pixelatedw.mineminenomi.init.ModFightingStyles;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;
import xyz.pixelatedw.mineminenomi.init.ModFactions;
import xyz.pixelatedw.mineminenomi.init.ModFruits;
import xyz.pixelatedw.mineminenomi.ui.screens.CharacterCreatorScreen;
import xyz.pixelatedw.mineminenomi.ui.screens.PlayerStatsScreen;
import xyz.pixelatedw.mineminenomi.ui.widget.PlankButton;

/** The client side: each screen opens from its key or packet, shows its data, and its buttons reach the server. */
public class ScreensTest {

    /**
     * Id under which the test profession and its talent web are registered; the professions list
     * and the talent web title both read it back.
     */
    private static final ResourceLocation TRADE = new ResourceLocation("t9screens", "trade");
    /**
     * Id of the test title; ensureTitle() registers it once, and each grimoire test grants it and
     * revokes it again in its finally block.
     */
    private static final ResourceLocation TITLE = new ResourceLocation("t9screens", "hero");
    /**
     * Category of the test title; the grimoire clicks read its position in
     * ClientTitles.categories() to find its row on the left page.
     */
    private static final ResourceLocation TITLE_CATEGORY = new ResourceLocation("t9screens", "aaa");

    private static Minecraft mc() {
        return Minecraft.m_91087_();
    }

    /**
     * The server player that every test acts as; its client-side copy is read as mc().f_91074_.
     */
    private static ServerPlayer dev() {
        return Host.get().player();
    }

    /** The test profession (with a one-node talent web), registered once per test JVM. */
    private static synchronized Profession trade() {
        // Host.get() is called before the registry is read, because the registry lookup below goes
        // through the same game that Host.get() returns.
        Host.get();
        // The lookup makes the method idempotent: the first call registers, and every later call
        // in the same JVM returns the profession already in the registry.
        Profession profession = AkumaProfessionRegistry.get(TRADE);
        if (profession == null) {
            profession = new Profession(ProfessionKind.CRAFTING);
            ((IForgeRegistry<Profession>) AkumaProfessionRegistry.REGISTRY.get()).register(TRADE, profession);
        }
        // TalentWebs.set replaces the whole list, so the existing webs are copied and the one-node
        // web is appended, keeping every other profession's web in place.
        if (TalentWebs.get(TRADE) == null) {
            List<TalentWeb> webs = new ArrayList<>(TalentWebs.all());
            // The single node "a" is also the only entry in the set argument, which is what lets a
            // first talent point take it without any prerequisite.
            webs.add(new TalentWeb(TRADE, Map.of("a", new TalentNode("a", TalentNode.Kind.SMALL, "speed", 0.1, 0, 0, null, null)),
                    Map.of(), Set.of("a"), List.of()));
            TalentWebs.set(webs);
        }
        return profession;
    }

    private static String text(Object component) {
        return RunExample.text(component);
    }

    /**
     * Collects every Button among the screen's children whose label text equals the translation
     * key, in child order; several matches are possible, as with one choose button per list row.
     */
    private static List<Button> buttons(Screen screen, String key) {
        List<Button> out = new ArrayList<>();
        for (GuiEventListener child : screen.m_6702_()) {
            // The label is compared after text(), so the key must match the form RunExample.text
            // prints, not a translated string.
            if (child instanceof Button b && text(b.m_6035_()).equals(key)) out.add(b);
        }
        return out;
    }

    /**
     * A down then an up state on the mapping counts as a press that the next client tick consumes,
     * which is why the tests run Host.run("") afterwards before they read the screen.
     */
    private static void press(net.minecraft.client.KeyMapping key) {
        key.m_7249_(true);
        key.m_7249_(false);
    }

    private static void click(Screen screen, double x, double y) {
        // Asserts that the screen handled the click, so a miss on the computed layout fails at the
        // click itself rather than at a later assertion.
        assertTrue("click at " + x + "," + y + " on " + screen, screen.m_6375_(x, y, 0));
    }

    /** Row of a profession in ProfessionsScreen's list (same filter and sort as the screen). */
    private static int row(Profession profession) {
        List<Profession> list = new ArrayList<>(AkumaProfessionRegistry.all());
        list.removeIf(p -> AkumaProfessions.isDisabled(mc().f_91074_, p));
        list.sort(Comparator.comparing(p -> p.getDisplayName().getString()));
        return list.indexOf(profession);
    }

    /** Scrolls the professions list so that the profession's row shows; returns its visible index. */
    private static int scrollTo(ProfessionsScreen screen, Profession profession) {
        int index = row(profession);
        assertTrue(index >= 0);
        int visible = index;
        // Each -1 scroll moves the list by one row, and rows up to index 4 are visible without
        // scrolling. For example, with index 7 the loop scrolls three times and returns 4; with
        // index 2 it does not scroll and returns 2.
        for (; visible > 4; visible--) screen.m_6050_(0, 0, -1);
        return visible;
    }

    /** Sets the profession mode (returning the former one) with the player's professions cleared and synced. */
    private static ProfessionMode mode(ProfessionMode mode) {
        // The former mode is returned so that callers can pass it back to mode() in their finally
        // block, which also clears the player's professions again.
        ProfessionMode before = AkumaServerConfig.PROFESSION_MODE.get();
        AkumaServerConfig.PROFESSION_MODE.set(mode);
        // Resetting and then syncing leaves the player with no chosen profession on both server
        // and client, so the CREW screens start out with every choose button showing.
        AkumaProfessions.reset(dev());
        AkumaProfessions.sync(dev());
        return before;
    }

    @Test
    public void keyKOpensTheProfessionsBookAndChoosingTwiceTakesTheProfession() {
        Profession trade = trade();
        ProfessionMode before = mode(ProfessionMode.CREW);
        try {
            // The screen is cleared before the key press, so the printed "[screen]" line can only
            // come from the K mapping.
            mc().m_91152_(null);
            press(AkumaKeyMappings.PROFESSIONS);
            String printed = Host.run("");
            assertTrue(printed, printed.contains("[screen] ProfessionsScreen"));
            ProfessionsScreen screen = (ProfessionsScreen) mc().f_91080_;

            // CREW mode with nothing chosen: one choose button per visible row.
            int visible = scrollTo(screen, trade);
            List<Button> choose = buttons(screen, "akumalib.professions.choose");
            // The list must hold more choose buttons than the visible index, or get(visible) would
            // throw rather than fail with a clear message.
            assertTrue(choose.size() > visible);
            choose.get(visible).m_5691_();
            // The first press only asks for confirmation.
            assertTrue(AkumaProfessions.getChosen(dev()).isEmpty());
            // Output is cleared after the first press, so the packet check below can only match
            // what the confirm button sent.
            Host.OUTPUT.clear();
            buttons(screen, "akumalib.professions.confirm").get(0).m_5691_();

            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] ChooseProfessionPacket -> server"));
            assertSame(trade, AkumaProfessions.getChosen(dev()).orElse(null));
            // The sync reached the client: its data holds the trade, and at the client's tick the book drops its choose buttons.
            assertSame(trade, AkumaProfessions.getChosen(mc().f_91074_).orElse(null));
            // The chosen profession already shows on the client, but the buttons are rebuilt only
            // when the client ticks, so one tick is run before checking that they are gone.
            Host.run("");
            assertTrue(buttons(screen, "akumalib.professions.choose").isEmpty());
        } finally {
            // Restoring the mode also resets and syncs professions, which undoes the choice made
            // above.
            mode(before);
            mc().m_91152_(null);
        }
    }

    @Test
    public void statsScreenOpenedBySetScreenHasPlanksOpeningTheBookTheGrimoireAndTheRaceSheet() {
        // Both the profession and the title must exist before the stats screen is built, since the
        // grimoire and book planks are checked against their data.
        trade();
        ensureTitle();
        PlayerStatsScreen stats = new PlayerStatsScreen();
        mc().m_91152_(stats);

        // All three planks are fetched up front and pressed by reference, so they are used even
        // while another screen is showing, as when the race sheet plank is pressed with the
        // grimoire open.
        PlankButton professions = plank(stats, "akumalib.professions.title");
        PlankButton titles = plank(stats, "akumalib.titles.title");
        PlankButton raceSheet = plank(stats, "akumalib.race_sheet.title");

        professions.m_5691_();
        assertTrue(mc().f_91080_ instanceof ProfessionsScreen);
        // Escape goes back to the stats screen it came from.
        mc().f_91080_.m_7933_(256, 0, 0);
        assertSame(stats, mc().f_91080_);

        titles.m_5691_();
        assertTrue(mc().f_91080_ instanceof TitlesScreen);

        raceSheet.m_5691_();
        assertTrue(String.valueOf(mc().f_91080_), mc().f_91080_ instanceof RaceSheetScreen);
        mc().f_91080_.m_7933_(256, 0, 0);
        assertSame(stats, mc().f_91080_);
        mc().m_91152_(null);
    }

    /**
     * Finds the first PlankButton with the given label key; unlike buttons(), it fails at once
     * with the screen's children in the message when none matches.
     */
    private static PlankButton plank(Screen screen, String key) {
        for (GuiEventListener widget : screen.m_6702_()) {
            if (widget instanceof PlankButton plank && text(plank.m_6035_()).equals(key)) return plank;
        }
        throw new AssertionError("no plank " + key + " in " + screen.m_6702_());
    }

    private static void ensureTitle() {
        // The class monitor is the one that static synchronized trade() locks, so title and
        // profession registration never run at the same time.
        synchronized (ScreensTest.class) {
            if (AkumaTitles.get(TITLE) == null) {
                AkumaTitles.register(Title.builder(TITLE, Component.m_237113_("Hero")).category(TITLE_CATEGORY).build());
            }
        }
        // Definitions are sent on every call, even when the title was already registered, so the
        // client catalogue always holds the title before a screen is opened.
        AkumaTitles.syncDefinitions(Host.get().server(), dev());
    }

    /** Lets the server run past the least time between two title changes (10 ticks). */
    private static void pastWearLimit() {
        // Each empty Host.run is relied on as one tick, so ten runs clear the ten-tick limit
        // between title changes.
        for (int i = 0; i < 10; i++) Host.run("");
    }

    @Test
    public void titlesGrimoireWearsTheClickedTitle() {
        ensureTitle();
        ServerPlayer dev = dev();
        // Granting sends the held set to the client; together with the catalogue sent by
        // ensureTitle, this is what the two checks below read.
        AkumaTitles.grant(dev, TITLE);
        try {
            // The receivers took both packets: the catalogue and the held set.
            assertTrue(ClientTitles.all().stream().anyMatch(info -> info.id().equals(TITLE)));
            int category = ClientTitles.categories().indexOf(TITLE_CATEGORY);
            // The grimoire's left page is taken to list at most eight categories, so the category
            // must fall in 0..7 for its row to be clickable.
            assertTrue(ClientTitles.categories().toString(), category >= 0 && category < 8);

            TitlesScreen screen = new TitlesScreen(null);
            mc().m_91152_(screen);
            // The grimoire page is 290 by 182 and centred. For example, on a 480 by 300 screen,
            // left is 95 and top is 59; category 2 is then clicked at x 118 and y 59+14+46+24 =
            // 143.
            int left = (screen.f_96543_ - 290) / 2;
            int top = (screen.f_96544_ - 182) / 2;
            // The category on the left page, then its one title on the right page.
            click(screen, left + 22 + 1, top + 14 + 46 + category * 12);
            // Without waiting past the limit, the click below could fall within ten ticks of an
            // earlier change and be refused.
            pastWearLimit();
            Host.OUTPUT.clear();
            // The right page starts at left+156, and its first title row is at top+26, so this
            // hits the only title in the chosen category.
            click(screen, left + 156 + 1, top + 14 + 12 + 1);

            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] WearTitlePacket -> server"));
            assertEquals(TITLE, AkumaTitles.getWorn(dev).map(Title::getId).orElse(null));
            assertEquals(TITLE, ClientTitles.worn().map(info -> info.id()).orElse(null));
        } finally {
            // Wearing null clears the worn title before it is revoked, leaving the player as the
            // other grimoire test expects to find it.
            AkumaTitles.wear(dev, null);
            AkumaTitles.revoke(dev, TITLE);
            mc().m_91152_(null);
        }
    }

    @Test
    public void bookPageOpensTheTalentWebWhoseTakeButtonTakesTheTalent() {
        Profession trade = trade();
        ServerPlayer dev = dev();
        // Level 10 is enough for a talent point, as the take must succeed here, while
        // takeButtonSendsNothingWithoutATalentPoint shows that level 4 is not.
        AkumaProfessions.setLevel(dev, trade, 10);
        try {
            // SOLO: every profession is listed; a click on the row opens its page.
            ProfessionsScreen book = new ProfessionsScreen();
            mc().m_91152_(book);
            int visible = scrollTo(book, trade);
            // The book page is 250 by 196 and centred; rows start at top+36 and are 30 apart. For
            // example, visible row 2 is clicked at left+23 and top+101.
            int left = (book.f_96543_ - 250) / 2;
            int top = (book.f_96544_ - 196) / 2;
            click(book, left + 18 + 5, top + 36 + visible * 30 + 5);
            assertTrue(String.valueOf(mc().f_91080_), mc().f_91080_ instanceof ProfessionPageScreen);
            ProfessionPageScreen page = (ProfessionPageScreen) mc().f_91080_;

            // The page and web screens report their own button positions, so these clicks do not
            // repeat their layout arithmetic; the +1 keeps the click inside each button's edge.
            int[] talents = page.talentsButton();
            assertNotNull(talents);
            click(page, talents[0] + 1, talents[1] + 1);
            assertTrue(mc().f_91080_ instanceof TalentWebScreen);
            TalentWebScreen web = (TalentWebScreen) mc().f_91080_;
            assertEquals("akumalib.talents.title(profession.t9screens.trade)", text(web.m_96636_()));

            int[] node = web.at("a");
            // The node is clicked at the exact point that at() returns, which selects it; the take
            // button acts on that selected node.
            click(web, node[0], node[1]);
            int[] take = web.takeButton();
            Host.OUTPUT.clear();
            click(web, take[0] + 1, take[1] + 1);
            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] TakeTalentPacket -> server"));
            // The taken set is checked on the server player and then on the client player, proving
            // the packet was applied and synced back.
            assertEquals(Set.of("a"), AkumaTalents.taken(dev, trade));
            assertEquals(Set.of("a"), AkumaTalents.taken(mc().f_91074_, trade));

            // Key J opens the web of the profession last shown.
            mc().m_91152_(null);
            // After the web was shown for the trade, the J key must reopen that same profession's
            // web, as the title check below confirms.
            press(AkumaKeyMappings.TALENTS);
            String printed = Host.run("");
            assertTrue(printed, printed.contains("[screen] TalentWebScreen"));
            assertEquals("akumalib.talents.title(profession.t9screens.trade)", text(mc().f_91080_.m_96636_()));
        } finally {
            // Talents are reset and the level is set back to 1 so that later tests start with no
            // points and nothing taken.
            AkumaTalents.reset(dev, trade);
            AkumaProfessions.setLevel(dev, trade, 1);
            mc().m_91152_(null);
        }
    }

    @Test
    public void workstationScreenShowsItsRecipeAndCraftMakesIt() throws Exception {
        Profession trade = trade();
        ServerPlayer dev = dev();
        var local = mc().f_91074_;
        // The recipe type is tied to the bench id; the block and the serializer share that id, so
        // the JSON type "t9screens:bench" resolves to this serializer.
        RecipeType<ProfessionRecipe> type = RecipeType.simple(new ResourceLocation("t9screens", "bench"));
        Item input = ForgeRegistries.ITEMS.getValue(new ResourceLocation("akumalib", "sugar_crystals"));
        Item output = ForgeRegistries.ITEMS.getValue(new ResourceLocation("akumalib", "liquid_syrup"));
        WorkstationBlock bench = new WorkstationBlock(BlockBehaviour.Properties.m_284310_(), () -> trade, () -> type);
        ResourceLocation benchId = new ResourceLocation("t9screens", "bench");
        // Block and serializer are registered only once per JVM; on later runs the registered
        // bench is reused instead of the fresh instance built above.
        if (ForgeRegistries.BLOCKS.getValue(benchId) == null) {
            ForgeRegistries.BLOCKS.register(benchId, bench);
            ForgeRegistries.RECIPE_SERIALIZERS.register(benchId, new ProfessionRecipe.Serializer(() -> type));
        } else bench = (WorkstationBlock) ForgeRegistries.BLOCKS.getValue(benchId);
        // The bench's recipe comes from a data pack; the server's data load ends by sending the recipes to the client.
        Host.addPack("t9bench", Map.of("t9screens/recipes/syrup.json", """
                {"type": "t9screens:bench", "ingredients": [{"item": "akumalib:sugar_crystals"}], "result": {"item": "akumalib:liquid_syrup"}, "xp": 5}"""));
        // The bench goes at the player's own position, so the use() call below reaches it.
        BlockPos pos = dev.m_20183_();
        // The bench placed on the server and the item given there reach Dev's client level and inventory at the next tick.
        Host.get().level().m_46597_(pos, bench.m_49966_());
        dev.m_150109_().m_36054_(new ItemStack(input));
        // One tick sends the new block and the item to the client, after which the local inventory
        // must count exactly one input.
        Host.run("");
        assertEquals(1, count(local, input));
        // The former XP is saved so the finally block can undo the XP that the craft grants.
        long xp = AkumaProfessions.getXp(dev, trade);
        ProfessionMode before = mode(ProfessionMode.CREW);
        try {
            // Dev's right-click opens the menu on the server; the client makes its menu and screen from the open-screen packet.
            Host.get().use(dev, pos);
            // The menu is checked on the server player, the screen on the client, and then the
            // client's own menu, because each is built on its own side.
            assertTrue(dev.f_36096_ instanceof WorkstationMenu);
            Screen screen = mc().f_91080_;
            assertTrue(String.valueOf(screen), screen instanceof WorkstationScreen);
            assertTrue(local.f_36096_ instanceof WorkstationMenu);

            // No trade yet; chosen by command, it reaches the client and the screen's tick turns the craft button on.
            Button craft = buttons(screen, "akumalib.workstation.craft").get(0);
            // CREW mode was just reset, so the player has no profession yet and the craft button's
            // f_93623_ flag must be false.
            assertFalse(craft.f_93623_);
            Host.run("profession choose t9screens:trade");
            // The command's choice is synced, and the screen's tick reads it, so the same button
            // object now has the flag set.
            assertTrue(craft.f_93623_);
            Host.OUTPUT.clear();
            craft.m_5691_();
            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] CraftProfessionRecipePacket -> server"));
            // One input is consumed and one output is made on the server; XP rises above zero, as
            // the old value was reset by mode() above.
            assertEquals(1, count(dev, output));
            assertEquals(0, count(dev, input));
            assertTrue(AkumaProfessions.getXp(dev, trade) > 0);

            // Esc closes the server's menu too; then the inventory's changes reach the client.
            screen.m_7933_(256, 0, 0);
            // Escape on the client closes the server menu as well, leaving the open container
            // equal to the inventory menu.
            assertSame(dev.f_36095_, dev.f_36096_);
            Host.run("");
            // The output reaches the client inventory only after a further tick.
            assertEquals(1, count(local, output));
        } finally {
            // Cleanup runs in the reverse order of setup: the block is cleared, the pack and items
            // removed, and the mode and XP restored, with a final tick to sync it all.
            Host.get().level().m_46597_(pos, Blocks.f_50016_.m_49966_());
            Host.removePack("t9bench");
            removeAll(dev, input);
            removeAll(dev, output);
            mode(before);
            AkumaProfessions.setXp(dev, trade, xp);
            mc().m_91152_(null);
            Host.run("");
        }
    }

    /**
     * Sums the stack sizes of every slot holding the item, so split stacks count together; an item
     * that is absent gives 0.
     */
    private static int count(net.minecraft.world.entity.player.Player player, Item item) {
        int n = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() == item) n += stack.m_41613_();
        }
        return n;
    }

    /**
     * Empties every slot that holds the item, whatever its count, using the ItemStack.f_41583_
     * constant.
     */
    private static void removeAll(net.minecraft.world.entity.player.Player player, Item item) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_41720_() == item) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
        }
    }

    @Test
    public void creatorBookReplacesTheCreatorAndItsFinishSendsTheProfession() {
        Profession trade = trade();
        // The client setting is saved and forced on, so opening the base creator screen yields the
        // book in its place; the finally block restores it.
        boolean book = AkumaClientConfig.CREATOR_BOOK.get();
        AkumaClientConfig.CREATOR_BOOK.set(true);
        ProfessionMode before = mode(ProfessionMode.CREW);
        try {
            mc().m_91152_(new CharacterCreatorScreen());
            Screen screen = mc().f_91080_;
            assertTrue(String.valueOf(screen), screen instanceof CreatorBookScreen);

            List<Button> tab = buttons(screen, "akumalib.character_creator.profession");
            assertEquals(1, tab.size());
            tab.get(0).m_5691_();

            // Tiles: the random entry, then the professions by id.
            List<Profession> sorted = new ArrayList<>(AkumaProfessionRegistry.all());
            sorted.removeIf(p -> AkumaProfessions.isDisabled(mc().f_91074_, p));
            sorted.sort(Comparator.comparing(p -> p.getId().toString()));
            // Tile 0 is the random entry, so the trade sits one tile later; tile below 12 keeps it
            // within the three rows of four shown on the page.
            int tile = 1 + sorted.indexOf(trade);
            assertTrue(tile < 12);
            int left = (screen.f_96543_ - 290) / 2;
            int top = (screen.f_96544_ - 182) / 2;
            // Tiles are 29 wide and sit four to a row. For example, index 5 gives tile 6, column 2
            // and row 1, so the click lands at left+219 and top+60.
            click(screen, left + 156 + (tile % 4) * 29 + 5, top + 14 + 12 + (tile / 4) * 29 + 5);

            Host.OUTPUT.clear();
            // The finish button sits below the page, at top+184, and is offset to the left of the
            // centre line at left+145.
            click(screen, left + 145 - 35 + 5, top + 182 + 2 + 5);
            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] ChooseProfessionPacket -> server"));
            assertSame(trade, AkumaProfessions.getChosen(dev()).orElse(null));
            // Finishing closes the book, leaving no screen open.
            assertEquals(null, mc().f_91080_);
        } finally {
            AkumaClientConfig.CREATOR_BOOK.set(book);
            mode(before);
            mc().m_91152_(null);
        }
    }

    @Test
    public void aReloadBringsAChangedStyleToTheCreatorBook() throws Exception {
        try {
            // The pack's fighting-style file removes sniper; Host.addPack reloads data, which must
            // reach the client book.
            Host.addPack("t9styles", Map.of("t9screens/akumalib/fighting_styles/no_sniper.json", "{\"remove\": [\"mineminenomi:sniper\"]}"));
            assertFalse(bookStyles().contains(ModFightingStyles.SNIPER.get()));
        } finally {
            // Removing the pack reloads again, and the style list must then hold sniper once more,
            // as the check after the finally block shows.
            Host.removePack("t9styles");
        }
        assertTrue(bookStyles().contains(ModFightingStyles.SNIPER.get()));
    }

    /** The styles the client's creator book lists. */
    private static List<? extends ICharacterCreatorEntry> bookStyles() {
        // The book is read as the client logical side, so the result shows the client's synced
        // list rather than the server's.
        return EffectiveSide.runAs(LogicalSide.CLIENT, () -> AkumaCreator.book(CreatorTab.STYLE));
    }

    @Test
    public void fruitsCommandOpensTheRegisterWhoseGoLinkSendsTheTeleport() throws CommandSyntaxException {
        // The base mod's fruits: its stand-in registers them when ModFruits is first loaded.
        ResourceLocation hito = ModFruits.HITO_HITO_NO_MI.getId();
        assertNotNull(ModFruits.HITO_HITO_NO_MI.get());
        // A DROPPED entry with a known location is what the register lists with a go link; the tp
        // command below is built from this dimension and position.
        OneFruitEntry entry = new OneFruitEntry(hito, OneFruitEntry.Status.DROPPED, null);
        entry.setLocation(new ResourceLocation("minecraft", "overworld"), new BlockPos(10, 64, -5));
        // The one-fruit rule is saved and set on, then restored in the finally block, as is the
        // entry added to the world data.
        boolean rule = ServerConfig.hasOneFruitPerWorldSimpleLogic();
        ServerConfig.setOneFruitPerWorldSimpleLogic(true);
        OneFruitWorldData.get().getOneFruitEntries().add(entry);
        try {
            // The register command is run from a dispatcher of its own, as Dev (level 4).
            ServerPlayer dev = dev();
            CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
            FruitRegisterCommand.register(dispatcher);
            Host.OUTPUT.clear();
            // Permission level 4 lets the command run; feedback goes to the player's own message
            // method.
            dispatcher.execute("fruits", new CommandSourceStack(dev::m_213846_, dev, Host.get().server(), Host.get().level(), dev.m_20182_(), 4));
            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] ShowFruitRegisterPacket -> client"));
            FruitRegisterScreen screen = (FruitRegisterScreen) mc().f_91080_;

            // The search box has the focus: typing narrows the list to the one fruit.
            for (char c : "hito".toCharArray()) screen.m_5534_(c, 0);
            int left = (screen.f_96543_ - 290) / 2;
            int top = (screen.f_96544_ - 182) / 2;
            // The first row of the filtered list lies at top+48; clicking it selects the fruit for
            // the right page.
            click(screen, left + 22, top + 14 + 34 + 2);
            // The go link is placed while drawing the chosen fruit.
            screen.m_88315_(new GuiGraphics(mc(), mc().m_91269_().m_110104_()), 0, 0, 0);
            List<String> sent = mc().f_91074_.f_108617_.sentCommands();
            // The count is taken before the search, so the check below proves that exactly one
            // command was sent by the go link.
            int before = sent.size();
            int goY = findGo(screen, left + 157, top);
            assertTrue("no go link", goY >= 0);
            assertEquals(before + 1, sent.size());
            assertEquals("execute in minecraft:overworld run tp @s 10 64 -5", sent.get(sent.size() - 1));
            assertEquals(null, mc().f_91080_);
        } finally {
            OneFruitWorldData.get().getOneFruitEntries().remove(entry);
            ServerConfig.setOneFruitPerWorldSimpleLogic(rule);
            mc().m_91152_(null);
        }
    }

    /** Clicks down the right page until the go link answers (its height follows the drawn text). */
    private static int findGo(FruitRegisterScreen screen, int x, int top) {
        // It probes every second pixel down the right page; the screen closing is taken as the
        // sign of a hit, and the y at which that happened is returned, or -1 if none hit.
        for (int y = top + 14; y < top + 182; y += 2) {
            if (mc().f_91080_ != screen) return y;
            screen.m_6375_(x, y, 0);
            if (mc().f_91080_ != screen) return y;
        }
        return -1;
    }

    @Test
    public void recruiterDeskShowsItsOfferAndJoinMakesAMarine() {
        ServerPlayer dev = dev();
        IEntityStats stats = EntityStatsCapability.get(dev).orElseThrow();
        // The former faction may be absent; it is saved as null and set back in the finally block.
        var faction = stats.getFaction().orElse(null);
        stats.setFaction(ModFactions.CIVILIAN.get());
        MarineRecruiterEntity desk = AkumaEntities.MARINE_RECRUITER.get().m_20615_(Host.get().level());
        Host.get().level().m_7967_(desk);
        // Dev's client sees the recruiter as its own entity of that type, under the same id.
        Entity seen = mc().f_91073_.m_6815_(desk.m_19879_());
        // The entity is looked up by the same id in the client level, but it must be a separate
        // object of the same type.
        assertTrue(String.valueOf(seen), seen instanceof MarineRecruiterEntity && seen != desk);
        try {
            Host.OUTPUT.clear();
            Host.get().use(dev, desk, false);
            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] ShowRecruiterDeskPacket -> client"));
            RecruiterDialogueScreen screen = (RecruiterDialogueScreen) mc().f_91080_;
            assertEquals("akumalib.recruiter.offer", text(screen.getMessage()));
            assertEquals("akumalib.recruiter.join", text(screen.getInteractions().get(0).getLabel()));

            // The first interaction is the join offer; pressing it sends the desk choice, and the
            // server makes the player a marine.
            screen.getInteractions().get(0).press();
            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] ChooseAtDeskPacket -> server"));
            assertTrue(stats.isMarine());
            // The desk answers with its new line in a fresh window.
            RecruiterDialogueScreen answer = (RecruiterDialogueScreen) mc().f_91080_;
            assertEquals("akumalib.recruiter.joined", text(answer.getMessage()));
        } finally {
            stats.setFaction(faction);
            desk.m_146870_();
            mc().m_91152_(null);
        }
        // Discarded on the server, the recruiter leaves the client's level too.
        assertFalse(mc().f_91073_.getAllEntities().contains(seen));
    }

    @Test
    public void choiceScreenStaysOnEscapeAndSendsThePick() {
        ResourceLocation id = new ResourceLocation("t9screens", "pick");
        AtomicInteger picked = new AtomicInteger(-1);
        // The handler records the index and accepts, so each pick can be read back from the
        // atomic.
        ChoiceScreens.register(id, (player, index) -> {
            picked.set(index);
            return true;
        });
        // The colours -1 and 0xFF0000 give one choice the default colour and one a set colour;
        // neither carries abilities.
        List<ChoiceScreens.Choice> choices = List.of(
                new ChoiceScreens.Choice(Component.m_237113_("Left"), Component.m_237113_("l"), -1, List.of()),
                new ChoiceScreens.Choice(Component.m_237113_("Right"), Component.m_237113_("r"), 0xFF0000, List.of()));
        try {
            Host.OUTPUT.clear();
            ChoiceScreens.open(dev(), id, Component.m_237113_("Pick"), -1, choices);
            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] ShowChoicesPacket -> client"));
            ChoiceScreen screen = (ChoiceScreen) mc().f_91080_;
            assertEquals("Pick", text(screen.m_96636_()));

            // The screen reports that it does not close on Escape, and an Escape press leaves it
            // showing.
            assertFalse(screen.m_6913_());
            screen.m_7933_(256, 0, 0);
            assertSame(screen, mc().f_91080_);

            double x = screen.cellX(1) + 5;
            double y = screen.cellY() + 5;
            // A press then a release at the second cell sends the pick; the release must report
            // itself handled.
            screen.m_6375_(x, y, 0);
            assertTrue(screen.m_6348_(x, y, 0));
            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] ChooseChoicePacket -> server"));
            assertEquals(1, picked.get());
            assertEquals(null, mc().f_91080_);

            // The screen was answered: a second reply is refused.
            assertFalse(ChoiceScreens.choose(dev(), id, 0));
            assertEquals(1, picked.get());
        } finally {
            mc().m_91152_(null);
        }
    }

    @Test
    public void overlayReceiversTakeMarkersAndHighlights() {
        ResourceLocation id = new ResourceLocation("t9screens", "camp");
        ScreenMarkers.Marker camp = new ScreenMarkers.Marker("camp", new Vec3(10, 64, 10), 0xFFAA00);
        // The marker is checked on the client straight after show, with no tick run in between.
        ScreenMarkers.show(dev(), id, List.of(camp), 100);
        assertTrue(ClientScreenMarkers.shown().contains(camp));

        // The highlighted entity is found by its id in the client level: the client's copy of the server's entity.
        MarineRecruiterEntity npc = NpcsTest.spawn(AkumaEntities.MARINE_RECRUITER.get(), 7360, 0);
        try {
            // After one tick the client copy, found by id, must be highlighted; the 0x00FF00
            // colour reads back with a full alpha byte as 0xFF00FF00.
            EntityHighlights.mark(dev(), npc, 0x00FF00, 40);
            Host.run("");
            Entity seen = mc().f_91073_.m_6815_(npc.m_19879_());
            assertTrue(ClientEntityHighlights.isHighlighted(seen));
            assertEquals(0xFF00FF00, ClientEntityHighlights.colourOf(seen));
        } finally {
            npc.m_146870_();
        }
    }

    @Test
    public void aChunkFirstReachingDevsClientHastensTheZoneOverlaysRebuild() throws ReflectiveOperationException {
        // blocksChanged is a private static flag, so reflection clears it first; only the new
        // chunk's arrival can then set it.
        Field changed = BlockZoneOverlayRenderer.class.getDeclaredField("blocksChanged");
        changed.setAccessible(true);
        changed.set(null, false);
        // A block set 9 chunks off Dev reaches his client in a chunk it has not had.
        BlockPos far = dev().m_20183_().m_7918_(144, 0, 144);
        Host.get().level().m_7731_(far, Blocks.f_50069_.m_49966_(), 3);
        Host.run("");
        assertTrue((Boolean) changed.get(null));
        Host.get().level().m_7471_(far, false);
    }

    // ----- rules the screens rest on -----------------------------------------------------------

    @Test
    public void choiceRepliesOnlyCountForTheShownScreenAndItsRange() {
        ResourceLocation id = new ResourceLocation("t9screens", "range");
        ResourceLocation other = new ResourceLocation("t9screens", "other");
        AtomicInteger picked = new AtomicInteger(-1);
        ChoiceScreens.register(id, (player, index) -> {
            picked.set(index);
            return true;
        });
        ChoiceScreens.register(other, (player, index) -> {
            picked.set(100 + index);
            return true;
        });
        List<ChoiceScreens.Choice> two = List.of(
                new ChoiceScreens.Choice(Component.m_237113_("A"), Component.m_237113_("a"), -1, List.of()),
                new ChoiceScreens.Choice(Component.m_237113_("B"), Component.m_237113_("b"), -1, List.of()));
        try {
            // No choices, an unregistered id, or a choice listing more abilities than a packet carries,
            // is refused before anything is sent.
            assertThrows(IllegalArgumentException.class, () -> ChoiceScreens.open(dev(), id, Component.m_237113_("T"), -1, List.of()));
            // One id more than MAX_ABILITIES, so the single choice lists too many abilities and
            // open() must throw.
            List<ResourceLocation> thirteen = java.util.stream.IntStream.range(0, ChoiceScreens.MAX_ABILITIES + 1)
                    .mapToObj(i -> new ResourceLocation("t9screens", "a" + i)).toList();
            assertThrows(IllegalArgumentException.class, () -> ChoiceScreens.open(dev(), id, Component.m_237113_("T"), -1,
                    List.of(new ChoiceScreens.Choice(Component.m_237113_("C"), Component.m_237113_("c"), -1, thirteen))));
            assertThrows(IllegalArgumentException.class,
                    () -> ChoiceScreens.open(dev(), new ResourceLocation("t9screens", "unknown"), Component.m_237113_("T"), -1, two));

            // With two choices open under id, indices 2 and -1 fall outside 0..1, and the other id
            // was never opened, so all three replies are refused and neither handler runs.
            ChoiceScreens.open(dev(), id, Component.m_237113_("T"), -1, two);
            assertFalse(ChoiceScreens.choose(dev(), id, 2));
            assertFalse(ChoiceScreens.choose(dev(), id, -1));
            assertFalse(ChoiceScreens.choose(dev(), other, 0));
            assertEquals(-1, picked.get());
            // The screen is still answerable after the refused replies.
            assertTrue(ChoiceScreens.choose(dev(), id, 0));
            assertEquals(0, picked.get());
        } finally {
            mc().m_91152_(null);
        }
    }

    @Test
    public void takeButtonSendsNothingWithoutATalentPoint() {
        Profession trade = trade();
        ServerPlayer dev = dev();
        // At level 4 the player has no point, so the take button must send nothing and the server
        // must refuse a direct take.
        AkumaProfessions.setLevel(dev, trade, 4);
        try {
            // Level 4: no point yet (one per 5 levels).
            TalentWebScreen web = new TalentWebScreen(trade, null);
            mc().m_91152_(web);
            int[] node = web.at("a");
            click(web, node[0], node[1]);
            int[] take = web.takeButton();
            Host.OUTPUT.clear();
            // The raw mouse call is used instead of click(), since the press may go unhandled and
            // click() would fail on that.
            web.m_6375_(take[0] + 1, take[1] + 1, 0);
            assertFalse(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] TakeTalentPacket -> server"));
            assertTrue(AkumaTalents.taken(dev, trade).isEmpty());
            // Nor does the server take it when asked directly.
            assertFalse(AkumaTalents.take(dev, trade, "a"));
        } finally {
            AkumaProfessions.setLevel(dev, trade, 1);
            mc().m_91152_(null);
        }
    }

    @Test
    public void grimoireChangesAreRateLimitedAndOnlyHeldTitlesAreWorn() {
        ensureTitle();
        ServerPlayer dev = dev();
        try {
            // Not held: the grimoire shows it greyed, and the server refuses to wear it.
            assertFalse(AkumaTitles.wear(dev, TITLE));
            AkumaTitles.grant(dev, TITLE);
            TitlesScreen screen = new TitlesScreen(null);
            mc().m_91152_(screen);
            int left = (screen.f_96543_ - 290) / 2;
            int top = (screen.f_96544_ - 182) / 2;
            click(screen, left + 22 + 1, top + 14 + 46 + ClientTitles.categories().indexOf(TITLE_CATEGORY) * 12);
            pastWearLimit();
            click(screen, left + 156 + 1, top + 14 + 12 + 1);
            assertEquals(TITLE, AkumaTitles.getWorn(dev).map(Title::getId).orElse(null));
            // A second change in the same tick (a click on the worn title takes it off) is refused.
            click(screen, left + 156 + 1, top + 14 + 12 + 1);
            assertEquals(TITLE, AkumaTitles.getWorn(dev).map(Title::getId).orElse(null));
            // Ten ticks later it goes through.
            pastWearLimit();
            // After the limit has passed, the same click takes the title off on the server, and
            // the client sees no worn title.
            click(screen, left + 156 + 1, top + 14 + 12 + 1);
            assertTrue(AkumaTitles.getWorn(dev).isEmpty());
            assertTrue(ClientTitles.worn().isEmpty());
        } finally {
            AkumaTitles.wear(dev, null);
            AkumaTitles.revoke(dev, TITLE);
            mc().m_91152_(null);
        }
    }

    @Test
    public void markerLabelsAreCutAndAnEmptyShowClearsTheSource() {
        ResourceLocation id = new ResourceLocation("t9screens", "long");
        // A 100-character label is cut to 64 characters on the client, and the colour 7 passes
        // through unchanged.
        String label = "x".repeat(100);
        ScreenMarkers.show(dev(), id, List.of(new ScreenMarkers.Marker(label, new Vec3(1, 2, 3), 7)), 100);
        assertTrue(ClientScreenMarkers.shown().stream().anyMatch(m -> m.label().equals("x".repeat(64)) && m.colour() == 7));
        // The same source shown again replaces its markers.
        ScreenMarkers.show(dev(), id, List.of(), 100);
        assertTrue(ClientScreenMarkers.shown().stream().noneMatch(m -> m.label().startsWith("xxx")));
    }
}
