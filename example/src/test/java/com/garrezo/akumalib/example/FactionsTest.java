/*
 * Exercises faction rules on real players in the running host. Civilians collect strikes for
 * hitting marines and taking items until they turn pirate. Pirates get back to civilian by paying,
 * by letting the bounty fade, or by serving a prison sentence, and a lethal blow can become an
 * arrest. The tests also cover recruiter desks, strike ledgers, aura targeting, and state that has
 * to survive respawn or logout. Most tests join throwaway guests through player(...) and count on
 * the @After hook to log them out. Tests that use Dev save his faction, position or menu and
 * restore them in finally blocks, because the host and Dev are shared with the other test classes.
 * Time moves forward through Host.run(""), one tick per call.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.abilities.AuraAbility;
import com.garrezo.akumalib.api.entities.MarineRecruiterEntity;
import com.garrezo.akumalib.api.factions.Arrests;
import com.garrezo.akumalib.api.factions.CivilianFaction;
import com.garrezo.akumalib.api.factions.CivilianReturn;
import com.garrezo.akumalib.api.factions.MarinePrison;
import com.garrezo.akumalib.api.factions.MarineRecruiter;
import com.garrezo.akumalib.api.factions.Prisons;
import com.garrezo.akumalib.api.factions.StrikeMarks;
import com.garrezo.akumalib.init.AkumaEntities;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ChooseAtDeskPacket;
import com.garrezo.akumalib.network.SyncZoneOverlayPacket;
import com.garrezo.akumalib.api.common.AkumaLines;
import com.garrezo.akumalib.api.common.BlockHighlightManager;
import com.garrezo.akumalib.api.common.BlockOverlayManager;
import com.garrezo.akumalib.api.common.LineAnchor;
import com.garrezo.akumalib.api.common.LineStyle;
import com.garrezo.akumalib.events.client.LineRenderer;
import com.garrezo.akumalib.mixins.BountyHandlerAccessor;
import com.garrezo.akumalib.util.MistakenEnemies;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.RegistryObject;

import org.junit.After;
import org.junit.Test;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.data.world.FactionsWorldData;
import xyz.pixelatedw.mineminenomi.init.ModFactions;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

/** Civilians turning pirate, the way back, the marine prison and arrests, the recruiter's desk and strike marks. */
public class FactionsTest {

    /** A player of its own, joined next to Dev as a LAN guest, with the given faction. */
    private static ServerPlayer player(String name, RegistryObject<Faction> faction) {
        ServerPlayer p = Host.get().join(name);
        // The faction is written straight onto the guest's stats capability.
        stats(p).setFaction(faction.get());
        return p;
    }

    /** The guests of a test log out after it. */
    @After
    public void guestsLeave() {
        // Logs out the guests joined during the test, so they do not show up in later tests'
        // strike counts or player lists.
        Host.guestsLeave();
    }

    private static IEntityStats stats(LivingEntity e) {
        // Throws when the entity has no stats capability, so the test fails right there instead of
        // later on a null.
        return EntityStatsCapability.get(e).orElseThrow();
    }

    private static MarineRecruiterEntity marine() {
        // Built for the host's overworld. Tests that need it in the level add it themselves.
        return AkumaEntities.MARINE_RECRUITER.get().m_20615_(Host.get().level());
    }

    private static List<String> texts(ServerPlayer p) {
        // Each received message is turned into text by RunExample.text, so assertions compare
        // translation keys with their arguments, such as "akumalib.civilian.warned(1, 3)".
        return p.receivedMessages.stream().map(RunExample::text).toList();
    }

    @Test
    public void strikingThreeMarinesInADayTurnsACivilianPirate() {
        ServerPlayer civilian = player("Striker", ModFactions.CIVILIAN);
        ServerPlayer first = player("Lieutenant", ModFactions.MARINE);

        civilian.m_5706_(first);
        float once = first.m_21223_();
        for (int tick = 0; tick < 10; tick++) Host.run("");   // its hurt time runs out
        civilian.m_5706_(first);
        // The same marine struck twice counts once.
        assertTrue(first.m_21223_() < once);
        // The pair holds marine strikes first and theft strikes second, so one marine struck twice
        // gives {1, 0}.
        assertArrayEquals(new int[]{1, 0}, CivilianFaction.strikes(civilian));
        // (1, 3) reads as one strike of the three that turn a civilian.
        assertTrue(texts(civilian).toString(), texts(civilian).contains("akumalib.civilian.warned(1, 3)"));

        // A second, different marine brings the count to two, and the striker is still a civilian.
        civilian.m_5706_(player("Captain", ModFactions.MARINE));
        assertTrue(stats(civilian).isCivilian());
        // The third different marine makes three strikes. That turns the striker pirate and resets
        // both counters to {0, 0}.
        civilian.m_5706_(player("Commodore", ModFactions.MARINE));

        assertTrue(stats(civilian).isPirate());
        assertTrue(texts(civilian).toString(), texts(civilian).contains("akumalib.civilian.turned"));
        assertArrayEquals(new int[2], CivilianFaction.strikes(civilian));
    }

    @Test
    public void aTheftCountsAStrikeButAnEmptyHandDoesNot() {
        ServerPlayer civilian = player("Thief", ModFactions.CIVILIAN);

        // An empty stack is not a theft, so the counters stay at {0, 0}.
        CivilianFaction.stole(civilian, ItemStack.f_41583_);
        assertArrayEquals(new int[2], CivilianFaction.strikes(civilian));

        // A real stack counts in the second slot and warns with the theft message, one of three,
        // while the player stays civilian.
        CivilianFaction.stole(civilian, new ItemStack(Items.f_42656_));
        assertArrayEquals(new int[]{0, 1}, CivilianFaction.strikes(civilian));
        assertTrue(texts(civilian).toString(), texts(civilian).contains("akumalib.civilian.warned_theft(1, 3)"));
        assertTrue(stats(civilian).isCivilian());
    }

    @Test
    public void aCivilianTakingFromAMarineChestIsStruck() throws Exception {
        ServerPlayer dev = Host.get().player();
        ServerLevel level = Host.get().level();
        Faction faction = stats(dev).getFaction().orElse(null);
        Vec3 was = dev.m_20182_();
        AbstractContainerMenu open = dev.f_36096_;
        // Far from the other tests' blocks, so the structure box below holds only this chest.
        BlockPos at = new BlockPos(6000, 64, 6000);
        // The world's structure, placed in the level, and a pack's tag making it a marine one.
        Structure base = new Structure() { };
        ((MappedRegistry<Structure>) RegistryAccess.f_243945_.<Structure>m_175515_(Registries.f_256944_))
                .register(new ResourceLocation("akumalib_test", "looted_base"), base);
        // The pack's tag lists the structure registered above as a marine one, which is what makes
        // the chest a marine chest.
        Host.addPack("marine_tag", Map.of("mineminenomi/tags/worldgen/structure/marine.json", "{\"values\": [\"akumalib_test:looted_base\"]}"));
        // The start's single piece spans from 8 below to 8 above the chest in x and z, and from 4
        // below to 8 above in y, so the chest stands inside it.
        level.m_215010_().add(new StructureStart(base, List.of(new StructurePiece(new BoundingBox(
                at.m_123341_() - 8, at.m_123342_() - 4, at.m_123343_() - 8, at.m_123341_() + 8, at.m_123342_() + 8, at.m_123343_() + 8)) { })));
        try {
            stats(dev).setFaction(ModFactions.CIVILIAN.get());
            // Puts Dev 1.5 blocks east of the chest and centred on it in z, within reach of the
            // use below.
            dev.m_6034_(at.m_123341_() + 1.5, at.m_123342_(), at.m_123343_() + 0.5);
            level.m_7731_(at, Blocks.f_50087_.m_49966_(), 3);
            ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(at);
            // One stack in the chest's first slot, for the shift-click to take.
            chest.m_6836_(0, new ItemStack(Items.f_42656_));
            Host.get().use(dev, at);            // the chest's use opens it; Forge posts PlayerContainerEvent.Open
            dev.f_36096_.m_7648_(dev, 0);       // shift-click the stack out
            Host.run("");                       // the run's tick: Dev's tick broadcasts the menu's changes

            // The taking counts one theft strike and no marine strike.
            assertArrayEquals(new int[]{0, 1}, CivilianFaction.strikes(dev));
            assertTrue(texts(dev).toString(), texts(dev).contains("akumalib.civilian.warned_theft(1, 3)"));
        } finally {
            // Restores the menu Dev had open and empties his inventory of the taken stack. It
            // forgets the strike, moves him back, removes the chest, resets his faction and drops
            // the pack, so nothing leaks into other tests.
            dev.f_36096_ = open;
            dev.m_150109_().m_6211_();
            CivilianFaction.forgetStrikes(dev);
            dev.m_6034_(was.f_82479_, was.f_82480_, was.f_82481_);
            level.m_7471_(at, false);
            stats(dev).setFaction(faction);
            Host.removePack("marine_tag");
        }
    }

    @Test
    public void aPirateBuysAnAmnestyForHalfTheBounty() {
        ServerPlayer pirate = player("Buyer", ModFactions.PIRATE);
        // Half of 1001 rounded up is 501, so 600 belly leaves 99. The bounty before the pardon is
        // kept as the peak, 1001.
        stats(pirate).setBounty(1001);
        stats(pirate).setBelly(600);

        assertEquals(CivilianReturn.Refusal.NONE, CivilianReturn.pardon(pirate));

        assertTrue(stats(pirate).isCivilian());
        assertEquals(0, stats(pirate).getBounty());
        assertEquals(600 - 501, stats(pirate).getBelly());
        // The peak records the bounty held before the pardon cleared it.
        assertEquals(1001, CivilianReturn.peak(pirate));
        assertTrue(texts(pirate).toString(), texts(pirate).contains("akumalib.civilian_return.paid(501)"));
    }

    @Test
    public void theWayBackIsRefusedToTheFamousAndThePoor() {
        ServerPlayer famous = player("Famous", ModFactions.PIRATE);
        stats(famous).setBounty(10);
        // A peak one above CAP refuses the pardon even with a bounty of 10 and a million belly, so
        // the refusal rests on the peak, not on the current bounty.
        CivilianReturn.setPeak(famous, CivilianReturn.CAP + 1);
        stats(famous).setBelly(1_000_000);
        assertEquals(CivilianReturn.Refusal.FAMOUS, CivilianReturn.pardon(famous));
        assertTrue(stats(famous).isPirate());

        ServerPlayer poor = player("Poor", ModFactions.PIRATE);
        // Half of 1000 is 500, more than the 10 belly, so the pardon is refused as POOR and
        // changes neither value.
        stats(poor).setBounty(1000);
        stats(poor).setBelly(10);
        assertEquals(CivilianReturn.Refusal.POOR, CivilianReturn.pardon(poor));
        assertEquals(1000, stats(poor).getBounty());
        assertEquals(10, stats(poor).getBelly());

        // A civilian is not a pirate and is refused for that reason first.
        assertEquals(CivilianReturn.Refusal.NOT_PIRATE, CivilianReturn.pardon(player("Civ", ModFactions.CIVILIAN)));
    }

    @Test
    public void aQuietPirateSeesTheBountyFadeToNothingInFiveDays() {
        ServerPlayer pirate = player("Quiet", ModFactions.PIRATE);
        stats(pirate).setBounty(1000);

        // skipQuiet reports true. fadeFrom then returns the starting bounty of 1000 without yet
        // lowering it.
        assertTrue(CivilianReturn.skipQuiet(pirate));
        assertEquals(1000, CivilianReturn.fadeFrom(pirate));
        assertEquals(1000, stats(pirate).getBounty());
        // The first fade day takes 1000 down to 800, a fifth of the starting bounty.
        assertTrue(CivilianReturn.skipFadeDay(pirate));
        assertEquals(800, stats(pirate).getBounty());
        // The remaining days up to FADE_DAYS bring the bounty to 0 and send the zero message.
        for (int day = 2; day <= CivilianReturn.FADE_DAYS; day++) assertTrue(CivilianReturn.skipFadeDay(pirate));

        assertEquals(0, stats(pirate).getBounty());
        assertTrue(texts(pirate).toString(), texts(pirate).contains("akumalib.civilian_return.fade.zero"));
        // With the bounty already at zero, a further fade day reports false.
        assertFalse(CivilianReturn.skipFadeDay(pirate));
    }

    @Test
    public void aLandedBlowMarksTheStrikersLedgerWithItsTime() {
        ServerPlayer striker = AbilitiesTest.fresh("Striker", 7600, 0);
        ServerPlayer struck = AbilitiesTest.fresh("Struck", 7600, 2);
        ResourceLocation ledger = new ResourceLocation("akumalib_test", "blows");
        // The watcher returns the target's name only for blows by the striker, so the mark is
        // filed under "Struck" in this test's own ledger.
        StrikeMarks.watch(ledger, StrikeMarks.Phase.LANDED, (player, target) -> player == striker ? target.m_7755_().getString() : null);
        try {
            // -1 means the ledger holds no mark for that name yet.
            assertEquals(-1, StrikeMarks.last(striker, ledger, "Struck"));
            struck.m_6469_(DamageSources.INSTANCE.m_269333_(striker), 1F);
            // The mark holds the level's game time at the moment the blow landed.
            assertEquals(Host.get().level().m_46467_(), StrikeMarks.last(striker, ledger, "Struck"));
        } finally {
            // Removes both fresh players even when an assertion fails.
            AbilitiesTest.leave(striker, struck);
        }
    }

    /** An aura as a dependent mod defines one: it paralyses whoever stands within 4 blocks, every tick. */
    private static final class Numbing extends AuraAbility {
        /**
         * A passive core under the akumalib_test namespace. With chance 1 and an interval of 1,
         * every target the aura picks is affected on every tick.
         */
        static final AbilityCore<Numbing> CORE = new AbilityCore.Builder<>("test_numbing", "Test Numbing", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, Numbing::new)
                .build("akumalib_test");

        Numbing(AbilityCore<Numbing> core) {
            super(core);
        }

        @Override
        protected void applyAuraEffect(LivingEntity source, LivingEntity target) {
            // 40 ticks of paralysis at amplifier 0, renewed on each tick the target stays in
            // range.
            target.m_7292_(new MobEffectInstance(ModEffects.PARALYSIS.get(), 40, 0));
        }

        @Override
        protected double getChance(LivingEntity source, LivingEntity target) {
            return 1;
        }

        @Override
        protected double getAuraRadius() {
            return 4;
        }

        @Override
        protected int getEffectTickInterval() {
            return 1;
        }
    }

    @Test
    public void anAuraSparesAnAllyOfItsFactionButNotOneMistakenForAnEnemy() {
        ServerPlayer caster = AbilitiesTest.fresh("Numb", 7700, 0);
        ServerPlayer ally = AbilitiesTest.fresh("Ally", 7700, 2);
        // Only this player is matched by the MistakenEnemies predicate registered next.
        ServerPlayer mistaken = AbilitiesTest.fresh("Mistaken", 7702, 0);
        MistakenEnemies.register((entity, target) -> target == mistaken);
        try {
            // All three are marines, so only the predicate tells the mistaken one apart from the
            // ally.
            for (ServerPlayer each : List.of(caster, ally, mistaken)) stats(each).setFaction(ModFactions.MARINE.get());
            // Unlocked by progression, so the passive aura takes part in the caster's tick.
            AbilityCapability.get(caster).orElseThrow().addUnlockedAbility(Numbing.CORE, AbilityUnlock.PROGRESSION);
            // The caster's m_8119_ runs inside AbilitiesTest.server.
            AbilitiesTest.server(() -> {
                caster.m_8119_();
                return null;
            });
            // The ally shares the caster's faction and is spared.
            assertFalse(ally.m_21023_(ModEffects.PARALYSIS.get()));
            // The same faction does not spare a player the predicate marks as an enemy.
            assertTrue(mistaken.m_21023_(ModEffects.PARALYSIS.get()));
        } finally {
            AbilitiesTest.leave(caster, ally, mistaken);
        }
    }

    @Test
    public void prisonTakesOnlyPiratesAndServesTheSentence() {
        ServerPlayer civilian = player("Innocent", ModFactions.CIVILIAN);
        // Prison uses the pardon's refusals: a civilian gets NOT_PIRATE.
        assertEquals(CivilianReturn.Refusal.NOT_PIRATE, Prisons.send(civilian));

        ServerPlayer pirate = player("Convict", ModFactions.PIRATE);
        // A bounty of 12,000 gives 2 minutes plus 12,000 / 5,000 = 2 whole minutes, so 4 minutes,
        // which is 4 × 1200 = 4800 ticks.
        stats(pirate).setBounty(12_000);
        assertEquals(CivilianReturn.Refusal.NONE, Prisons.send(pirate));
        assertTrue(MarinePrison.isJailed(pirate));
        assertEquals(MarinePrison.PRISON, pirate.m_9236_().m_46472_());
        // It left the overworld's players.
        assertFalse(Host.get().level().m_6907_().contains(pirate));
        // The prison piece was placed: the pirate stands on its floor, behind its bars.
        assertTrue(pirate.m_9236_().m_8055_(pirate.m_20183_().m_7495_()).m_60713_(Blocks.f_50652_));
        assertTrue(pirate.m_9236_().m_8055_(MarinePrison.ORIGIN.m_7918_(5, 1, 7)).m_60713_(Blocks.f_50183_));
        // 2 minutes plus one per 5000 of bounty.
        assertEquals(4 * 1200, MarinePrison.left(pirate));
        assertTrue(texts(pirate).toString(), texts(pirate).contains("akumalib.civilian_return.sentence.start(4)"));
        // A pirate already jailed is refused as JAILED and gets no second sentence.
        assertEquals(CivilianReturn.Refusal.JAILED, Prisons.send(pirate));

        // Serving the whole sentence frees the pirate as a civilian, back in the overworld: the last second on the player's ticks.
        assertTrue(Prisons.serve(pirate, 4 * 1200 - 20));
        assertTrue(MarinePrison.isJailed(pirate));
        // Those last 20 ticks pass on the host's ticks. Release then makes the pirate a civilian
        // with no bounty, back in the overworld.
        for (int tick = 0; tick < 20; tick++) Host.run("");
        assertFalse(MarinePrison.isJailed(pirate));
        assertTrue(stats(pirate).isCivilian());
        assertEquals(0, stats(pirate).getBounty());
        assertEquals(Host.get().level(), pirate.m_9236_());
        assertTrue(texts(pirate).toString(), texts(pirate).contains("akumalib.civilian_return.sentence.done"));
    }

    @Test
    public void thePrisonCommandJailsDevInTheHostsPrisonLevel() {
        ServerPlayer dev = Host.get().player();
        Faction faction = stats(dev).getFaction().orElse(null);
        stats(dev).setFaction(ModFactions.PIRATE.get());
        try {
            // The command runs as the host, and the returned text holds the lines it sent.
            String sent = Host.run("akumalib faction prison Dev send 1");
            assertTrue(sent, sent.contains("[message] commands.akumalib.faction.jailed(Dev)"));
            assertEquals(MarinePrison.PRISON, dev.m_9236_().m_46472_());
        } finally {
            // Ends the sentence so Dev is back in the overworld, which is checked after the
            // finally block.
            Prisons.end(dev, false);
            stats(dev).setFaction(faction);
        }
        assertEquals(Host.get().level(), dev.m_9236_());
    }

    @Test
    public void devsClientFollowsHimIntoThePrisonLevel() throws ReflectiveOperationException {
        ServerPlayer dev = Host.get().player();
        Faction faction = stats(dev).getFaction().orElse(null);
        // The prison level, looked up on the host's server by its key.
        ServerLevel prison = Host.get().server().m_129880_(MarinePrison.PRISON);
        // One recruiter in the prison level and one in the overworld show which level's entities
        // the client ends up holding.
        MarineRecruiterEntity inside = AkumaEntities.MARINE_RECRUITER.get().m_20615_(prison);
        prison.m_7967_(inside);
        MarineRecruiterEntity outside = marine();
        Host.get().level().m_7967_(outside);
        // Kept to check later that the move made a new local player object.
        LocalPlayer before = Minecraft.m_91087_().f_91074_;
        // A zone overlay, a block highlight and a line are created first, so the test can see each
        // of them cleared by the move.
        AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> dev), new SyncZoneOverlayPacket(UUID.randomUUID(), dev.m_20183_(), 4, -1));
        assertFalse(BlockOverlayManager.getAllZones().isEmpty());
        BlockHighlightManager.show(dev, UUID.randomUUID(), List.of(dev.m_20183_()), -1, 100);
        UUID line = AkumaLines.open(Host.get().level(), LineAnchor.point(dev.m_20182_()), LineAnchor.point(dev.m_20182_().m_82520_(0, 2, 0)), LineStyle.DEFAULT);
        // LINES is a private static map on LineRenderer, read by reflection to check whether it is
        // empty.
        Field lines = LineRenderer.class.getDeclaredField("LINES");
        lines.setAccessible(true);
        assertFalse(BlockHighlightManager.isEmpty() || ((Map<?, ?>) lines.get(null)).isEmpty());
        stats(dev).setFaction(ModFactions.PIRATE.get());
        try {
            Host.run("akumalib faction prison Dev send 1");
            // A client level of the prison, with its entities and not the overworld's, and a new local player there (Clone drops the zones).
            ClientLevel client = Minecraft.m_91087_().f_91073_;
            assertEquals(MarinePrison.PRISON, client.m_46472_());
            assertTrue(client.m_6815_(inside.m_19879_()) instanceof MarineRecruiterEntity);
            // The overworld recruiter is unknown to the client level.
            assertEquals(null, client.m_6815_(outside.m_19879_()));
            LocalPlayer after = Minecraft.m_91087_().f_91074_;
            // A different local player object, in the new client level, found there under Dev's
            // entity id.
            assertTrue(after != before && after.m_9236_() == client && client.m_6815_(dev.m_19879_()) == after);
            // Dev's faction is synced to the new local player.
            assertEquals(ModFactions.PIRATE.get(), EntityStatsCapability.get(after).orElseThrow().getFaction().orElse(null));
            assertTrue(BlockOverlayManager.getAllZones().isEmpty());
            // The old client level unloaded: his block highlights and lines are gone.
            assertTrue(BlockHighlightManager.isEmpty() && ((Map<?, ?>) lines.get(null)).isEmpty());
        } finally {
            // Closes the line and ends the sentence before removing both recruiters.
            AkumaLines.close(Host.get().level(), line);
            Prisons.end(dev, false);
            stats(dev).setFaction(faction);
            inside.m_146870_();
            outside.m_146870_();
        }
        // After the sentence ends, the client level is the overworld again, and the removed
        // recruiter is not in it.
        assertEquals(Host.get().level().m_46472_(), Minecraft.m_91087_().f_91073_.m_46472_());
        assertTrue(Minecraft.m_91087_().f_91073_.m_6815_(outside.m_19879_()) == null);
    }

    @Test
    public void aPirateBeatenByAMarinePlayerIsArrestedInsteadOfDying() {
        ServerPlayer pirate = player("Beaten", ModFactions.PIRATE);
        ServerPlayer marine = player("Officer", ModFactions.MARINE);
        // The rule lets marines arrest pirates and carries a tag key under the akumalib namespace.
        Arrests.Rule rule = new Arrests.Rule(Set.of(ModFactions.PIRATE.get()), Set.of(ModFactions.MARINE.get()),
                TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("akumalib", "test_arresters")));
        Arrests.register(rule);
        try {
            // A civilian target and a pirate attacker both fall outside the rule.
            assertFalse(Arrests.arrests(player("Bystander", ModFactions.CIVILIAN), marine));
            assertFalse(Arrests.arrests(pirate, player("Rival", ModFactions.PIRATE)));

            // The marine's blow takes the pirate's last health: the death is turned into an arrest.
            pirate.m_21153_(1.0F);
            AbilitiesTest.server(() -> {
                marine.m_5706_(pirate);
                return null;
            });

            // Instead of dying, the pirate is alive, jailed, and back at full health.
            assertTrue(pirate.m_6084_());
            assertTrue(MarinePrison.isJailed(pirate));
            assertEquals(pirate.m_21233_(), pirate.m_21223_(), 0.0F);
        } finally {
            // Unregistered in finally so later lethal blows are not turned into arrests.
            Arrests.unregister(rule);
            Prisons.end(pirate, false);
        }
        assertFalse(MarinePrison.isJailed(pirate));
        // Ending with false sends the sentence-lifted message.
        assertTrue(texts(pirate).toString(), texts(pirate).contains("akumalib.civilian_return.sentence.lifted"));
    }

    @Test
    public void aDeskHasOneRecruiterAndAnUnnamedSecondOneIsSentAway() {
        ServerLevel level = Host.get().level();
        GlobalPos desk = GlobalPos.m_122643_(level.m_46472_(), new BlockPos(4000, 70, 4000));
        MarineRecruiterEntity holder = marine();
        holder.setDesk(desk);
        // Only the holder is added to the level. The other two share its desk but stay out of the
        // level.
        level.m_7967_(holder);
        MarineRecruiterEntity unnamed = marine();
        unnamed.setDesk(desk);
        MarineRecruiterEntity named = marine();
        named.setDesk(desk);
        named.m_6593_(Component.m_237113_("Hina"));
        try {
            // The holder already sits in the level when the other two tick, so each finds the desk
            // taken.
            unnamed.m_8119_();
            named.m_8119_();
            holder.m_8119_();

            // The unnamed recruiter is sent away and passes the m_213877_ check.
            assertTrue(unnamed.m_213877_());
            // The named recruiter stays but loses its desk and is no longer unmarked.
            assertFalse(named.m_213877_());
            assertEquals(null, named.desk());
            assertFalse(named.isUnmarked());
            assertEquals(desk, holder.desk());
            assertFalse(holder.m_213877_());
        } finally {
            holder.m_146870_();
            // Taken out of the level's entity list too, so the desk is free for the check below.
            level.getAllEntities().remove(holder);
        }
        // Once the holder is gone, the desk is free for the next one.
        MarineRecruiterEntity next = marine();
        next.setDesk(desk);
        // With no holder left in the level, the next recruiter keeps the desk on its first tick.
        next.m_8119_();
        assertFalse(next.m_213877_());
        assertEquals(desk, next.desk());
        next.m_146870_();
    }

    @Test
    public void aDeskChoiceSentByTheClientMakesDevAMarineAndBack() {
        RunExample host = Host.get();
        ServerPlayer dev = host.player();
        stats(dev).setFaction(ModFactions.CIVILIAN.get());
        // Dev starts as a civilian with no bounty, the state in which the desk offers JOIN.
        stats(dev).setBounty(0);
        MarineRecruiterEntity desk = marine();
        // One block east of Dev, within reach of the desk.
        desk.m_6034_(dev.m_20185_() + 1, dev.m_20186_(), dev.m_20189_());
        host.level().m_7967_(desk);
        try {
            // Cleared so the check reads only the packets from this exchange.
            Host.OUTPUT.clear();
            // JOIN makes Dev a marine, and the server sends the desk window again.
            AkumaNetwork.CHANNEL.sendToServer(new ChooseAtDeskPacket(desk.m_19879_(), MarineRecruiter.JOIN));
            assertTrue(stats(dev).isMarine());
            assertTrue(String.valueOf(Host.OUTPUT), Host.OUTPUT.contains("[packet] ShowRecruiterDeskPacket -> client"));

            // A button the window no longer offers does nothing.
            AkumaNetwork.CHANNEL.sendToServer(new ChooseAtDeskPacket(desk.m_19879_(), MarineRecruiter.JOIN));
            // Dev is still a marine after the second JOIN.
            assertTrue(stats(dev).isMarine());

            // RESIGN turns Dev back into a civilian.
            AkumaNetwork.CHANNEL.sendToServer(new ChooseAtDeskPacket(desk.m_19879_(), MarineRecruiter.RESIGN));
            assertTrue(stats(dev).isCivilian());

            // Out of reach, the desk answers that the player walked away.
            desk.m_6034_(dev.m_20185_() + 20, dev.m_20186_(), dev.m_20189_());
            // Counts the messages so far, so only the replies to this attempt are searched.
            int before = dev.receivedMessages.size();
            // Twenty blocks away, JOIN changes nothing and the desk answers with the away message.
            AkumaNetwork.CHANNEL.sendToServer(new ChooseAtDeskPacket(desk.m_19879_(), MarineRecruiter.JOIN));
            assertTrue(stats(dev).isCivilian());
            List<Component> after = dev.receivedMessages.subList(before, dev.receivedMessages.size());
            assertTrue(String.valueOf(after), after.stream().map(RunExample::text).anyMatch("akumalib.recruiter.away"::equals));
        } finally {
            // Removes the desk and leaves Dev a civilian for the tests that follow.
            desk.m_146870_();
            host.level().getAllEntities().remove(desk);
            stats(dev).setFaction(ModFactions.CIVILIAN.get());
        }
    }

    @Test
    public void aPlayersCachedBountyPositionIsTakenOutAsItLogsOut() {
        ServerPlayer wanted = Host.get().join("Wanted");
        // One tick puts the new guest into the bounty handler's cached positions.
        Host.run("");
        assertTrue(BountyHandlerAccessor.akumalib$cachedPositions().containsKey(wanted));
        // Leaving takes the guest out of that cache.
        Host.get().leave(wanted);
        assertFalse(BountyHandlerAccessor.akumalib$cachedPositions().containsKey(wanted));
    }

    @Test
    public void aRespawnedGuestKeepsItsSubRaceSkinTintCombatModeAndBlackLeg() {
        ServerPlayer guest = player("Reborn", ModFactions.PIRATE);
        stats(guest).setRace(ModRaces.MINK.get());
        stats(guest).setSubRace(ModRaces.MINK_DOG.get());
        stats(guest).setSkinTint(0x336699);
        stats(guest).setCombatMode(true);
        stats(guest).setBlackLeg(true);
        // Damage of Float.MAX_VALUE, dealt on the server, kills the guest before the respawn.
        AbilitiesTest.server(() -> guest.m_6469_(guest.m_269291_().m_269515_(), Float.MAX_VALUE));
        // The stats are read from the player the respawn returns, not from the dead one.
        IEntityStats reborn = stats(Host.get().respawn(guest));
        assertEquals(ModRaces.MINK_DOG.get(), reborn.getSubRace().orElse(null));
        assertEquals(Integer.valueOf(0x336699), reborn.getSkinTint().orElse(null));
        assertTrue(reborn.isInCombatMode() && reborn.isBlackLeg());
    }

    @Test
    public void aTemporaryCrewMemberKilledLeavesItsLevelAndItsCrew() {
        ServerLevel level = Host.get().level();
        MarineRecruiterEntity hand = marine();
        Crew crew = new Crew("t6 deckhands");
        // The crew holds the recruiter by its UUID, which is checked after the kill.
        crew.addMember(hand.m_20148_());
        FactionsWorldData.get().addCrew(crew);
        try {
            level.m_7967_(hand);
            AbilitiesTest.server(() -> {
                // The kill runs on the server through AbilitiesTest.server.
                hand.m_6074_();
                return null;
            });
            // The killed member is gone from both the level's entities and the crew.
            assertFalse(level.getAllEntities().contains(hand));
            assertFalse(crew.hasMember(hand.m_20148_()));
        } finally {
            // Removes the test crew from the world data even when an assertion fails.
            FactionsWorldData.get().getCrews().remove(crew);
        }
    }
}
