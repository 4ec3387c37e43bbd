/*
 * Sends client packets through ModNetwork.sendToServer on behalf of the shared host's player, Dev,
 * and then checks the server-side state the packet was meant to change or leave alone. Most tests
 * spawn mobs beside Dev with beside and read the outcome through the mod's capabilities, world
 * data or Dev's inventory. The static block registers the test ability TREE and ties GatedUnlocks
 * to the volatile gateOpen flag, which only the last test opens. Every test undoes its changes in
 * finally: it restores stats and inventory, removes TREE, switches FIX_PACKET_CHECKS back to true
 * and removes spawned mobs through AbilitiesTest.leave. Tests that loop over the fix compare the
 * same packet with the check off and then on.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.util.GatedUnlocks;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.api.TradeEntry;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ChallengesWorldData;
import xyz.pixelatedw.mineminenomi.data.world.FactionsWorldData;
import xyz.pixelatedw.mineminenomi.entities.mobs.BarkeeperEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.TraderEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WhiteWalkieEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.civilians.DoctorTrainerEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.civilians.SkypieanTraderEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.client.ability.CEquipAbilityPacket;
import xyz.pixelatedw.mineminenomi.packets.client.challenge.CStartChallengePacket;
import xyz.pixelatedw.mineminenomi.packets.client.crew.CCreateCrewPacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.CUpdateInventoryPagePacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CBarkeeperListNewsPacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CBarkeeperListRumorsPacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CDoctorHealPacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CTrainerResetTreePacket;
import xyz.pixelatedw.mineminenomi.packets.client.trade.CBuyFromTraderPacket;
import xyz.pixelatedw.mineminenomi.packets.client.trade.CSellToTraderPacket;
import xyz.pixelatedw.mineminenomi.ui.screens.AbilitiesListScreen;

/** The base mod's packets as they arrive through ModNetwork's channel: the client's requests, with the mod's protections on them, and the server's syncs. */
public class BaseModPacketsTest {

    /**
     * Resolved once, when the class loads, from the mod's registry objects and shared by all
     * tests.
     */
    private static final EntityType<SkypieanTraderEntity> SKYPIEAN = ModEntities.SKYPIEAN_TRADER.get();
    private static final EntityType<DoctorTrainerEntity> DOCTOR = ModEntities.DOCTOR_TRAINER.get();
    private static final EntityType<BarkeeperEntity> BARKEEPER = ModEntities.BARKEEPER.get();
    private static final EntityType<GruntEntity> GRUNT = ModEntities.MARINE_GRUNT.get();
    private static final EntityType<WhiteWalkieEntity> WALKIE = ModEntities.WHITE_WALKIE.get();
    private static final EntityType<NotoriousEntity> NOTORIOUS = ModEntities.NOTORIOUS.get();

    /** A registered ability learned through a tree (it has a node). */
    private static final AbilityCore<Ability> TREE = new AbilityCore.Builder<Ability>("test_tree", "Test Tree", AbilityCategory.STYLE, core -> new Ability(core) { })
            .setNodeFactory(entity -> new AbilityNode(null))
            .build("akumalib_test");
    /**
     * Read by the predicate handed to GatedUnlocks.recheck below, so the gated unlock grants TREE
     * only while this is true; volatile makes a write from the test visible to whichever thread
     * evaluates the predicate.
     */
    private static volatile boolean gateOpen;

    static {
        // Reaches the shared host before anything is registered or hooked.
        Host.get();
        ResourceLocation id = new ResourceLocation("akumalib_test", "test_tree");
        // Registers only when the id is absent, so a second run in the same host does not register
        // TREE twice.
        if (!WyRegistry.ABILITIES.get().containsKey(id)) WyRegistry.ABILITIES.get().register(id, TREE);
        GatedUnlocks.recheck(player -> gateOpen, () -> TREE);
    }

    /** An entity of the type spawned in Dev's level, the given distance east of Dev. */
    private static <T extends Entity> T beside(EntityType<T> type, double distance) {
        // The spawn is wrapped in AbilitiesTest.server and placed at Dev's first coordinate plus
        // distance, with Dev's other two coordinates; for example, distance 2 puts the mob two
        // blocks off along that axis.
        ServerPlayer dev = Host.get().player();
        return AbilitiesTest.server(() -> type.m_262496_(Host.get().level(), BlockPos.m_274561_(dev.m_20185_() + distance, dev.m_20186_(), dev.m_20189_()), MobSpawnType.COMMAND));
    }

    /**
     * Sums the counts of all stacks in Dev's f_35974_ list that match Items.f_42329_; the result
     * is 0 when none do.
     */
    private static int dirt(ServerPlayer player) {
        return player.m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(Items.f_42329_)).mapToInt(ItemStack::m_41613_).sum();
    }

    /**
     * Same sum as dirt, but matching the item of the trade entry's stack.
     */
    private static int count(ServerPlayer player, TradeEntry goods) {
        return player.m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(goods.getItemStack().m_41720_())).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    public void aFreshSkypieanTraderTakesNoMoreDirtThanItsStock() {
        // Offering one more than the trader's stock must be refused as a whole. Offering exactly
        // the stock must go through: with a stock of 10, Dev holds 11, the offer of 11 changes
        // nothing, and the offer of 10 leaves 1 and empties the trader.
        ServerPlayer dev = Host.get().player();
        IEntityStats stats = EntityStatsCapability.get(dev).orElseThrow();
        SkypieanTraderEntity trader = beside(SKYPIEAN, 2);
        try {
            int stock = trader.getTradesLeft();
            dev.m_150109_().m_36054_(new ItemStack(Items.f_42329_, stock + 1));
            long extol = stats.getExtol();
            ModNetwork.sendToServer(new CSellToTraderPacket(trader.m_19879_(), stock + 1));
            assertEquals(stock + 1, dirt(dev));
            assertEquals(extol, stats.getExtol());

            ModNetwork.sendToServer(new CSellToTraderPacket(trader.m_19879_(), stock));
            assertEquals(1, dirt(dev));
            assertTrue(stats.getExtol() > extol);
            assertEquals(0, trader.getTradesLeft());
        } finally {
            // Replaces every matching stack with ItemStack.f_41583_, so the leftover single item
            // does not reach later tests.
            dev.m_150109_().f_35974_.replaceAll(stack -> stack.m_150930_(Items.f_42329_) ? ItemStack.f_41583_ : stack);
            AbilitiesTest.leave(trader);
        }
    }

    @Test
    public void anAbilityEquippedFromTheClientGoesOnlyIntoASlotOfTheBars() {
        ServerPlayer dev = Host.get().player();
        IAbilityData abilities = AbilityCapability.get(dev).orElseThrow();
        IAbility first = abilities.getEquippedAbility(0);
        ResourceLocation id = new ResourceLocation("akumalib_test", "test_tree");
        try {
            // TREE is unlocked first, so only the slot index can be the reason the first packet is
            // refused.
            abilities.addUnlockedAbility(TREE, AbilityUnlock.PROGRESSION);
            // One bar of 8 slots: slot 8 exists, but is past the bars.
            ModNetwork.sendToServer(new CEquipAbilityPacket(ServerConfig.getAbilityBars() * 8, id));
            assertNull(abilities.getEquippedAbility(ServerConfig.getAbilityBars() * 8));

            ModNetwork.sendToServer(new CEquipAbilityPacket(0, id));
            assertSame(TREE, abilities.getEquippedAbility(0).getCore());
        } finally {
            // Puts back whatever slot 0 held before, which may be null.
            abilities.setEquippedAbility(0, first);
            abilities.removeUnlockedAbility(TREE);
        }
    }

    @Test
    public void aCrewFoundedFromTheClientTakesOnlyAFreeName() {
        ServerPlayer dev = Host.get().player();
        List<Crew> crews = FactionsWorldData.get().getCrews();
        try {
            ModNetwork.sendToServer(new CCreateCrewPacket("T31 Founders"));
            // The founder must also be recorded as a member of the new crew.
            assertTrue(crews.stream().anyMatch(crew -> crew.getName().equals("T31 Founders") && crew.hasMember(dev.m_20148_())));

            // The same resource name is taken.
            ModNetwork.sendToServer(new CCreateCrewPacket("t31 founders"));
            // A case-insensitive count of exactly 1 shows the second packet made no crew.
            assertEquals(1, crews.stream().filter(crew -> crew.getName().equalsIgnoreCase("T31 Founders")).count());
        } finally {
            // Removes the crew under any casing, in case the second packet did create one.
            crews.removeIf(crew -> crew.getName().equalsIgnoreCase("T31 Founders"));
        }
    }

    @Test
    public void aTraderSellsFromTheClientOnlyWhatTheInventoryHoldsRoomFor() {
        ServerPlayer dev = Host.get().player();
        IEntityStats stats = EntityStatsCapability.get(dev).orElseThrow();
        TraderEntity trader = beside(ModEntities.TRADER.get(), 2);
        TradeEntry goods = trader.getTradingItems().get(0);
        long belly = stats.getBelly();
        try {
            // Belly is raised enough to pay for the whole oversized order, so only inventory room
            // can be the reason for a refusal; the 64L factor keeps the product in long
            // arithmetic.
            stats.setBelly(belly + goods.getPrice() * 64L * 37);
            // More than the 36 slots hold.
            ModNetwork.sendToServer(new CBuyFromTraderPacket(trader.m_19879_(), goods.getItemStack(), 64 * 37));
            // The order of 2368 items (64 × 37) exceeds the 2304 that 36 slots of 64 can hold, and
            // none of it may be delivered.
            assertEquals(0, count(dev, goods));

            ModNetwork.sendToServer(new CBuyFromTraderPacket(trader.m_19879_(), goods.getItemStack(), 2));
            assertEquals(2, count(dev, goods));
            // Only the two delivered items are charged: with a price of 5, belly falls by exactly
            // 10 from the raised amount.
            assertEquals(belly + goods.getPrice() * 64L * 37 - goods.getPrice() * 2L, stats.getBelly());
        } finally {
            stats.setBelly(belly);
            dev.m_150109_().f_35974_.replaceAll(stack -> stack.m_150930_(goods.getItemStack().m_41720_()) ? ItemStack.f_41583_ : stack);
            AbilitiesTest.leave(trader);
        }
    }

    @Test
    public void aWhiteWalkiesPageTurnsFromTheClientToAPageItHasOrAnyWithoutTheCheck() {
        WhiteWalkieEntity walkie = beside(WALKIE, 2);
        try {
            // Each pass switches the packet check off and then on, so one loop shows both
            // behaviours.
            for (boolean on : new boolean[] {false, true}) {
                BaseModFixesTest.switchFix(AkumaServerConfig.FIX_PACKET_CHECKS, on);
                ModNetwork.sendToServer(new CUpdateInventoryPagePacket(walkie.m_19879_(), 1));
                assertEquals("fix " + on, 1, walkie.getInventoryPage());

                ModNetwork.sendToServer(new CUpdateInventoryPagePacket(walkie.m_19879_(), 2));
                // Page 2 is accepted only with the check off; with it on, the page stays at 1 from
                // the previous packet.
                assertEquals("fix " + on, on ? 1 : 2, walkie.getInventoryPage());
            }
        } finally {
            // The fix is left on afterwards, whatever pass failed.
            BaseModFixesTest.switchFix(AkumaServerConfig.FIX_PACKET_CHECKS, true);
            AbilitiesTest.leave(walkie);
        }
    }

    @Test
    public void aDoctorHealsFromTheClientAndAnyoneElseOnlyWithoutTheCheck() {
        ServerPlayer dev = Host.get().player();
        BarkeeperEntity barkeeper = beside(BARKEEPER, 2);
        DoctorTrainerEntity doctor = beside(DOCTOR, 3);
        try {
            for (boolean on : new boolean[] {false, true}) {
                BaseModFixesTest.switchFix(AkumaServerConfig.FIX_PACKET_CHECKS, on);
                // Dev is set to 5 before each packet so any heal shows up as a change; the asserts
                // compare with a delta of 0, so partial healing fails.
                dev.m_21153_(5);
                ModNetwork.sendToServer(new CDoctorHealPacket(barkeeper.m_19879_()));
                // A heal packet naming the barkeeper, which is not a doctor, heals Dev only when
                // the check is off.
                assertEquals("fix " + on, on ? 5 : dev.m_21233_(), dev.m_21223_(), 0);

                dev.m_21153_(5);
                ModNetwork.sendToServer(new CDoctorHealPacket(doctor.m_19879_()));
                // The packet naming the doctor heals Dev in both passes.
                assertEquals("fix " + on, dev.m_21233_(), dev.m_21223_(), 0);
            }
        } finally {
            BaseModFixesTest.switchFix(AkumaServerConfig.FIX_PACKET_CHECKS, true);
            dev.m_21153_(dev.m_21233_());
            AbilitiesTest.leave(barkeeper, doctor);
        }
    }

    @Test
    public void onlyATrainerResetsTheAbilityTree() {
        ServerPlayer dev = Host.get().player();
        BarkeeperEntity barkeeper = beside(BARKEEPER, 2);
        DoctorTrainerEntity doctor = beside(DOCTOR, 3);
        try {
            AbilityCapability.get(dev).orElseThrow().addUnlockedAbility(TREE, AbilityUnlock.PROGRESSION);
            ModNetwork.sendToServer(new CTrainerResetTreePacket(barkeeper.m_19879_()));
            // The barkeeper is not a trainer, so TREE must survive its reset packet.
            assertTrue(AbilityCapability.hasUnlockedAbility(dev, TREE));

            ModNetwork.sendToServer(new CTrainerResetTreePacket(doctor.m_19879_()));
            assertFalse(AbilityCapability.hasUnlockedAbility(dev, TREE));
        } finally {
            // Removes TREE again in case an assertion stopped the test before the doctor's reset.
            AbilityCapability.get(dev).orElseThrow().removeUnlockedAbility(TREE);
            AbilitiesTest.leave(barkeeper, doctor);
        }
    }

    @Test
    public void theNewsIsToldOnlyAtABarAndRumoursComeThroughTheChannel() {
        // A peaceful target: the base mod finds its rumour but does not tell it.
        NotoriousEntity wanted = beside(NOTORIOUS, 30);
        // At 20 blocks away, the barkeeper is too far for Dev to count as being at a bar.
        BarkeeperEntity barkeeper = beside(BARKEEPER, 20);
        try {
            // Drains earlier output, so the next Host.run("") returns only what the news packet
            // printed.
            Host.run("");
            ModNetwork.sendToServer(new CBarkeeperListNewsPacket());
            String printed = Host.run("");
            assertFalse(printed, printed.contains("is in the news"));

            // Moves the barkeeper to two blocks from Dev along the first axis, keeping its other
            // coordinates, which puts Dev at a bar.
            barkeeper.m_6034_(Host.get().player().m_20185_() + 2, barkeeper.m_20186_(), barkeeper.m_20189_());
            ModNetwork.sendToServer(new CBarkeeperListNewsPacket());
            printed = Host.run("");
            assertTrue(printed, printed.contains("is in the news"));

            ModNetwork.sendToServer(new CBarkeeperListRumorsPacket(barkeeper.m_19879_()));
            printed = Host.run("");
            // The rumour about the notorious target, spawned 30 blocks away, must arrive after the
            // rumours packet naming this barkeeper.
            assertTrue(printed, printed.contains("was last seen near"));
        } finally {
            AbilitiesTest.leave(wanted, barkeeper);
        }
    }

    @Test
    public void aChallengeStartsOnlyOutOfCombat() {
        ServerPlayer dev = Host.get().player();
        // The challenge level is looked up by the key mineminenomi:challenges_shard; the test
        // checks challenge progress only for that level.
        ServerLevel shard = Host.get().server().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("mineminenomi", "challenges_shard")));
        LivingEntity foe = beside(GRUNT, 3);
        float health = dev.m_21223_();
        try {
            // Dev is hit once for 1 by the grunt through the server wrapper, which puts Dev in
            // combat.
            AbilitiesTest.server(() -> dev.m_6469_(DamageSources.INSTANCE.m_269333_(foe), 1F));
            // The hit is remembered for 100 ticks.
            for (int i = 0; i < 100; i++) Host.run("");
            ModNetwork.sendToServer(new CStartChallengePacket());
            // After exactly 100 runs the hit still counts, so no challenge may start.
            assertNull(ChallengesWorldData.get().getInProgressChallengeFor(shard));

            // One more run, 101 in all, lets the hit lapse, and the next request must start a
            // challenge.
            Host.run("");
            ModNetwork.sendToServer(new CStartChallengePacket());
            assertNotNull(ChallengesWorldData.get().getInProgressChallengeFor(shard));
        } finally {
            dev.m_21153_(health);
            // Clears the started challenge so the shard is free for later runs.
            ChallengesWorldData.get().setInProgressChallenge(shard, null);
            AbilitiesTest.leave(foe);
        }
    }

    @Test
    public void theAbilitiesScreenShowsTheTabOfWhatTheServerSynced() {
        ServerPlayer dev = Host.get().player();
        // Dev's client-side counterpart, which sees only what the server has synced.
        LivingEntity local = Minecraft.m_91087_().f_91074_;
        try {
            // Precondition: the client must not know TREE before the gate opens.
            assertFalse(AbilityCapability.hasUnlockedAbility(local, TREE));
            // The mod's gated unlock learns it on one of Dev's next ticks and syncs Dev's ability data to its client.
            gateOpen = true;
            // Runs at most GatedUnlocks.INTERVAL host steps and stops early as soon as the client
            // sees TREE.
            for (int i = 0; i < GatedUnlocks.INTERVAL && !AbilityCapability.hasUnlockedAbility(local, TREE); i++) Host.run("");
            assertTrue(AbilityCapability.hasUnlockedAbility(local, TREE));

            Minecraft.m_91087_().m_91152_(new AbilitiesListScreen());
            // Passes when one of the screen's children is a Button whose message text equals the
            // STYLE category name.
            assertTrue(Minecraft.m_91087_().f_91080_.m_6702_().stream()
                    .anyMatch(child -> child instanceof Button tab && tab.m_6035_().getString().equals(AbilityCategory.STYLE.name())));
        } finally {
            gateOpen = false;
            Minecraft.m_91087_().m_91152_(null);
            // TREE is removed from both the server and the client data, so the next run starts
            // with neither holding it.
            AbilityCapability.get(dev).orElseThrow().removeUnlockedAbility(TREE);
            AbilityCapability.get(local).orElseThrow().removeUnlockedAbility(TREE);
        }
    }
}
