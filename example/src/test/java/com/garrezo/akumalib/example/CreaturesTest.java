/*
 * Registers a test creature type and a reusable trap, loads a trap catch chart and a creature
 * spawn chart from a temporary data pack, then drives the host's level tick by tick to check
 * spawning, trapping and capture. A static listener on the capture event records each moth capture
 * in a shared list. It then either cancels the capture or adds one item to its loot, depending on
 * a shared flag that one test turns on. The class setup has to run first, because the tests read
 * the registered type and both charts. The class teardown reloads both charts from a manager with
 * no packs.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.entities.creatures.CatchableCreature;
import com.garrezo.akumalib.api.entities.creatures.CreatureCaptureEvent;
import com.garrezo.akumalib.api.entities.creatures.CreatureSpawns;
import com.garrezo.akumalib.api.traps.TrapBlock;
import com.garrezo.akumalib.api.traps.TrapBlockEntity;
import com.garrezo.akumalib.api.traps.TrapCatches;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Catchable creatures caught in traps: the catch chart, the trap's countdown, and the capture a click makes. */
public class CreaturesTest {

    /** A creature of an addon, as the library is made for. */
    static final class Moth extends CatchableCreature {
        Moth(EntityType<? extends CatchableCreature> type, Level level) {
            super(type, level);
        }
    }

    /**
     * The key the type is registered under. Both JSON files name it, and the tests compare the
     * trap's catch against it.
     */
    private static final ResourceLocation MOTH_ID = new ResourceLocation("akumalib_test", "moth");
    private static final EntityType<Moth> MOTH = EntityType.Builder.<Moth>m_20704_(Moth::new, MobCategory.CREATURE).m_20712_("moth");
    /** A reusable trap striking one tick after it is armed. */
    private static final TrapBlock SNARE = new TrapBlock(BlockBehaviour.Properties.m_284310_(), 1, 1, false);

    /**
     * The moth capture events the listener has seen, in order. Tests clear it before clicking, so
     * its size counts only their own captures.
     */
    private static final List<CreatureCaptureEvent> CAPTURES = new ArrayList<>();
    /**
     * Read by the listener at capture time. It is set only around a single click and reset in a
     * finally block, so a failing click cannot leave later captures refused.
     */
    private static boolean refuseCaptures;

    @BeforeClass
    public static void addonLoaded() throws Exception {
        // Brings the host up first, so the registry and event bus used below belong to the running
        // host.
        Host.get();
        ForgeRegistries.ENTITY_TYPES.register(MOTH_ID, MOTH);
        // With receiveCancelled false, this listener is skipped for events that another listener
        // has already cancelled.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, CreatureCaptureEvent.class, event -> {
            // Captures of other creatures pass through untouched, so trapping in other test
            // classes neither fills the list nor gains loot.
            if (!(event.getCreature() instanceof Moth)) return;
            CAPTURES.add(event);
            // A refused capture is still recorded before it is cancelled, which is how the escape
            // test sees exactly one event.
            if (refuseCaptures) event.setCanceled(true);
            else event.getLoot().add(new ItemStack(Items.f_42656_));
        });

        // The addon's data pack: moths can be trapped anywhere in the overworld.
        Path pack = Files.createTempDirectory("trap-pack");
        // The path puts the file under the akumalib_test namespace, in the trapping folder the
        // catch chart is reloaded from.
        Path file = pack.resolve("data/akumalib_test/trapping/moth.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"entity\": \"akumalib_test:moth\", \"weight\": 5}");
        MultiPackResourceManager resources = new MultiPackResourceManager(PackType.SERVER_DATA);
        resources.addPack("test", pack);
        // Hands each prepared result straight on, so the reload's preparing and applying steps run
        // without waiting on any other listener.
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> m_6769_(T prepared) {
                return CompletableFuture.completedFuture(prepared);
            }
        };
        // The anonymous class overrides nothing and relies on the interface's default methods.
        ProfilerFiller profiler = new ProfilerFiller() {
        };
        // Both executors run tasks inline, so join returns only after the chart has been applied.
        TrapCatches.INSTANCE.m_5540_(barrier, resources, profiler, profiler, Runnable::run, Runnable::run).join();

        // ... and they fly around players, one at a time, 64 blocks above the (empty) ground of the overworld.
        Path spawns = pack.resolve("data/akumalib_test/creature_spawns/moth.json");
        Files.createDirectories(spawns.getParent());
        // Chance 1.0 makes every attempt spawn, max_nearby 1 caps it at a single moth near the
        // player, and equal altitude bounds fix the height at 64.
        Files.writeString(spawns, "{\"entity\": \"akumalib_test:moth\", \"chance\": 1.0, \"max_nearby\": 1, \"requires_sky\": false, \"altitude\": {\"min\": 64, \"max\": 64}}");
        CreatureSpawns.INSTANCE.m_5540_(barrier, resources, profiler, profiler, Runnable::run, Runnable::run).join();
    }

    /** The addon's pack is taken away again, so no moth flies into the other tests. */
    @AfterClass
    public static void addonUnloaded() {
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> m_6769_(T prepared) {
                return CompletableFuture.completedFuture(prepared);
            }
        };
        ProfilerFiller profiler = new ProfilerFiller() {
        };
        // A manager with no packs: reloading both charts from it leaves them without the moth
        // entries.
        MultiPackResourceManager none = new MultiPackResourceManager(PackType.SERVER_DATA);
        CreatureSpawns.INSTANCE.m_5540_(barrier, none, profiler, profiler, Runnable::run, Runnable::run).join();
        TrapCatches.INSTANCE.m_5540_(barrier, none, profiler, profiler, Runnable::run, Runnable::run).join();
        moths().forEach(Moth::m_146870_);
        // Also drops them from the host's entity list, which moths() reads.
        Host.get().level().getAllEntities().removeIf(e -> e instanceof Moth);
    }

    private static List<Moth> moths() {
        // Keeps only Moth instances that also pass m_6084_, so moths the tests have already
        // disposed of are not counted.
        return Host.get().level().getAllEntities().stream().filter(e -> e instanceof Moth m && m.m_6084_()).map(e -> (Moth) e).toList();
    }

    @Test
    public void theLevelTickSpawnsAMothAroundDevUpToItsNearbyLimit() {
        ServerLevel level = Host.get().level();
        ServerPlayer dev = Host.get().player();
        // Saved so the finally block can put the clock back for the other tests.
        long now = level.m_46467_();
        moths().forEach(Moth::m_146870_);
        try {
            // The clock set as /time set does, then the run's tick lands on the interval.
            level.setGameTime(CreatureSpawns.INTERVAL_TICKS * 1000L - 1);
            Host.run("");

            List<Moth> moths = moths();
            assertEquals(1, moths.size());
            // Horizontal distance only, from the x and z differences. The height is left out
            // because the chart fixes it at 64.
            double distance = Math.hypot(moths.get(0).m_20185_() - dev.m_20185_(), moths.get(0).m_20189_() - dev.m_20189_());
            // One block of slack on each side of the spawn ring's bounds.
            assertTrue(String.valueOf(distance), distance >= CreatureSpawns.MIN_DISTANCE - 1 && distance <= CreatureSpawns.MAX_DISTANCE + 1);

            // Off the interval nothing is tried; on it, the one moth nearby already fills the limit.
            Host.run("");
            // The following tick lands on 1001 × INTERVAL_TICKS. That attempt is refused by
            // max_nearby 1, because the first moth is still near.
            level.setGameTime(CreatureSpawns.INTERVAL_TICKS * 1001L - 1);
            Host.run("");
            assertEquals(1, moths().size());
        } finally {
            // Clears the moths and restores the clock even when an assertion fails, so no other
            // test sees them.
            moths().forEach(Moth::m_146870_);
            level.getAllEntities().removeIf(e -> e instanceof Moth);
            level.setGameTime(now);
        }
    }

    /** A snare set at the place, over the run's ticks until it has struck (it arms on the first). */
    private static TrapBlockEntity setAndWait(BlockPos pos) {
        ServerLevel level = Host.get().level();
        // The snare's block entity is read right after placing it, so the returned trap is the one
        // that lives in the level.
        level.m_7731_(pos, SNARE.m_49966_(), 3);
        TrapBlockEntity trap = (TrapBlockEntity) level.m_7702_(pos);
        // The first tick arms the snare. The second is the tick after arming, when it strikes.
        Host.run("");
        Host.run("");
        return trap;
    }

    private static int count(ServerPlayer player) {
        int count = 0;
        // Sums the counts over every inventory slot, so the item is counted however it is split
        // into stacks.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42656_)) count += stack.m_41613_();
        }
        return count;
    }

    /** Dev right-clicks the trap, as his client's use-item-on packet does. */
    private static void click(BlockPos pos) {
        // Uses the host's use path, the same one a client's click reaches.
        Host.get().use(Host.get().player(), pos);
    }

    @Test
    public void aSnareCatchesAMothAndTheClickCapturesIt() {
        ServerPlayer dev = Host.get().player();
        // Far from the other tests' positions, so no earlier block is reused.
        BlockPos pos = new BlockPos(3000, 64, 3000);
        TrapBlockEntity trap = setAndWait(pos);
        // The chart's only entry is the moth, so the strike can only have picked it.
        assertEquals(MOTH_ID, trap.getCaught());
        assertTrue(Host.get().level().m_8055_(pos).m_61143_(TrapBlock.CAUGHT));
        // Counted after the strike, so the check below measures only the loot from the click.
        int stones = count(dev);
        CAPTURES.clear();

        click(pos);

        assertEquals(1, CAPTURES.size());
        assertTrue(CAPTURES.get(0).getCreature().m_213877_());
        // The one stack the listener adds to the loot ends up in Dev's inventory.
        assertEquals(stones + 1, count(dev));
        assertNull(trap.getCaught());
        assertFalse(Host.get().level().m_8055_(pos).m_61143_(TrapBlock.CAUGHT));
        // The block is still the snare after the capture, because the snare is reusable.
        assertSame(SNARE, Host.get().level().m_8055_(pos).m_60734_());
    }

    @Test
    public void aCancelledCaptureLetsTheMothEscapeAndEmptiesTheTrap() {
        ServerPlayer dev = Host.get().player();
        // Two blocks from the first test's snare, so this trap starts fresh.
        BlockPos pos = new BlockPos(3002, 64, 3000);
        TrapBlockEntity trap = setAndWait(pos);
        CAPTURES.clear();
        refuseCaptures = true;
        try {
            click(pos);
        } finally {
            refuseCaptures = false;
        }
        assertEquals(1, CAPTURES.size());
        // The refused creature does not pass the m_213877_ check that a captured one passes.
        assertFalse(CAPTURES.get(0).getCreature().m_213877_());
        // The last chat line sent to Dev, turned by RunExample.text into its translation key.
        assertEquals("akumalib.trap.escaped", RunExample.text(dev.receivedMessages.get(dev.receivedMessages.size() - 1)));
        assertNull(trap.getCaught());

        // Clicked again before it strikes anew, the trap is empty.
        click(pos);
        assertEquals("akumalib.trap.empty", RunExample.text(dev.receivedMessages.get(dev.receivedMessages.size() - 1)));
    }

    @Test
    public void nothingIsCaughtWhereTheChartAllowsNothing() {
        // A separate level built for this lookup under another dimension key, which the chart's
        // moth entry does not cover.
        ServerLevel nether = new ServerLevel(Host.get().server(), Level.f_46429_);
        // pick answers null, not an entry, when nothing can be caught.
        assertNull(TrapCatches.pick(nether, BlockPos.f_121853_, SNARE, nether.m_213780_()));
        assertEquals(MOTH_ID, ForgeRegistries.ENTITY_TYPES.getKey(
                TrapCatches.pick(Host.get().level(), BlockPos.f_121853_, SNARE, Host.get().level().m_213780_()).entity()));
    }
}
