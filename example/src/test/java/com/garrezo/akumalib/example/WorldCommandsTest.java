/*
 * Types the akumalib admin commands through Host.run and checks each reply's message key and
 * arguments, together with the state the command changed. That state covers the test Parade
 * events, the fruit box config, a grunt's spawn size and fruit, the host player's faction, bounty
 * and peak, and the /fruits register. Each test saves what it changes and puts it back in finally,
 * so the shared host server carries nothing into other tests. grunt() and remove() bracket the
 * tests that need a non-player target found by its UUID.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.events.world.AkumaWorldEvents;
import com.garrezo.akumalib.api.events.world.WorldEvent;
import com.garrezo.akumalib.api.events.world.WorldEventType;
import com.garrezo.akumalib.api.factions.CivilianReturn;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.loot.DevilFruitBoxData;
import com.garrezo.akumalib.loot.FruitBoxMode;
import com.garrezo.akumalib.util.AkumaSpawnSize;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.entries.LootItem;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.abilities.sabi.RustTouchAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.config.GeneralConfig;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModFactions;
import xyz.pixelatedw.mineminenomi.init.ModFruits;

/**
 * The commands WorldEventsHandler registers, typed by Dev (level 4) through the dispatcher as the mod registers
 * them: /akumalib worldevent, fruitboxes, spawnsize, faction, npcfruit, and /fruits.
 */
public class WorldCommandsTest {

    /** A parade held where the player stands; the command picks it by its id. */
    private static final class Parade extends WorldEventType {
        /**
         * The id lives in a test namespace, and the commands select the type by this id's string
         * form.
         */
        Parade() {
            super(new ResourceLocation("akumalib_test", "t5b_parade"));
        }

        @Override
        public long nextStartDelay(RandomSource random) {
            // A quarter of Long.MAX_VALUE is far beyond any game time a test reaches, and a game
            // time can still be added to it without leaving the long range.
            return Long.MAX_VALUE / 4;
        }

        @Override
        public Optional<BlockPos> findPlace(ServerLevel level, ServerPlayer player, RandomSource random, CompoundTag data) {
            // The place is the player's block position, which the first test compares with the
            // event and with the reply's coordinates.
            return Optional.of(player.m_20183_());
        }

        @Override
        public long duration(RandomSource random) {
            // An event lasts 6000 ticks, so the tests end parades by command or in finally rather
            // than by waiting.
            return 6000;
        }

        @Override
        public boolean start(ServerLevel level, WorldEvent event) {
            // start always accepts and end does nothing, so the engine's own record of the event
            // is the only state the tests check.
            return true;
        }

        @Override
        public void end(ServerLevel level, WorldEvent event) {
        }
    }

    private static final Parade PARADE = new Parade();

    static {
        // Registering in the static initializer makes the type known before any test in this class
        // types its id.
        AkumaWorldEvents.register(PARADE);
    }

    private static final EntityType<GruntEntity> GRUNT = ModEntities.MARINE_GRUNT.get();

    /** A grunt standing in the overworld, found by the commands through its UUID. */
    private static GruntEntity grunt() {
        // The grunt is created at 0, 64, 0 and added to the host level, so commands can find it by
        // its UUID.
        GruntEntity grunt = GRUNT.m_20615_(Host.get().level());
        grunt.m_6034_(0, 64, 0);
        Host.get().level().m_7967_(grunt);
        return grunt;
    }

    private static void remove(GruntEntity grunt) {
        Host.get().level().getAllEntities().remove(grunt);
    }

    @Test
    public void worldeventStartsStopsAndSchedulesAType() {
        RunExample host = Host.get();
        ServerPlayer dev = host.player();
        String type = PARADE.getId().toString();
        try {
            // The running list must hold exactly one parade; the assertion message carries the
            // command's reply when it does not.
            String started = Host.run("akumalib worldevent start " + type);
            List<WorldEvent> running = AkumaWorldEvents.running(host.server(), PARADE);
            assertEquals(started, 1, running.size());
            WorldEvent event = running.get(0);
            assertEquals(dev.m_20183_(), event.pos());
            BlockPos pos = event.pos();
            // The reply lists type, id and the x, y, z of the place; for example, id 1 at 10 64 -3
            // gives started(akumalib_test:t5b_parade, 1, 10, 64, -3).
            assertTrue(started, started.contains("[message] commands.akumalib.worldevent.started(" + type + ", " + event.id()
                    + ", " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + ")"));

            String stopped = Host.run("akumalib worldevent stop " + event.id());
            assertTrue(stopped, stopped.contains("[message] commands.akumalib.worldevent.stopped(" + event.id() + ")"));
            // After stop, the engine no longer finds the event by its id.
            assertFalse(AkumaWorldEvents.get(host.server(), event.id()).isPresent());

            // The time is read just before the command, so "next … 5000" must schedule at now +
            // 5000 and echo both values; for example, now 1200 gives next.set(type, 6200, 5000).
            long now = host.server().m_129783_().m_46467_();
            String set = Host.run("akumalib worldevent next " + type + " 5000");
            assertTrue(set, set.contains("[message] commands.akumalib.worldevent.next.set(" + type + ", " + (now + 5000) + ", 5000)"));
            assertEquals(now + 5000, AkumaWorldEvents.nextStart(host.server(), PARADE).getAsLong());
            String read = Host.run("akumalib worldevent next " + type);
            // Only the type and the absolute start time are matched; the rest of the read-back
            // reply is left unchecked.
            assertTrue(read, read.contains("[message] commands.akumalib.worldevent.next(" + type + ", " + (now + 5000) + ", "));
        } finally {
            // Stops any parade still running and moves the next start to Long.MAX_VALUE, so the
            // scheduler never starts one later.
            AkumaWorldEvents.running(host.server(), PARADE).forEach(e -> AkumaWorldEvents.stop(host.server(), e.id()));
            AkumaWorldEvents.setNextStart(host.server(), PARADE, Long.MAX_VALUE);
        }
    }

    /** The fruits of one of the base mod's Devil Fruit boxes, as the server's loot tables hold them. */
    private static List<Item> fruits(String box) {
        // Reads the pool named mineminenomi:fruits from the box's loot table and casts every entry
        // to LootItem, so the pool must hold only item entries; the items keep the pool's order.
        return Arrays.stream(Host.get().server().m_278653_().m_278676_(new ResourceLocation("mineminenomi", "dfboxes/" + box))
                .getPool("mineminenomi:fruits").getEntries()).map(entry -> ((LootItem) entry).getItem()).toList();
    }

    @Test
    public void worldeventStartatStartsATypeAtTheGivenPlace() {
        RunExample host = Host.get();
        String type = PARADE.getId().toString();
        try {
            // startat takes block coordinates, and both the event and the reply must carry exactly
            // 30, 70, -40.
            String started = Host.run("akumalib worldevent startat " + type + " 30 70 -40");
            List<WorldEvent> running = AkumaWorldEvents.running(host.server(), PARADE);
            assertEquals(started, 1, running.size());
            assertEquals(new BlockPos(30, 70, -40), running.get(0).pos());
            assertTrue(started, started.contains("[message] commands.akumalib.worldevent.started(" + type + ", " + running.get(0).id() + ", 30, 70, -40)"));
        } finally {
            AkumaWorldEvents.running(host.server(), PARADE).forEach(e -> AkumaWorldEvents.stop(host.server(), e.id()));
        }
    }

    @Test
    public void fruitboxesSetsTheModeAndTheWeights() {
        FruitBoxMode mode = AkumaServerConfig.FRUIT_BOX_MODE.get();
        boolean kept = AkumaServerConfig.FRUIT_BOX_KEEP_WEIGHTS.get();
        try {
            // Normal mode with kept weights is the known starting point: there, the wooden box
            // holds exactly the Hito fruit and then the Sabi fruit.
            DevilFruitBoxData.configure(FruitBoxMode.NORMAL, true);
            assertEquals(List.of(ModFruits.HITO_HITO_NO_MI.get(), ModFruits.SABI_SABI_NO_MI.get()), fruits("wooden_box"));
            String mixed = Host.run("akumalib fruitboxes mode mixed");
            assertTrue(mixed, mixed.contains("[message] commands.akumalib.fruitboxes.mode(mixed)"));
            // The base mod's boxes as the run loaded them: the wooden box now also draws the golden box's fruit.
            assertTrue(fruits("wooden_box").toString(), fruits("wooden_box").contains(ModFruits.YAMI_YAMI_NO_MI.get()));
            assertTrue(fruits("golden_box").toString(), fruits("golden_box").contains(ModFruits.HITO_HITO_NO_MI.get()));
            assertEquals(FruitBoxMode.MIXED, AkumaServerConfig.FRUIT_BOX_MODE.get());
            assertTrue("the weights are left as they were", AkumaServerConfig.FRUIT_BOX_KEEP_WEIGHTS.get());

            // The weights subcommand clears the keep-weights flag and leaves the mode at mixed.
            String equal = Host.run("akumalib fruitboxes weights equal");
            assertTrue(equal, equal.contains("[message] commands.akumalib.fruitboxes.weights.equal"));
            assertFalse(AkumaServerConfig.FRUIT_BOX_KEEP_WEIGHTS.get());
            assertEquals("the mode is left as it was", FruitBoxMode.MIXED, AkumaServerConfig.FRUIT_BOX_MODE.get());
        } finally {
            // The saved mode and weight flag are restored together through the same configure call
            // the test began with.
            DevilFruitBoxData.configure(mode, kept);
        }
    }

    @Test
    public void spawnsizeSetsAndReadsAThingsScale() {
        GruntEntity grunt = grunt();
        // A dropped item entity gives a target that is not a mob, and the command must resolve its
        // UUID too.
        ItemEntity dropped = AbilitiesTest.server(() -> Host.get().player().m_36176_(new ItemStack(Items.f_42383_), false));
        try {
            // The middle of the reply holds the target's name, so the reply is matched as a prefix
            // and a ", 2.5)" ending.
            String set = Host.run("akumalib spawnsize " + grunt.m_20148_() + " 2.5");
            assertTrue(set, set.contains("[message] commands.akumalib.spawnsize.set("));
            assertTrue(set, set.contains(", 2.5)"));
            assertEquals(2.5F, AkumaSpawnSize.get(grunt), 0F);
            assertEquals("stamped (set by hand)", AkumaSpawnSize.origin(grunt));

            String got = Host.run("akumalib spawnsize " + grunt.m_20148_());
            assertTrue(got, got.contains("[message] commands.akumalib.spawnsize.get("));
            // A read reply lists the scale, then 1.0, then the origin text written when the size
            // was set by hand.
            assertTrue(got, got.contains(", 2.5, 1.0, stamped (set by hand))"));

            // A dropped item is named by its vanilla type.
            String item = Host.run("akumalib spawnsize " + dropped.m_20148_());
            // An item entity is named by the vanilla item entity type key.
            assertTrue(item, item.contains("commands.akumalib.spawnsize.get(entity.minecraft.item, "));
        } finally {
            remove(grunt);
            dropped.m_146870_();
        }
    }

    @Test
    public void factionSetsDevsPeakAndReadsAndClearsStrikes() {
        ServerPlayer dev = Host.get().player();
        // The current peak is saved, and finally restores it after the command sets 12345.
        long peak = CivilianReturn.peak(dev);
        try {
            String set = Host.run("akumalib faction civilian Dev peak 12345");
            assertTrue(set, set.contains("[message] commands.akumalib.faction.peak(Dev, 12345)"));
            assertEquals(12345, CivilianReturn.peak(dev));

            // After clear, reading the strikes reports two zero counts.
            String cleared = Host.run("akumalib faction strikes Dev clear");
            assertTrue(cleared, cleared.contains("[message] commands.akumalib.faction.strikes.cleared(Dev)"));
            String strikes = Host.run("akumalib faction strikes Dev");
            assertTrue(strikes, strikes.contains("[message] commands.akumalib.faction.strikes(Dev, 0, 0)"));
        } finally {
            CivilianReturn.setPeak(dev, peak);
        }
    }

    @Test
    public void factionMarineJoinAndResignAndCivilianSkipfadeday() {
        ServerPlayer dev = Host.get().player();
        IEntityStats stats = EntityStatsCapability.get(dev).orElseThrow();
        var faction = stats.getFaction().orElse(null);
        long bounty = stats.getBounty();
        // The PlayerPersisted compound is saved here, and finally writes it back under the same
        // key, undoing what the faction commands stored there.
        CompoundTag persisted = dev.getPersistentData().m_128469_("PlayerPersisted").m_6426_();
        try {
            // The player starts as a civilian with no bounty; join makes the stats report marine,
            // and resign makes them report civilian again.
            stats.setFaction(ModFactions.CIVILIAN.get());
            stats.setBounty(0);
            String joined = Host.run("akumalib faction marine Dev join");
            assertTrue(joined, joined.contains("[message] commands.akumalib.faction.joined(Dev)"));
            assertTrue(stats.isMarine());
            String resigned = Host.run("akumalib faction marine Dev resign");
            assertTrue(resigned, resigned.contains("[message] commands.akumalib.faction.resigned(Dev)"));
            assertTrue(stats.isCivilian());

            // A pirate with a bounty of 1000 skips the quiet period, then one fade day. The bounty
            // drops by 200 to 800, which is one fifth of it.
            stats.setFaction(ModFactions.PIRATE.get());
            stats.setBounty(1000);
            Host.run("akumalib faction civilian Dev skipquiet");
            String day = Host.run("akumalib faction civilian Dev skipfadeday");
            assertTrue(day, day.contains("[message] commands.akumalib.faction.skipfadeday(Dev, "));
            assertEquals("one of the five days has faded", 800, stats.getBounty());
        } finally {
            stats.setFaction(faction);
            stats.setBounty(bounty);
            dev.getPersistentData().m_128365_("PlayerPersisted", persisted);
        }
    }

    @Test
    public void npcfruitGivesAGruntItsFruitsAbilitiesAsGoals() {
        GruntEntity grunt = grunt();
        try {
            String given = Host.run("akumalib npcfruit " + grunt.m_20148_() + " " + ModFruits.SABI_SABI_NO_MI.getId());
            assertTrue(given, given.contains("[message] commands.akumalib.npcfruit.given("));
            // Searches the grunt's goal set for a wrapper whose core is the rust touch ability
            // instance, the goal that giving the Sabi fruit must add.
            assertTrue(grunt.f_21345_.m_148105_().stream().anyMatch(goal -> goal.m_26015_() instanceof AbilityWrapperGoal<?, ?> wrapper
                    && wrapper.getCore() == RustTouchAbility.INSTANCE.get()));
        } finally {
            remove(grunt);
        }
    }

    @Test
    public void npcfruitGivesAndTakesAGruntsFruit() {
        GruntEntity grunt = grunt();
        ResourceLocation hito = ModFruits.HITO_HITO_NO_MI.getId();
        try {
            // The fruit is set even when it yields no abilities: the reply uses the none key, but
            // the capability holds the item.
            String given = Host.run("akumalib npcfruit " + grunt.m_20148_() + " " + hito);
            // The stand-in's Hito Hito no Mi carries no abilities, so the grunt is told it got none.
            assertTrue(given, given.contains("[message] commands.akumalib.npcfruit.none("));
            assertEquals(ModFruits.HITO_HITO_NO_MI.get(), DevilFruitCapability.get(grunt).orElseThrow().getDevilFruitItem());

            // After clear, the capability holds no fruit item.
            String cleared = Host.run("akumalib npcfruit " + grunt.m_20148_() + " clear");
            assertTrue(cleared, cleared.contains("[message] commands.akumalib.npcfruit.cleared("));
            assertNull(DevilFruitCapability.get(grunt).orElseThrow().getDevilFruitItem());
        } finally {
            remove(grunt);
        }
    }

    @Test
    public void wrongArgumentsGiveTheirErrors() {
        ServerPlayer dev = Host.get().player();
        // An unregistered type id and an event id with no event each give their own error key.
        String unknown = Host.run("akumalib worldevent start akumalib_test:no_such_event");
        assertTrue(unknown, unknown.contains("[message] commands.akumalib.worldevent.unknown(akumalib_test:no_such_event)"));
        String noEvent = Host.run("akumalib worldevent stop 987654");
        assertTrue(noEvent, noEvent.contains("[message] commands.akumalib.worldevent.no_event(987654)"));

        IEntityStats stats = EntityStatsCapability.get(dev).orElseThrow();
        long bounty = stats.getBounty();
        try {
            // The bounty is zeroed so that skipquiet has nothing to fade and answers no_bounty.
            stats.setBounty(0);
            String quiet = Host.run("akumalib faction civilian Dev skipquiet");
            assertTrue(quiet, quiet.contains("[message] commands.akumalib.faction.no_bounty(Dev)"));
        } finally {
            stats.setBounty(bounty);
        }

        // Ending prison for a player who is not jailed gives not_jailed.
        String free = Host.run("akumalib faction prison Dev end");
        assertTrue(free, free.contains("[message] commands.akumalib.faction.not_jailed(Dev)"));

        // A player target with a non-fruit item reports not_a_fruit rather than the player error;
        // the player error comes with a valid argument such as clear.
        String stone = Host.run("akumalib npcfruit Dev minecraft:stone");
        assertTrue(stone, stone.contains("[message] commands.akumalib.npcfruit.not_a_fruit(minecraft:stone)"));
        String player = Host.run("akumalib npcfruit Dev clear");
        assertTrue(player, player.contains("[message] commands.akumalib.npcfruit.player(Dev)"));

        boolean rule = ServerConfig.hasOneFruitPerWorldSimpleLogic();
        ServerConfig.setOneFruitPerWorldSimpleLogic(false);
        try {
            // With the simple logic off, /fruits answers rule_off and sends no register packet.
            String off = Host.run("fruits");
            assertTrue(off, off.contains("[message] commands.akumalib.fruits.rule_off"));
            assertFalse(off, off.contains("ShowFruitRegisterPacket"));
        } finally {
            ServerConfig.setOneFruitPerWorldSimpleLogic(rule);
        }
    }

    @Test
    public void aGuestsFruitsOpensTheRegisterOnceTheBaseModsTomlMakesItPublic() {
        // A joined guest cannot run /fruits at first. Switching the PUBLIC_CHECK_FRUITS config to
        // true makes the command send the register packet. finally turns it off, restores the rule
        // and lets guests leave.
        ServerPlayer guest = Host.get().join("Peeker");
        boolean rule = ServerConfig.hasOneFruitPerWorldSimpleLogic();
        ServerConfig.setOneFruitPerWorldSimpleLogic(true);
        try {
            String closed = Host.run(guest, "fruits");
            assertTrue(closed, closed.contains("Unknown command"));
            BaseModFixesTest.switchFix(GeneralConfig.SPEC, GeneralConfig.PUBLIC_CHECK_FRUITS, true);
            String open = Host.run(guest, "fruits");
            assertTrue(open, open.contains("ShowFruitRegisterPacket"));
        } finally {
            BaseModFixesTest.switchFix(GeneralConfig.SPEC, GeneralConfig.PUBLIC_CHECK_FRUITS, false);
            ServerConfig.setOneFruitPerWorldSimpleLogic(rule);
            Host.guestsLeave();
        }
    }
}
