/*
 * Drives professions, talents, workstations, titles and traits end to end through the host's
 * server and client. A class-level setup registers two professions, an anvil workstation, a recipe
 * item and a recipe serializer on a separate bus, writes a temporary data pack and reloads the
 * data. Before each test the mode is crew, the player is reset with no learned recipes and the
 * smith is chosen; after each test the player is reset and the mode restored. server and
 * fromClient run work on one logical side under the Host lock and return the printed lines, which
 * assertDelivered searches for packet traces.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.DeathXpLoss;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionCurves;
import com.garrezo.akumalib.api.professions.ProfessionData;
import com.garrezo.akumalib.api.professions.ProfessionKind;
import com.garrezo.akumalib.api.professions.ProfessionLevelUpEvent;
import com.garrezo.akumalib.api.professions.ProfessionMode;
import com.garrezo.akumalib.api.professions.ProfessionXpBoostEffect;
import com.garrezo.akumalib.api.professions.talents.AkumaTalents;
import com.garrezo.akumalib.api.races.AkumaTraits;
import com.garrezo.akumalib.api.titles.AkumaTitles;
import com.garrezo.akumalib.api.workstations.ProfessionRecipe;
import com.garrezo.akumalib.api.workstations.RecipeItem;
import com.garrezo.akumalib.api.workstations.WorkstationBlock;
import com.garrezo.akumalib.api.workstations.WorkstationMenu;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ChooseProfessionPacket;
import com.garrezo.akumalib.network.CraftProfessionRecipePacket;
import com.garrezo.akumalib.network.TakeTalentPacket;
import com.garrezo.akumalib.network.WearTitlePacket;
import com.garrezo.akumalib.util.AkumaRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Professions, talents, workstations, titles and lineage traits, as an addon uses them: one
 * profession of the test's own ("t6test:smith") registered through AkumaRegistry, its talent web
 * and title read from a data pack, the player's choices sent as the client's packets.
 */
public class ProfessionsTest {

    private static final ResourceLocation SMITH = new ResourceLocation("t6test", "smith");
    private static final ResourceLocation MINER = new ResourceLocation("t6test", "miner");
    private static final ResourceLocation TITLE = new ResourceLocation("t6test", "anvil_friend");
    private static final ResourceLocation TRAIT = new ResourceLocation("t6test", "gills");
    /**
     * Filled by the listener added in addonLoads with every level-up from any test; a test clears
     * it before counting.
     */
    private static final List<ProfessionLevelUpEvent> LEVEL_UPS = new ArrayList<>();
    /**
     * One recipe type shared through suppliers by the anvil block and the recipe serializer, so
     * both refer to the same instance.
     */
    private static final RecipeType<ProfessionRecipe> ANVIL_RECIPES = RecipeType.simple(new ResourceLocation("t6test", "anvil"));
    private static final ResourceLocation SYRUP = new ResourceLocation("t6test", "syrup");
    private static final ResourceLocation SECRET = new ResourceLocation("t6test", "secret");
    /**
     * The pack's temporary directory, kept so minerCurve can rewrite a file in it and reload.
     */
    private static Path pack;
    /**
     * Filled by addonLoads; get works once the matching RegisterEvent below has been posted.
     */
    private static RegistryObject<Profession> smith;
    private static RegistryObject<Profession> miner;
    private static RegistryObject<WorkstationBlock> anvil;
    private static RegistryObject<Item> notes;
    /**
     * The config's mode before each test, put back by restore.
     */
    private ProfessionMode modeBefore;

    @BeforeClass
    public static void addonLoads() throws Exception {
        // Called first so the host server exists before registration and the data reload below.
        Host.get();
        // The addon's part: its registry helper, joined to its mod bus, filled when the profession registry fires.
        AkumaRegistry registry = new AkumaRegistry("t6test");
        // A crafting profession with a title at level 2, which the level-up test checks.
        smith = registry.registerProfession("Smith", () -> new Profession(ProfessionKind.CRAFTING)
                .withTitle(2, "title.t6test.smith.journeyman"));
        miner = registry.registerProfession("Miner", () -> new Profession(ProfessionKind.GATHERING));
        // The suppliers delay reading smith and ANVIL_RECIPES until the block is built during
        // registration.
        anvil = registry.registerBlockOnly("Anvil", () -> new WorkstationBlock(BlockBehaviour.Properties.m_284310_(),
                () -> smith.get(), () -> ANVIL_RECIPES));
        notes = registry.registerItem("Smith Notes", () -> new RecipeItem(new Item.Properties()));
        registry.registerRecipeSerializer("anvil", () -> new ProfessionRecipe.Serializer(() -> ANVIL_RECIPES));
        // Each deferred register is attached to a fresh bus. Posting one RegisterEvent per
        // registry key on that bus makes it create its entries, and the profession key last fills
        // smith and miner.
        EventBus addonBus = new EventBus();
        registry.PROFESSIONS.register(addonBus);
        registry.BLOCKS.register(addonBus);
        registry.ITEMS.register(addonBus);
        registry.RECIPE_SERIALIZERS.register(addonBus);
        addonBus.post(new RegisterEvent(ForgeRegistries.BLOCKS.getRegistryKey()));
        addonBus.post(new RegisterEvent(ForgeRegistries.ITEMS.getRegistryKey()));
        addonBus.post(new RegisterEvent(ForgeRegistries.RECIPE_SERIALIZERS.getRegistryKey()));
        addonBus.post(new RegisterEvent(AkumaProfessionRegistry.KEY));

        // Its data pack: a talent web, a curve, titles, its anvil's recipes and an advancement.
        pack = Files.createTempDirectory("t6-pack");
        Files.createDirectories(pack.resolve("data/t6test/talent_webs"));
        // Three nodes: grip is the only start, temper is linked from grip, and far is linked to
        // nothing, which talentRefusals relies on.
        Files.writeString(pack.resolve("data/t6test/talent_webs/smith.json"), """
                {"nodes": {"grip": {"x": 0, "y": 0}, "temper": {"x": 1, "y": 0}, "far": {"x": 5, "y": 5}},
                 "links": [["grip", "temper"]], "starts": ["grip"]}""");
        Files.createDirectories(pack.resolve("data/t6test/professions"));
        // The miner's curve: 10 base XP, exponent 1. The smith has no curve file and keeps the
        // defaults.
        Files.writeString(pack.resolve("data/t6test/professions/miner.json"), """
                {"base_xp": 10, "exponent": 1}""");
        Files.createDirectories(pack.resolve("data/t6test/titles"));
        // The granted condition means the title is held only after AkumaTitles.grant; the master
        // title waits on the advancement below.
        Files.writeString(pack.resolve("data/t6test/titles/anvil_friend.json"), """
                {"name": {"text": "Anvil friend"}, "condition": {"type": "granted"}}""");
        Files.writeString(pack.resolve("data/t6test/titles/master.json"), """
                {"name": {"text": "Master"}, "condition": {"type": "advancement", "advancement": "t6test:master_smith"}}""");
        Files.createDirectories(pack.resolve("data/t6test/recipes"));
        // Syrup needs level 1 and gives 20 XP; the secret recipe needs level 3 and must be learned
        // first.
        Files.writeString(pack.resolve("data/t6test/recipes/syrup.json"), """
                {"type": "t6test:anvil", "ingredients": [{"item": "akumalib:sugar_crystals"}], "result": {"item": "akumalib:liquid_syrup"}, "level": 1, "xp": 20}""");
        Files.writeString(pack.resolve("data/t6test/recipes/secret.json"), """
                {"type": "t6test:anvil", "ingredients": [{"item": "akumalib:sugar_crystals"}], "result": {"item": "akumalib:liquid_syrup"}, "level": 3, "xp": 5, "learned": true}""");
        Files.createDirectories(pack.resolve("data/t6test/advancements"));
        // Both criteria must be met: smith at level 3 or more, and a syrup craft.
        Files.writeString(pack.resolve("data/t6test/advancements/master_smith.json"), """
                {"display": {"title": {"text": "Master smith"}, "description": {"text": "Craft syrup at level 3"}},
                 "criteria": {"level": {"trigger": "akumalib:profession_level", "conditions": {"profession": "t6test:smith", "level": {"min": 3}}},
                              "craft": {"trigger": "akumalib:profession_craft", "conditions": {"profession": "t6test:smith", "recipe": "t6test:syrup"}}}}""");
        ((MultiPackResourceManager) Host.get().server().m_177941_()).addPack("t6test", pack);
        // The reload makes the server read the pack just added.
        Host.get().reloadData();

        // Added once for the whole class, so every test's level-ups reach LEVEL_UPS.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, ProfessionLevelUpEvent.class, LEVEL_UPS::add);
    }

    @Before
    public void crewModeWithTheSmith() {
        // Saved before the mode is changed, so restore can put it back.
        modeBefore = AkumaServerConfig.PROFESSION_MODE.get();
        AkumaServerConfig.PROFESSION_MODE.set(ProfessionMode.CREW);
        // The reset runs on the server side, and the choice after it goes through the command, so
        // each test starts with the smith chosen at level 1.
        server(() -> AkumaProfessions.reset(player()));
        // A reset keeps the recipes learned; these tests start with none of theirs.
        data(player()).setLearned(Set.of());
        Host.run("profession choose t6test:smith");
    }

    @After
    public void restore() {
        // The reset comes before the mode is restored, so later classes find a player with no
        // trade.
        server(() -> AkumaProfessions.reset(player()));
        AkumaServerConfig.PROFESSION_MODE.set(modeBefore);
    }

    private static ServerPlayer player() {
        return Host.get().player();
    }

    /**
     * The client's local player, whose copy of the data shows what the sync packets delivered.
     */
    private static Player client() {
        return Minecraft.m_91087_().f_91074_;
    }

    /**
     * A player without profession data fails the test here.
     */
    private static ProfessionData data(Player player) {
        return AkumaProfessions.getData(player).orElseThrow();
    }

    /** Runs server-side code and returns what it printed (the packets sent). */
    private static String server(Runnable work) {
        // Holding the Host lock keeps the output buffer from mixing with other runs between the
        // clear and the join.
        synchronized (Host.class) {
            Host.OUTPUT.clear();
            // The work runs with the effective side set to server, so code that checks
            // EffectiveSide acts as the server.
            EffectiveSide.runAs(LogicalSide.SERVER, () -> {
                work.run();
                return null;
            });
            return String.join("\n", Host.OUTPUT);
        }
    }

    /** Sends a packet from the client and returns what it printed. */
    private static String fromClient(Object packet) {
        synchronized (Host.class) {
            Host.OUTPUT.clear();
            EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
                // Sent with the effective side set to client; the host prints each delivery as a
                // packet line.
                AkumaNetwork.CHANNEL.sendToServer(packet);
                return null;
            });
            return String.join("\n", Host.OUTPUT);
        }
    }

    private static void assertDelivered(String printed, String packet) {
        // Matches a whole line, so a longer line that only contains the expected text does not
        // count.
        assertTrue(printed, printed.lines().anyMatch(line -> line.equals("[packet] " + packet)));
    }

    @Test
    public void chooseByCommandAndByPacket() {
        // Reset first because the setup already chose the smith, and a second choice would be
        // refused as already made.
        server(() -> AkumaProfessions.reset(player()));
        String printed = Host.run("profession choose t6test:smith");

        assertTrue(printed, printed.contains("[message] commands.akumalib.profession.choose(profession.t6test.smith)"));
        assertDelivered(printed, "SyncProfessionDataPacket -> client");
        assertEquals(SMITH, data(player()).getChosen());
        // The client's trade list shows the sync packet arrived.
        assertEquals(List.of(SMITH), data(client()).getTrades());

        // The client's own choice screen sends the packet.
        server(() -> AkumaProfessions.reset(player()));
        printed = fromClient(new ChooseProfessionPacket(SMITH));
        assertDelivered(printed, "ChooseProfessionPacket -> server");
        assertDelivered(printed, "SyncProfessionDataPacket -> client");
        assertEquals(SMITH, data(player()).getChosen());
    }

    @Test
    public void chooseRefusals() {
        // An unknown id and a repeat of the setup's choice each give their own message key.
        assertTrue(Host.run("profession choose t6test:nothing").contains("commands.akumalib.profession.unknown(t6test:nothing)"));
        assertTrue(Host.run("profession choose t6test:smith").contains("commands.akumalib.profession.choose.already(profession.t6test.smith)"));

        // In solo mode the choose command is refused and no profession is left chosen.
        AkumaServerConfig.PROFESSION_MODE.set(ProfessionMode.SOLO);
        server(() -> AkumaProfessions.reset(player()));
        assertTrue(Host.run("profession choose t6test:smith").contains("commands.akumalib.profession.choose.solo"));
        assertEquals(null, data(player()).getChosen());
    }

    @Test
    public void xpLevelsUpAndReachesTheClient() {
        LEVEL_UPS.clear();
        // The default curve: 50 XP to level 2, 141 more to level 3.
        String printed = Host.run("profession addxp Dev t6test:smith 60");

        // The message carries the amount, profession, player and new level: 60 XP passes the 50
        // needed for level 2 but not the 191 needed for level 3.
        assertTrue(printed, printed.contains("commands.akumalib.profession.addxp(60, profession.t6test.smith, Dev, 2)"));
        assertDelivered(printed, "SyncProfessionDataPacket -> client");
        assertEquals(60L, data(player()).getXp(SMITH));
        // Exactly one event, from level 1 to level 2.
        assertEquals(1, LEVEL_UPS.size());
        assertEquals(1, LEVEL_UPS.get(0).getFromLevel());
        assertEquals(2, LEVEL_UPS.get(0).getToLevel());
        Profession profession = smith.get();
        assertEquals(2, AkumaProfessions.getLevel(client(), profession));
        assertEquals(60L, AkumaProfessions.getXp(client(), profession));
        // The smith's level-2 title comes with the level.
        assertDelivered(printed, "SyncTitleStatePacket -> client");
        // The title id is built from the profession and the level 2 given to withTitle.
        assertTrue(AkumaTitles.held(player()).contains(AkumaTitles.professionTitleId(profession, 2)));
    }

    @Test
    public void advancementFromThePackHearsLevelsAndCraftsAndGivesItsTitle() {
        // The advancement comes from the pack written in addonLoads.
        Advancement advancement = Host.get().server().m_129889_().m_136041_(new ResourceLocation("t6test", "master_smith"));
        // Other tests may have met its criteria: taken back, as /advancement revoke does.
        player().m_8960_().m_135998_(advancement, "level");
        player().m_8960_().m_135998_(advancement, "craft");
        try {
            server(() -> AkumaProfessions.setLevel(player(), smith.get(), 2));
            // Level 2 alone completes nothing: the level criterion needs 3, and the craft
            // criterion is still open.
            assertFalse(player().m_8960_().m_135996_(advancement).m_8193_());

            server(() -> AkumaProfessions.setLevel(player(), smith.get(), 3));
            // One crystal in an otherwise empty inventory and the anvil open, so the client's
            // syrup craft can complete the second criterion.
            clearInventory();
            player().m_150109_().m_36054_(stack("sugar_crystals", 1));
            openAnvil();
            fromClient(new CraftProfessionRecipePacket(SYRUP));
            assertTrue(player().m_8960_().m_135996_(advancement).m_8193_());
            assertTrue(AkumaTitles.held(player()).contains(new ResourceLocation("t6test", "master")));
        } finally {
            // Closing in finally removes the anvil and empties the inventory even when an
            // assertion fails.
            closeAnvil();
        }
    }

    @Test
    public void xpBoostEffectRaisesTheGain() {
        // A boost of 25 % per level for the smith only, applied at amplifier 1.
        ProfessionXpBoostEffect boost = new ProfessionXpBoostEffect(0, () -> smith.get(), 0.25D);
        player().m_7292_(new MobEffectInstance(boost, 200, 1));
        try {
            long[] granted = new long[1];
            // The one-element array lets the lambda hand back the XP granted; 10 raised by 50 %
            // gives 15.
            server(() -> granted[0] = AkumaProfessions.addXp(player(), smith.get(), 10));
            // Amplifier 1: 2 x 25 %.
            assertEquals(15L, granted[0]);
            // Another profession's boost does nothing here.
            server(() -> AkumaProfessions.setXp(player(), smith.get(), 0));
            player().m_21195_(boost);
            player().m_7292_(new MobEffectInstance(new ProfessionXpBoostEffect(0, () -> miner.get(), 1D), 200, 0));
            server(() -> granted[0] = AkumaProfessions.addXp(player(), smith.get(), 10));
            assertEquals(10L, granted[0]);
        } finally {
            // Copied before removing so the effect list is not changed while it is streamed; every
            // profession boost comes off whichever part of the test ran.
            List.copyOf(player().m_21220_()).stream().filter(i -> i.m_19544_() instanceof ProfessionXpBoostEffect)
                    .forEach(i -> player().m_21195_(i.m_19544_()));
        }
    }

    @Test
    public void curveFromTheDataPackThenFromTheConfigLine() {
        // Solo mode, so the miner gains XP without being chosen; in crew mode XP for an unchosen
        // trade is refused.
        AkumaServerConfig.PROFESSION_MODE.set(ProfessionMode.SOLO);
        Profession profession = miner.get();
        // data/t6test/professions/miner.json: 10 XP per level step times the level.
        server(() -> AkumaProfessions.setXp(player(), profession, 30));
        // 10 XP to reach level 2 and 20 more to reach level 3 add up to the 30 set here.
        assertEquals(3, AkumaProfessions.getLevel(player(), profession));

        List<? extends String> before = AkumaServerConfig.CURVES.get();
        // The config line gives base XP 100, exponent 1 and XP multiplier 2, and it takes the
        // place of the pack's curve.
        AkumaServerConfig.CURVES.set(List.of("t6test:miner = 100, 1, 2"));
        try {
            // The same 30 XP is now below the 100 needed for level 2.
            assertEquals(1, AkumaProfessions.getLevel(player(), profession));
            long[] granted = new long[1];
            server(() -> granted[0] = AkumaProfessions.addXp(player(), profession, 40));
            // xp_multiplier 2: 80 gained, 110 in all, level 2 of the config's curve.
            assertEquals(80L, granted[0]);
            // 30 + 80 = 110 passes the 100 needed for level 2.
            assertEquals(2, AkumaProfessions.getLevel(player(), profession));
            assertEquals(2, AkumaProfessions.getLevel(client(), profession));
        } finally {
            // The config line is restored before the miner's XP is zeroed.
            AkumaServerConfig.CURVES.set(before);
            server(() -> AkumaProfessions.setXp(player(), profession, 0));
        }
    }

    @Test
    public void configCurveLinesFollowTheDataPackUntilEdited() throws Exception {
        List<? extends String> curvesBefore = AkumaServerConfig.CURVES.get();
        List<? extends String> shippedBefore = AkumaServerConfig.CURVES_AS_SHIPPED.get();
        try {
            // A data pack reload writes a line for every profession, with its data pack's curve.
            Host.get().reloadData();
            // Each line's numbers are base XP, exponent and multiplier. The smith has no pack
            // curve, so its line shows the defaults 50 and 1.5, and 50 x 2^1.5 is about 141, the
            // step to level 3 used above.
            assertTrue(String.valueOf(AkumaServerConfig.CURVES.get()), AkumaServerConfig.CURVES.get().contains("t6test:miner = 10, 1, 1"));
            assertTrue(String.valueOf(AkumaServerConfig.CURVES.get()), AkumaServerConfig.CURVES.get().contains("t6test:smith = 50, 1.5, 1"));

            // An untouched line follows the data pack.
            minerCurve(20);
            assertTrue(String.valueOf(AkumaServerConfig.CURVES.get()), AkumaServerConfig.CURVES.get().contains("t6test:miner = 20, 1, 1"));

            // A line the owner edited stays his.
            List<String> edited = new ArrayList<>(AkumaServerConfig.CURVES.get());
            // Only the miner's line changes; the other lines are kept as they are.
            edited.replaceAll(line -> line.startsWith("t6test:miner") ? "t6test:miner = 5, 1, 1" : line);
            AkumaServerConfig.CURVES.set(edited);
            minerCurve(30);
            assertTrue(String.valueOf(AkumaServerConfig.CURVES.get()), AkumaServerConfig.CURVES.get().contains("t6test:miner = 5, 1, 1"));
            // The curve in use takes the edited base XP 5, not the pack's 30.
            assertEquals(5D, ProfessionCurves.get(miner.get()).baseXp(), 0D);
        } finally {
            // The pack is set back to 10 before the config lines are restored, so later tests read
            // the miner's original curve.
            minerCurve(10);
            AkumaServerConfig.CURVES.set(curvesBefore);
            AkumaServerConfig.CURVES_AS_SHIPPED.set(shippedBefore);
        }
    }

    /** Writes the miner's curve into the pack and reloads the data, as /reload does. */
    private static void minerCurve(int baseXp) throws Exception {
        // Overwrites the pack's miner file with the given base XP and exponent 1, then reloads.
        Files.writeString(pack.resolve("data/t6test/professions/miner.json"), "{\"base_xp\": " + baseXp + ", \"exponent\": 1}");
        Host.get().reloadData();
    }

    @Test
    public void aDisabledProfessionIsLostAndItsWorkstationStaysShut() {
        List<? extends String> disabledBefore = AkumaServerConfig.DISABLED_PROFESSIONS.get();
        // Only the smith is disabled; syncAll then applies the list to the online players.
        AkumaServerConfig.DISABLED_PROFESSIONS.set(List.of("t6test:smith"));
        try {
            server(() -> AkumaProfessions.syncAll(Host.get().server()));
            // Crew mode, the only trade gone: the player chooses again.
            assertEquals(null, data(player()).getChosen());
            // The client receives the list of disabled professions.
            assertTrue(data(client()).getClientDisabled().contains(SMITH));
            assertTrue(Host.run("profession choose t6test:smith").contains("commands.akumalib.profession.choose.disabled"));

            // Right-clicking the anvil of a disabled profession opens no workstation menu.
            openAnvil();
            assertFalse(String.valueOf(player().f_36096_), player().f_36096_ instanceof WorkstationMenu);
        } finally {
            closeAnvil();
            AkumaServerConfig.DISABLED_PROFESSIONS.set(disabledBefore);
            // Synced again after the list is restored, so the smith is usable for the next test's
            // setup.
            server(() -> AkumaProfessions.syncAll(Host.get().server()));
        }
    }

    @Test
    public void deathTakesItsShareOfXp() {
        DeathXpLoss lossBefore = AkumaServerConfig.DEATH_XP_LOSS.get();
        double percentBefore = AkumaServerConfig.DEATH_XP_LOSS_PERCENT.get();
        // Percent mode at 25: of 1000 XP, 250 is lost and 750 remains.
        AkumaServerConfig.DEATH_XP_LOSS.set(DeathXpLoss.PERCENT);
        AkumaServerConfig.DEATH_XP_LOSS_PERCENT.set(25D);
        try {
            ServerPlayer dead = player();
            data(dead).setXp(SMITH, 1000L);
            // Float.MAX_VALUE damage is enough to kill, on the server side.
            server(() -> dead.m_6469_(dead.m_269291_().m_269515_(), Float.MAX_VALUE));
            // Cleared so the check below sees only what the respawn printed.
            Host.OUTPUT.clear();
            ServerPlayer respawned = Host.get().respawn(dead);
            // The chosen trade survives death; only XP is reduced.
            assertEquals(SMITH, data(respawned).getChosen());
            assertEquals(750L, data(respawned).getXp(SMITH));
            // Dev's new local player is sent his data.
            assertFalse(String.join("\n", Host.OUTPUT), Host.OUTPUT.stream().anyMatch(line -> line.contains("not delivered")));
            assertEquals(750L, AkumaProfessions.getXp(client(), smith.get()));

            // Back from the End (there is none here: the flag its exit portal sets stands for it): nothing lost.
            respawned.f_8944_ = true;
            // With the flag set, the respawn keeps 750 rather than losing another quarter.
            assertEquals(750L, data(Host.get().respawn(respawned)).getXp(SMITH));
        } finally {
            AkumaServerConfig.DEATH_XP_LOSS.set(lossBefore);
            AkumaServerConfig.DEATH_XP_LOSS_PERCENT.set(percentBefore);
        }
    }

    @Test
    public void theTradeIsKeptThroughALogout() {
        try {
            // A separate guest player, so the host's own player's data is untouched.
            ServerPlayer saved = Host.get().join("T7Saved");
            data(saved).setChosen(SMITH);
            data(saved).setXp(SMITH, 1000L);
            // Saved as it leaves, loaded as it joins again.
            Host.get().leave(saved);
            ServerPlayer loaded = Host.get().join("T7Saved");
            assertEquals(SMITH, data(loaded).getChosen());
            assertEquals(1000L, data(loaded).getXp(SMITH));
        } finally {
            // Removes every guest the test joined, even if an assertion failed.
            Host.guestsLeave();
        }
    }

    @Test
    public void xpIsCappedAndNotGivenToAnotherTrade() {
        Profession profession = smith.get();
        // At the maximum level no XP is added: 10 asked, 0 granted.
        server(() -> AkumaProfessions.setLevel(player(), profession, profession.getMaxLevel()));
        long[] granted = new long[1];
        server(() -> granted[0] = AkumaProfessions.addXp(player(), profession, 10));
        assertEquals(0L, granted[0]);

        // Crew mode: without the trade, nothing is practised.
        server(() -> AkumaProfessions.reset(player()));
        server(() -> granted[0] = AkumaProfessions.addXp(player(), profession, 10));
        assertEquals(0L, granted[0]);
        assertEquals(0L, data(player()).getXp(SMITH));
    }

    @Test
    public void takeTalentFromTheDataPackWeb() {
        Profession profession = smith.get();
        // Level 10 leaves 2 points; talentRefusals shows no point at level 4 and one at level 5.
        server(() -> AkumaProfessions.setLevel(player(), profession, 10));
        assertEquals(2, AkumaTalents.pointsLeft(player(), profession));

        // grip is the web's only start, so it is open with nothing taken yet.
        String printed = fromClient(new TakeTalentPacket(SMITH, "grip"));

        assertDelivered(printed, "TakeTalentPacket -> server");
        assertDelivered(printed, "SyncProfessionDataPacket -> client");
        // The server and the client hold the same single talent.
        assertEquals(java.util.Set.of("grip"), data(player()).getTalents(SMITH));
        assertEquals(java.util.Set.of("grip"), data(client()).getTalents(SMITH));
        assertEquals(1, AkumaTalents.pointsLeft(player(), profession));
    }

    @Test
    public void talentRefusals() {
        Profession profession = smith.get();
        // Level 4: no point yet.
        server(() -> AkumaProfessions.setLevel(player(), profession, 4));
        boolean[] took = new boolean[1];
        // Taking a talent with no point left is refused.
        server(() -> took[0] = AkumaTalents.take(player(), profession, "grip"));
        assertFalse(took[0]);

        server(() -> AkumaProfessions.setLevel(player(), profession, 5));
        // A node not linked to any taken one, then an unknown one, then the start: only the start is open.
        server(() -> took[0] = AkumaTalents.take(player(), profession, "far"));
        assertFalse(took[0]);
        server(() -> took[0] = AkumaTalents.take(player(), profession, "nowhere"));
        assertFalse(took[0]);
        server(() -> took[0] = AkumaTalents.take(player(), profession, "grip"));
        // grip succeeds once level 5 gives a point.
        assertTrue(took[0]);
        // The one point is spent.
        server(() -> took[0] = AkumaTalents.take(player(), profession, "temper"));
        assertFalse(took[0]);
    }

    /** Puts the smith's anvil next to the player and opens it with the player's right-click. */
    private static void openAnvil() {
        // The anvil is placed at a position derived from the player's and right-clicked through
        // Host.use; the position is kept for closeAnvil.
        BlockPos pos = BlockPos.m_274446_(player().m_20182_()).m_7494_();
        Host.get().level().m_46597_(pos, anvil.get().m_49966_());
        Host.get().use(player(), pos);
        anvilAt = pos;
    }

    /**
     * Where openAnvil last placed the anvil; null when none is placed.
     */
    private static BlockPos anvilAt;

    /** Esc on the anvil's screen, as the player closes it; the anvil is taken away. */
    private static void closeAnvil() {
        clearInventory();
        // The key press is sent only if a screen is open, so closing after a refused open still
        // works.
        if (Minecraft.m_91087_().f_91080_ != null) Minecraft.m_91087_().f_91080_.m_7933_(256, 0, 0);
        // The anvil is removed and the position cleared, so a second call changes nothing in the
        // world.
        if (anvilAt != null) Host.get().level().m_7471_(anvilAt, false);
        anvilAt = null;
    }

    private static void clearInventory() {
        // Both inventory lists are filled with empty stacks.
        player().m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        player().m_150109_().f_35976_.replaceAll(s -> ItemStack.f_41583_);
    }

    private static int count(String id) {
        int found = 0;
        // Sums the sizes of non-empty stacks of the id's item, in the first list clearInventory
        // empties.
        for (ItemStack s : player().m_150109_().f_35974_) {
            if (!s.m_41619_() && s.m_41720_() == stack(id, 1).m_41720_()) found += s.m_41613_();
        }
        return found;
    }

    private static ItemStack stack(String id, int count) {
        // Items are looked up in the akumalib namespace.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("akumalib", id)), count);
    }

    @Test
    public void craftAtAWorkstation() {
        try {
            clearInventory();
            player().m_150109_().m_36054_(stack("sugar_crystals", 2));
            openAnvil();
            // The right-click has to open a workstation menu, or the craft packet below is
            // ignored.
            assertTrue(String.valueOf(player().f_36096_), player().f_36096_ instanceof WorkstationMenu);

            String printed = fromClient(new CraftProfessionRecipePacket(SYRUP));

            assertDelivered(printed, "CraftProfessionRecipePacket -> server");
            assertDelivered(printed, "SyncProfessionDataPacket -> client");
            // One of the two crystals is spent, one syrup is made, and the recipe's 20 XP goes to
            // the smith.
            assertEquals(1, count("sugar_crystals"));
            assertEquals(1, count("liquid_syrup"));
            assertEquals(20L, data(player()).getXp(SMITH));
            // The craft is recorded on the server and reaches the client.
            assertTrue(data(player()).hasCrafted(SYRUP));
            assertTrue(data(client()).hasCrafted(SYRUP));
        } finally {
            closeAnvil();
        }
    }

    @Test
    public void workstationRefusesWhatIsNotLearnedOrTooHigh() {
        try {
            clearInventory();
            player().m_150109_().m_36054_(stack("sugar_crystals", 1));
            openAnvil();

            // Not learned: nothing is spent.
            fromClient(new CraftProfessionRecipePacket(SECRET));
            assertEquals(1, count("sugar_crystals"));

            // Learned, but the smith is level 1 and the recipe level 3.
            server(() -> AkumaProfessions.learn(player(), SECRET));
            assertTrue(data(client()).hasLearned(SECRET));
            fromClient(new CraftProfessionRecipePacket(SECRET));
            assertEquals(1, count("sugar_crystals"));

            // At level 3 the learned recipe goes through and the last crystal becomes syrup.
            server(() -> AkumaProfessions.setLevel(player(), smith.get(), 3));
            fromClient(new CraftProfessionRecipePacket(SECRET));
            assertEquals(0, count("sugar_crystals"));
            assertEquals(1, count("liquid_syrup"));
        } finally {
            closeAnvil();
        }
    }

    @Test
    public void craftingNeedsAnOpenWorkstation() {
        try {
            clearInventory();
            player().m_150109_().m_36054_(stack("sugar_crystals", 1));
            openAnvil();
            // Esc on its screen closes the server's menu too, as the close-container packet does.
            Minecraft.m_91087_().f_91080_.m_7933_(256, 0, 0);
            assertFalse(String.valueOf(player().f_36096_), player().f_36096_ instanceof WorkstationMenu);

            fromClient(new CraftProfessionRecipePacket(SYRUP));
            // With no workstation menu open the packet changes nothing and the crystal stays.
            assertEquals(1, count("sugar_crystals"));
        } finally {
            closeAnvil();
        }
    }

    @Test
    public void recipeItemTeachesItsRecipe() {
        try {
            // A page of the notes item bound to the secret recipe.
            ItemStack page = RecipeItem.of(notes.get(), SECRET);
            player().m_21008_(InteractionHand.MAIN_HAND, page);
            // Host.use without a position makes the player use the held page.
            Host.get().use(player());

            assertTrue(data(player()).hasLearned(SECRET));
            assertTrue(data(client()).hasLearned(SECRET));
            // One copy is read away, unless the player is in creative.
            assertEquals(player().m_150110_().f_35937_ ? 1 : 0, player().m_21120_(InteractionHand.MAIN_HAND).m_41613_());

            // A second copy: already known, kept.
            ItemStack again = RecipeItem.of(notes.get(), SECRET);
            boolean[] result = new boolean[1];
            // Read directly on the server, a second copy is reported as already known and keeps
            // its count of 1.
            server(() -> result[0] = RecipeItem.read(player(), again) == RecipeItem.Reading.ALREADY_KNOWN);
            assertTrue(result[0]);
            assertEquals(1, again.m_41613_());
        } finally {
            player().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    @Test
    public void wearAGrantedTitle() {
        assertTrue(AkumaTitles.get(TITLE) != null);
        // Nothing is worn at the start, so the name checks below begin from no title.
        server(() -> AkumaTitles.wear(player(), null));
        // Not granted yet: refused.
        boolean[] worn = new boolean[1];
        server(() -> worn[0] = AkumaTitles.wear(player(), TITLE));
        assertFalse(worn[0]);

        // Granting syncs the title state to the client.
        String printed = server(() -> AkumaTitles.grant(player(), TITLE));
        assertDelivered(printed, "SyncTitleStatePacket -> client");
        Host.run("");
        Host.run("");
        printed = fromClient(new WearTitlePacket(TITLE));

        assertDelivered(printed, "WearTitlePacket -> server");
        assertDelivered(printed, "SyncTitleStatePacket -> client");
        // The worn title is the one the client asked for.
        assertEquals(TITLE, AkumaTitles.getWorn(player()).orElseThrow().getId());
        // The worn title reaches the tab list name through refreshTabListName.
        assertEquals("Dev - Anvil friend", player().m_8957_().getString());
        // On a team, the name keeps the team's dressing.
        Scoreboard scoreboard = Host.get().server().m_129896_();
        // A team whose dressing the assertion below shows in front of the name.
        PlayerTeam crew = scoreboard.m_83492_("crew");
        crew.m_83360_(Component.m_237113_("[Crew] "));
        scoreboard.m_6546_(player().m_6302_(), crew);
        try {
            // Called again so the name reflects the team just joined.
            player().refreshTabListName();
            assertEquals("[Crew] Dev - Anvil friend", player().m_8957_().getString());
        } finally {
            // The player leaves the team even if the assertion fails.
            scoreboard.m_6519_(player().m_6302_(), crew);
        }

        server(() -> AkumaTitles.wear(player(), null));
        // With no title worn, the tab list name is null again.
        assertNull(player().m_8957_());
        server(() -> AkumaTitles.revoke(player(), TITLE));
        // After revoke the title is no longer held, leaving the state as it was before the test.
        assertFalse(AkumaTitles.held(player()).contains(TITLE));
    }

    @Test
    public void graftATraitAndStrainTheLineage() {
        // Registered at the start of the test, before any graft.
        AkumaTraits.register(AkumaTraits.Trait.of(TRAIT));
        int stableBefore = AkumaServerConfig.TRAITS_STABLE.get();
        try {
            // An empty result means the graft succeeded; the printed lines must show the traits
            // sync to the client.
            String printed = server(() -> assertTrue(AkumaTraits.graft(player(), TRAIT).isEmpty()));
            assertDelivered(printed, "SyncTraitsPacket -> client");
            assertTrue(AkumaTraits.has(player(), TRAIT));
            assertTrue(AkumaTraits.has(client(), TRAIT));
            // A repeat graft and an unknown id each give their own refusal.
            server(() -> assertEquals(AkumaTraits.Refusal.ALREADY, AkumaTraits.graft(player(), TRAIT).orElseThrow()));
            server(() -> assertEquals(AkumaTraits.Refusal.UNKNOWN,
                    AkumaTraits.graft(player(), new ResourceLocation("t6test", "no_such_trait")).orElseThrow()));

            // One trait past the stable count: the body loses health.
            float healthy = player().m_21233_();
            // The stable count is set one below what the player now holds, so exactly one trait is
            // in excess.
            AkumaServerConfig.TRAITS_STABLE.set(AkumaTraits.count(player()) - 1);
            // refresh applies the new limit to the player's health.
            server(() -> AkumaTraits.refresh(player()));
            assertEquals(1, AkumaTraits.excess(player()));
            assertTrue(player().m_21233_() + " < " + healthy, player().m_21233_() < healthy);
        } finally {
            AkumaServerConfig.TRAITS_STABLE.set(stableBefore);
            // The trait is removed in finally, and the check after it confirms the player is back
            // to no trait.
            server(() -> AkumaTraits.remove(player(), TRAIT));
        }
        assertFalse(AkumaTraits.has(player(), TRAIT));
    }

    @Test
    public void aSecondTradeWaitsForTheLevelOfTheFirst() {
        int maxBefore = AkumaServerConfig.MAX_TRADES.get();
        int levelBefore = AkumaServerConfig.NEXT_TRADE_LEVEL.get();
        // Two trades are allowed, the second only once the first reaches level 5.
        AkumaServerConfig.MAX_TRADES.set(2);
        AkumaServerConfig.NEXT_TRADE_LEVEL.set(5);
        try {
            String printed = Host.run("profession choose t6test:miner");
            // Refused at level 1: the message names the level needed and the trade that must reach
            // it.
            assertTrue(printed, printed.contains("commands.akumalib.profession.choose.too_low(5, profession.t6test.smith)"));

            server(() -> AkumaProfessions.setLevel(player(), smith.get(), 5));
            printed = Host.run("profession choose t6test:miner");
            assertTrue(printed, printed.contains("commands.akumalib.profession.choose(profession.t6test.miner)"));
            // Trades keep the order they were chosen in, on both sides.
            assertEquals(List.of(SMITH, MINER), data(player()).getTrades());
            assertEquals(List.of(SMITH, MINER), data(client()).getTrades());

            printed = Host.run("profession choose t6test:miner");
            // A trade already held is refused like a repeated first choice.
            assertTrue(printed, printed.contains("commands.akumalib.profession.choose.already(profession.t6test.miner)"));
        } finally {
            AkumaServerConfig.MAX_TRADES.set(maxBefore);
            AkumaServerConfig.NEXT_TRADE_LEVEL.set(levelBefore);
        }
    }
}
