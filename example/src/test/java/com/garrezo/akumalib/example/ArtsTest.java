/*
 * Drives teaching an art to the host player Dev, both through offers from guest players and
 * through a teacher mob that visits. SWORD is tied to the TRIAL quest: an accepted offer starts
 * TRIAL, and completing TRIAL teaches SWORD. The static block registers SwordMaster as a visiting
 * teacher whose visits are gated by the visiting flag, which only the visit test opens. Each test
 * first forgets SWORD and drops any TRIAL in progress, and guestsLeave logs guests out after every
 * test.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.arts.Art;
import com.garrezo.akumalib.api.arts.ArtTeachers;
import com.garrezo.akumalib.api.arts.ArtTrialQuest;
import com.garrezo.akumalib.api.entities.ArtTeacherEntity;
import com.garrezo.akumalib.api.arts.Arts;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

import org.junit.After;
import org.junit.Test;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.data.entity.QuestData;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

/** Arts taught from player to player: the offer, its acceptance by command or shift-click, and the trial quest. */
public class ArtsTest {

    /**
     * The quest factory takes ArtsTest::art, so the art is read each time a trial quest is built,
     * not while TRIAL itself is initialised ahead of SWORD.
     */
    private static final QuestId<Quest> TRIAL = new QuestId<Quest>(id -> new ArtTrialQuest(id, ArtsTest::art))
            .setRegistryKey(new ResourceLocation("akumalib_test", "sword_trial"));
    /** Born to the players named Master; costs 100 belly to take up alone. */
    private static final Art SWORD = Arts.register(new Art(new ResourceLocation("akumalib_test", "sword"),
            Component.m_237113_("Sword"), user -> user.m_5446_().getString().equals("Master"), player -> true,
            0, 100, TRIAL, List.of(), List.of(), List.of(), List.of()));

    /** The sword master of an addon, who visits players standing where the test allows it. */
    static final class SwordMaster extends ArtTeacherEntity {
        SwordMaster(EntityType<? extends ArtTeacherEntity> type, Level level) {
            super(type, level);
        }

        @Override
        public Art art() {
            // Ties this teacher to SWORD; the visit test expects its available quests to be TRIAL,
            // or none when Dev cannot pay.
            return SWORD;
        }
    }

    /**
     * The type the visit registration spawns; SwordMaster::new builds each instance for a level.
     */
    private static final EntityType<SwordMaster> MASTER = EntityType.Builder.<SwordMaster>m_20704_(SwordMaster::new, MobCategory.CREATURE).m_20712_("sword_master");
    /**
     * Read by the visit condition in the static block; volatile so the test thread's writes are
     * seen wherever that condition is evaluated.
     */
    private static volatile boolean visiting;

    static {
        // The empty test world's ground lies 64 blocks below Dev, where a teacher lands: the radius reaches it.
        ArtTeachers.visit(() -> MASTER, (level, pos) -> visiting, 1F, 80);
    }

    /**
     * Called by each ArtTrialQuest built from TRIAL to learn which art it teaches.
     */
    private static Art art() {
        return SWORD;
    }

    /** A player named Master who joined as a guest, next to Dev. */
    private static ServerPlayer master() {
        var host = Host.get();
        ServerPlayer p = host.join("Master");
        // Puts the guest at Dev's exact x, y and z, so an offer between them passes the nearness
        // check that the last test shows failing at 20 blocks.
        p.m_6034_(host.player().m_20185_(), host.player().m_20186_(), host.player().m_20189_());
        return p;
    }

    /** The guests of a test log out after it. */
    @After
    public void guestsLeave() {
        // Runs after failing tests too, so no guest carries over into the next test.
        Host.guestsLeave();
    }

    @Test
    public void anAcceptedOfferStartsTheFreeTrialAndItsEndTeachesTheArt() {
        ServerPlayer dev = Host.get().player();
        Arts.forget(dev, SWORD);
        // Clears a trial an earlier test may have left, so the check below sees only the one this
        // test starts.
        QuestData.get(dev).orElseThrow().removeInProgressQuest(TRIAL);
        var stats = EntityStatsCapability.get(dev).orElseThrow();
        // 500 belly, asserted unchanged below: a trial started from an offer takes nothing, unlike
        // the 100 the art costs to take up alone.
        stats.setBelly(500);
        ServerPlayer master = master();

        // A null result means the offer was made; a refusal returns a message instead, as the last
        // test shows.
        assertEquals(null, Arts.offer(master, dev, SWORD));
        // Dev accepts through the command; the printed output becomes the assertion message if the
        // trial did not start.
        String printed = Host.run("akumalib art accept");

        assertTrue(printed, QuestData.get(dev).orElseThrow().hasInProgressQuest(TRIAL));
        assertEquals(500, stats.getBelly());
        // The teaching player is told the trial has started for Dev.
        assertTrue(master.receivedMessages.stream().map(RunExample::text).anyMatch(t -> t.startsWith("akumalib.arts.teach.started(Dev")));
        // Starting the trial does not yet teach the art.
        assertFalse(Arts.knows(dev, SWORD));

        Quest trial = QuestData.get(dev).orElseThrow().getInProgressQuest(TRIAL);
        trial.setComplete(true);
        // Forcing the quest complete and then trying completion ends the trial at once, and that
        // end must teach SWORD.
        trial.tryComplete(dev);
        assertTrue(Arts.isTaught(dev, SWORD));

        // Undoes the teaching so Dev leaves this test as it came.
        Arts.forget(dev, SWORD);
        assertFalse(Arts.knows(dev, SWORD));
    }

    @Test
    public void aShiftClickOffersTheArtAndTheLearnersShiftClickTakesTheOffer() {
        ServerPlayer dev = Host.get().player();
        Arts.forget(dev, SWORD);
        QuestData.get(dev).orElseThrow().removeInProgressQuest(TRIAL);
        EntityStatsCapability.get(dev).orElseThrow().setBelly(500);
        ServerPlayer master = master();
        try {
            // Master uses Dev with the flag set, the shift-click of the test's name, which makes
            // the offer and tells Master it was offered.
            Host.get().use(master, dev, true);
            assertTrue(master.receivedMessages.stream().map(RunExample::text).anyMatch(t -> t.equals("akumalib.arts.teach.offered(Sword, Dev)")));

            // Dev's shift-click back on Master takes the offer, starting TRIAL.
            Host.get().use(dev, master, true);
            assertTrue(QuestData.get(dev).orElseThrow().hasInProgressQuest(TRIAL));
        } finally {
            // Only the trial needs clearing: it never completes here, so SWORD was never taught.
            QuestData.get(dev).orElseThrow().removeInProgressQuest(TRIAL);
        }
    }

    @Test
    public void aTeacherVisitsDevOnceAndOffersTheTrialOnlyToWhoCanPay() {
        ServerPlayer dev = Host.get().player();
        Arts.forget(dev, SWORD);
        QuestData.get(dev).orElseThrow().removeInProgressQuest(TRIAL);
        var stats = EntityStatsCapability.get(dev).orElseThrow();
        // Collects every spawned teacher so the finally block can remove them even if an assertion
        // fails partway.
        List<Mob> masters = new java.util.ArrayList<>();
        // Opens the visit condition, which stays closed in every other test.
        visiting = true;
        try {
            // Forces a visit now instead of waiting for one; exactly one teacher must come.
            masters.addAll(ArtTeachers.visitNow(dev));
            assertEquals(1, masters.size());
            Mob master = masters.get(0);
            // Horizontal distance only, ignoring height, since the teacher lands on the ground far
            // below Dev; it must stand 11 to 25 blocks away.
            double distance = Math.hypot(master.m_20185_() - dev.m_20185_(), master.m_20189_() - dev.m_20189_());
            assertTrue(String.valueOf(distance), distance >= 11 && distance <= 25);
            // One of its kind nearby is enough.
            masters.addAll(ArtTeachers.visitNow(dev));
            // The second visit added nobody, so the count is still 1.
            assertEquals(1, masters.size());

            stats.setBelly(100);
            // At exactly 100 belly, the art's cost, the trial is offered; at 99 it is withheld, so
            // the bound is inclusive.
            assertEquals(List.of(TRIAL), ((SwordMaster) master).getAvailableQuests(dev));
            stats.setBelly(99);
            assertEquals(List.of(), ((SwordMaster) master).getAvailableQuests(dev));
        } finally {
            // Closes the gate first so nothing new visits while the spawned mobs are cleared.
            visiting = false;
            masters.forEach(Mob::m_146870_);
            // Also drops any SwordMaster still among the level's entities, so no teacher leaks
            // into later tests.
            Host.get().level().getAllEntities().removeIf(e -> e instanceof SwordMaster);
        }
    }

    @Test
    public void onlyAKnowerNearbyMayOfferAndAnOfferIsAcceptedOnce() {
        ServerPlayer dev = Host.get().player();
        Arts.forget(dev, SWORD);
        QuestData.get(dev).orElseThrow().removeInProgressQuest(TRIAL);

        // Dev does not know SWORD, so its offer to a Master guest is refused as unknown.
        assertEquals("akumalib.arts.teach.unknown(Sword)", RunExample.text(Arts.offer(dev, master(), SWORD)));
        // The first guest leaves so a fresh Master can be placed 20 blocks east along x.
        Host.guestsLeave();
        ServerPlayer far = master();
        far.m_6034_(dev.m_20185_() + 20, dev.m_20186_(), dev.m_20189_());
        // This Master knows SWORD, but at 20 blocks the offer is refused as one it cannot make to
        // Dev.
        assertEquals("akumalib.arts.teach.cannot(Dev, Sword)", RunExample.text(Arts.offer(far, dev, SWORD)));

        String printed = Host.run("akumalib art accept");
        // Neither refusal left an offer behind, so accepting reports no_offer and no trial starts.
        assertTrue(printed, printed.contains("akumalib.arts.teach.no_offer"));
        assertFalse(QuestData.get(dev).orElseThrow().hasInProgressQuest(TRIAL));
    }
}
