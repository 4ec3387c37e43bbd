/*
 * Exercises the size system on the running host: a body's size set through AkumaSize under one
 * modifier id, its effect on reach, hit box, fall damage and suffocation, the clamp to the
 * SizeScale bounds, the race slider applied once the character creator finishes, and the size
 * stamped on entities that join a level and synced to clients. Each test makes its own players
 * with AbilitiesTest.fresh and removes them with AbilitiesTest.leave in a finally block. It also
 * undoes the blocks, entities, stats and modifiers it placed, because the level and Dev are shared
 * by every test. Host.run with an empty command is used to let the host tick before values are
 * checked.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.abilities.weapons.SpearThrowAbility;
import com.garrezo.akumalib.api.entities.projectiles.ThrownSpearProjectile;
import com.garrezo.akumalib.api.creator.AkumaCreator;
import com.garrezo.akumalib.api.creator.CreatorTab;
import com.garrezo.akumalib.events.RaceSizes;
import com.garrezo.akumalib.init.AkumaAttributes;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ChooseSizePacket;
import com.garrezo.akumalib.network.SyncSpawnScalePacket;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.AkumaSpawnSize;
import com.garrezo.akumalib.util.SizeScale;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.network.PacketDistributor;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsBase;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.init.ModRaces;
import xyz.pixelatedw.mineminenomi.packets.client.CFinishCCPacket;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** The size system: a body's size, the race slider, and the size of what a body spawns. */
public class SizeTest {

    /**
     * One id names the size modifier these tests add, so clearBodySize with the same id takes away
     * what setBodySize put on.
     */
    private static final UUID GROWTH = UUID.fromString("0d6f4b7e-51c2-4a53-9a0e-6b1f2e3d4c5a");
    /**
     * A local pearl type whose base box is 0.25 by 0.25. The spawn-size assertions expect that
     * base width multiplied by the scale.
     */
    private static final EntityType<ThrownEnderpearl> PEARL = new EntityType<>(ThrownEnderpearl::new, MobCategory.MISC,
            EntityDimensions.m_20395_(0.25F, 0.25F), 4, 10, true);

    /** Adds a fresh entity to the level and tells the listeners, as the server's addFreshEntity does. */
    private static void spawn(ServerLevel level, Entity entity) {
        // The add runs through AbilitiesTest.server, as the other server-side actions here do, so
        // join handling sees it as a real spawn.
        AbilitiesTest.server(() -> level.m_7967_(entity));
    }

    /**
     * Grows a body to 2 and checks its scale, reach and box, then shrinks it back and checks that
     * reach returns to the start.
     */
    @Test
    public void growingABodyScalesItsReachAndDimensions() {
        ServerPlayer body = AbilitiesTest.fresh("Grower", 6000, 0);
        try {
            // Both reaches are read before growing. After growing they must rise, and after
            // clearing, entity reach must equal this exact value again.
            double reach = body.m_21133_(ForgeMod.ENTITY_REACH.get());
            double blockReach = body.m_21133_(ForgeMod.BLOCK_REACH.get());

            // The attribute reads 2 straight after this call, with no tick in between.
            AkumaSize.setBodySize(body, GROWTH, "test", 2.0);
            assertEquals(2.0, body.m_21133_(AkumaAttributes.SIZE.get()), 1e-6);
            // The change reached SizeEvents.sizeChanged at once, through the attribute map's callback, before any tick.
            assertEquals(2f, body.getPersistentData().m_128457_("akumalib_last_scale"), 1e-4f);
            Host.run("");

            assertEquals(2f, SizeScale.get(body), 1e-4f);
            assertTrue(body.m_21133_(ForgeMod.ENTITY_REACH.get()) > reach);
            assertTrue(body.m_21133_(ForgeMod.BLOCK_REACH.get()) > blockReach);
            // What the dimension hook of the player returns for a man-sized box.
            EntityDimensions box = SizeScale.scaled(body, EntityDimensions.m_20395_(0.6F, 1.8F));
            assertEquals(1.2f, box.f_20377_, 1e-4f);
            assertEquals(3.6f, box.f_20378_, 1e-4f);
            // The player's own hit box, through the dimension hooks, is that one.
            EntityDimensions hit = body.m_6972_(net.minecraft.world.entity.Pose.STANDING);
            assertEquals(box.f_20377_, hit.f_20377_, 1e-4f);
            assertEquals(box.f_20378_, hit.f_20378_, 1e-4f);

            // Back to a man: the size reach goes away again.
            AkumaSize.clearBodySize(body, GROWTH);
            // After a tick, entity reach must match the starting value within 1e-6, so the size
            // reach is removed and not merely offset. The stored last scale is back to 1.
            Host.run("");
            assertEquals(reach, body.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-6);
            assertEquals(1f, body.getPersistentData().m_128457_("akumalib_last_scale"), 1e-4f);
        } finally {
            // Runs even when an assertion fails, so the named player does not linger into later
            // tests.
            AbilitiesTest.leave(body);
        }
    }

    /** Falls the height in the air and lands, as the body's moves do (collisions are not simulated, so the landing is set). */
    private static float fall(ServerPlayer body, double height) {
        // Health is read first, and the health lost is returned, so 0 means the fall did no harm.
        float health = body.m_21223_();
        AbilitiesTest.server(() -> {
            // The first move is made off the ground, so the whole height counts as fallen. The
            // second move, of zero length, is made on it, which is the landing.
            body.m_6853_(false);
            body.m_6478_(MoverType.SELF, new Vec3(0, -height, 0));
            body.m_6853_(true);
            body.m_6478_(MoverType.SELF, Vec3.f_82478_);
            return null;
        });
        return health - body.m_21223_();
    }

    /**
     * Drops a man and a body of size 2 ten blocks each and compares the health each loses.
     */
    @Test
    public void aBigBodyFallsHarderThanAMan() {
        ServerPlayer man = AbilitiesTest.fresh("Faller", 6300, 0);
        ServerPlayer giant = AbilitiesTest.fresh("BigFaller", 6310, 0);
        try {
            AkumaSize.setBodySize(giant, GROWTH, "test", 2.0);
            Host.run("");
            // Past the safe 3 blocks, a man takes 1 a block; a body x2 takes x1.41 (the square root).
            assertEquals(7f, fall(man, 10), 0f);
            // 7 times the square root of 2 is about 9.9, and the assertion wants exactly 10 with
            // no tolerance.
            assertEquals(10f, fall(giant, 10), 0f);
        } finally {
            AbilitiesTest.leave(man, giant);
        }
    }

    /**
     * Puts stone where each body stands and ticks once. The man is hurt, while the giant is moved
     * out and not hurt.
     */
    @Test
    public void aBigBodyInAWallIsMovedToRoomWhereAManSuffocates() {
        ServerPlayer man = AbilitiesTest.fresh("Walled", 6350, 0);
        ServerPlayer giant = AbilitiesTest.fresh("BigWalled", 6360, 0);
        ServerLevel level = Host.get().level();
        List<BlockPos> walls = new ArrayList<>();
        try {
            AkumaSize.setBodySize(giant, GROWTH, "test", 2.0);
            Host.run("");
            // The positions are kept in walls so that the finally block can clear exactly those
            // blocks.
            walls.add(BlockPos.m_274446_(man.m_146892_()));
            walls.add(BlockPos.m_274446_(giant.m_146892_()));
            walls.forEach(pos -> level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3));
            // The giant's health is read after its wall is set, so any loss in the next tick would
            // show.
            float health = giant.m_21223_();
            Host.run("");
            // The man loses exactly 1 from his full health in one tick, the giant loses nothing,
            // and m_5830_ is false for the giant afterwards.
            assertEquals(man.m_21233_() - 1, man.m_21223_(), 0f);
            assertEquals(health, giant.m_21223_(), 0f);
            assertFalse(giant.m_5830_());
        } finally {
            // The stone is cleared even on failure, since later tests use the same level.
            walls.forEach(pos -> level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3));
            AbilitiesTest.leave(man, giant);
        }
    }

    /**
     * 1000 must be pulled down to MAX_SCALE and 0.0001 up to MIN_SCALE. Both are read with no tick
     * between set and check.
     */
    @Test
    public void sizeIsClampedToItsBounds() {
        ServerPlayer body = AbilitiesTest.fresh("Titan", 6050, 0);
        try {
            AkumaSize.setBodySize(body, GROWTH, "test", 1000.0);
            assertEquals(SizeScale.MAX_SCALE, SizeScale.raw(body), 1e-4f);
            AkumaSize.setBodySize(body, GROWTH, "test", 0.0001);
            assertEquals(SizeScale.MIN_SCALE, SizeScale.raw(body), 1e-4f);
        } finally {
            AbilitiesTest.leave(body);
        }
    }

    /**
     * Dev finishes the character creator as a human (its place among the book's races, from 1); the negative faction and style
     * the base mod would fail on are settled to random entries by the mod's protection. The task returned puts Dev's stats, on
     * both sides, and his size back.
     */
    static Runnable finishAsHuman() {
        // The stats are taken as NBT before the packet goes out, so the returned task can undo the
        // choice on both sides.
        ServerPlayer dev = Host.get().player();
        // served holds Dev's stats on the server, and seen holds his player's stats on the local
        // client.
        EntityStatsBase served = (EntityStatsBase) EntityStatsCapability.get(dev).orElseThrow();
        EntityStatsBase seen = (EntityStatsBase) EntityStatsCapability.get(Minecraft.m_91087_().f_91074_).orElseThrow();
        CompoundTag before = served.serializeNBT();
        CompoundTag shown = seen.serializeNBT();
        // The race is sent as its book position plus one. If the human race is first in the
        // creator's race book, indexOf gives 0 and 1 is sent.
        ModNetwork.sendToServer(new CFinishCCPacket(-1, AkumaCreator.book(CreatorTab.RACE).indexOf(ModRaces.HUMAN.get()) + 1, -1, 0));
        // Restores both stat copies from their saved tags, then sets Dev's race size to 0 on the
        // server. The slider test expects that to leave a body size of 1.0.
        return () -> {
            served.deserializeNBT(before);
            seen.deserializeNBT(shown);
            AbilitiesTest.server(() -> {
                RaceSizes.set(dev, 0);
                return null;
            });
        };
    }

    /**
     * Sends a slider of 0.3 and finishes the creator as a human. It checks that the slider is
     * clamped and applied, that a removed slider modifier is put back by check, and that restoring
     * leaves size 1.
     */
    @Test
    public void chosenSliderIsAppliedClampedOnceTheDetailsAreSet() {
        ServerPlayer dev = Host.get().player();
        IEntityStats stats = EntityStatsCapability.get(dev).orElseThrow();
        Runnable restore = () -> { };
        try {
            // The character creator sends the slider; past the race's range it is pulled back to its end.
            String printed = Host.run("");
            // 0.3 lies past the human range, whose end the later assertion shows to be 0.25.
            AkumaNetwork.CHANNEL.sendToServer(new ChooseSizePacket(0.3));
            // Choosing alone adds no slider modifier. The modifier only comes once the creator is
            // finished.
            assertNull(dev.m_21051_(AkumaAttributes.SIZE.get()).m_22111_(RaceSizes.SLIDER_ID));
            restore = finishAsHuman();
            assertEquals(ModRaces.HUMAN.get(), stats.getRace().orElse(null));
            // The stats sync tells Dev's client the race he picked.
            assertEquals(ModRaces.HUMAN.get(), EntityStatsCapability.get(Minecraft.m_91087_().f_91074_).orElseThrow().getRace().orElse(null));
            assertTrue(stats.getFaction().isPresent() && stats.getFightingStyle().isPresent());
            // The slider reads the clamped 0.25, and the body size 1.25 is 1 plus that slider.
            // After the restore sets 0, the size reads 1.0.
            assertEquals(0.25, RaceSizes.slider(dev), 1e-9);
            assertEquals(1.25, RaceSizes.bodySize(dev), 1e-9);

            // A slider modifier taken away by something else is put back by the check.
            dev.m_21051_(AkumaAttributes.SIZE.get()).m_22120_(RaceSizes.SLIDER_ID);
            AbilitiesTest.server(() -> {
                RaceSizes.check(dev);
                return null;
            });
            assertNotNull(printed, dev.m_21051_(AkumaAttributes.SIZE.get()).m_22111_(RaceSizes.SLIDER_ID));
        } finally {
            // restore starts as a no-op, so if finishAsHuman never ran there is nothing to undo.
            restore.run();
        }
        // Checked after the finally block, so it proves the restore task itself brought the size
        // back.
        assertEquals(1.0, RaceSizes.bodySize(dev), 1e-9);
    }

    /**
     * A pearl and a spear from a body of size 2 are stamped with its size when they join. A pearl
     * that joins again keeps its first stamp.
     */
    @Test
    public void spawnedProjectileInheritsItsShootersSize() {
        ServerLevel level = Host.get().level();
        ServerPlayer shooter = AbilitiesTest.fresh("BigShooter", 6100, 0);
        ThrownEnderpearl pearl = new ThrownEnderpearl(PEARL, level);
        // Snapshot of the level's entities, used to find the spear the ability creates and to
        // remove every entity this test added.
        List<Entity> before = new ArrayList<>(level.getAllEntities());
        try {
            AkumaSize.setBodySize(shooter, GROWTH, "test", 2.0);
            // The pearl gets the grown body as its owner, which is where its size comes from. The
            // ownerless pearl in the next test skips this call.
            pearl.m_5602_(shooter);
            pearl.m_6034_(6100, 66, 1);
            spawn(level, pearl);

            // The stamp's origin text is passed as the failure message, so a failing run shows
            // where a stamp did or did not come from.
            assertTrue(AkumaSpawnSize.origin(pearl), AkumaSpawnSize.has(pearl));
            // The source size is the shooter's 2. The scale derived from it is only required to be
            // above 1, and the width must be 0.25 times that scale.
            assertEquals(2f, AkumaSpawnSize.sourceSize(pearl), 1e-4f);
            float scale = AkumaSpawnSize.get(pearl);
            assertTrue(scale > 1f);
            assertEquals(0.25f * scale, pearl.m_20205_(), 1e-4f);
            // A stamp made on join has an origin that begins with "joined from ".
            assertTrue(AkumaSpawnSize.origin(pearl), AkumaSpawnSize.origin(pearl).startsWith("joined from "));

            // A spear thrown by the big body through its technique is stamped the same way.
            shooter.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(AbilitiesTest.SPEAR));
            // The ability is made fresh and used on the server while the spear is in the main
            // hand.
            var ability = SpearThrowAbility.INSTANCE.get().createAbility();
            AbilitiesTest.server(() -> {
                ability.use(shooter);
                return null;
            });
            // The spear is the first ThrownSpearProjectile that was not in the snapshot.
            ThrownSpearProjectile spear = (ThrownSpearProjectile) level.getAllEntities().stream()
                    .filter(e -> !before.contains(e) && e instanceof ThrownSpearProjectile).findFirst().orElseThrow();
            spawn(level, spear);
            assertTrue(AkumaSpawnSize.origin(spear), AkumaSpawnSize.has(spear));
            assertEquals(2f, AkumaSpawnSize.sourceSize(spear), 1e-4f);

            // A stamp is kept: joining again does not stamp anew from another source.
            AkumaSize.setBodySize(shooter, GROWTH, "test", 3.0);
            spawn(level, pearl);
            assertEquals(scale, AkumaSpawnSize.get(pearl), 0f);
        } finally {
            // Every entity this test added is taken out, whether or not the assertions passed.
            level.getAllEntities().removeIf(e -> !before.contains(e));
            AbilitiesTest.leave(shooter);
        }
    }

    /**
     * Neither a pearl added as if loaded nor one with no owner is stamped, and neither is a player
     * that joins.
     */
    @Test
    public void onlyFreshSpawnsInheritASize() {
        ServerLevel level = Host.get().level();
        ServerPlayer shooter = AbilitiesTest.fresh("Loader", 6150, 0);
        ServerPlayer other = AbilitiesTest.fresh("Other", 6150, 2);
        // Added through m_143311_ instead of spawn, so its owner being size 2 must give it no
        // stamp and leave its width at the base 0.25.
        ThrownEnderpearl fromDisk = new ThrownEnderpearl(PEARL, level);
        ThrownEnderpearl ownerless = new ThrownEnderpearl(PEARL, level);
        try {
            AkumaSize.setBodySize(shooter, GROWTH, "test", 2.0);
            fromDisk.m_5602_(shooter);
            AbilitiesTest.server(() -> {
                level.m_143311_(Stream.of(fromDisk));
                return null;
            });
            assertFalse(AkumaSpawnSize.has(fromDisk));
            assertEquals(0.25f, fromDisk.m_20205_(), 1e-6f);

            // A fresh join, but with no owner there is no source to take a size from.
            spawn(level, ownerless);
            assertFalse(AkumaSpawnSize.has(ownerless));

            // Players are never stamped as spawns (its join posted the event).
            assertFalse(AkumaSpawnSize.has(other));
        } finally {
            // Both pearls are removed from the level's entity list by hand.
            level.getAllEntities().remove(fromDisk);
            level.getAllEntities().remove(ownerless);
            AbilitiesTest.leave(shooter, other);
        }
    }

    /**
     * Checks that a stamped pearl's scale is sent to the client that tracks it, and that a sync
     * packet sets the scale and box of the client's copy.
     */
    @Test
    public void spawnScaleReachesTheClientsThatTrackTheThing() {
        ServerLevel level = Host.get().level();
        ServerPlayer dev = Host.get().player();
        ServerPlayer shooter = AbilitiesTest.fresh("Pitcher", 6200, 0);
        ThrownEnderpearl pearl = new ThrownEnderpearl(PEARL, level);
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        try {
            AkumaSize.setBodySize(shooter, GROWTH, "test", 2.0);
            pearl.m_5602_(shooter);
            // Output is cleared so that the check for the sync packet only sees lines from this
            // spawn.
            Host.OUTPUT.clear();
            // Dev starts tracking the pearl as it is added, so his client is sent its scale.
            spawn(level, pearl);
            // The joined output is the failure message, showing which packets were sent.
            assertTrue(String.join("\n", Host.OUTPUT), Host.OUTPUT.contains("[packet] SyncSpawnScalePacket -> client"));

            // On the client the scale lands on the entity of that id and grows its box.
            Entity seen = client.m_6815_(pearl.m_19879_());
            assertTrue(String.valueOf(seen), seen instanceof ThrownEnderpearl && seen != pearl);
            AbilitiesTest.server(() -> {
                // Scale 3 is sent straight to Dev. On the client, 0.25 times 3 gives the width of
                // 0.75 asserted below.
                AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> dev), new SyncSpawnScalePacket(seen.m_19879_(), 3f));
                return null;
            });
            assertEquals(3f, AkumaSpawnSize.get(seen), 0f);
            assertEquals(0.75f, seen.m_20205_(), 1e-4f);

            // An unknown id is skipped.
            Host.OUTPUT.clear();
            AbilitiesTest.server(() -> {
                // -12345 matches no entity. The test passes only if no output line contains "not
                // delivered".
                AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> dev), new SyncSpawnScalePacket(-12345, 3f));
                return null;
            });
            assertFalse(String.join("\n", Host.OUTPUT), Host.OUTPUT.stream().anyMatch(line -> line.contains("not delivered")));
        } finally {
            // The pearl goes through m_146870_ in finally so that it leaves the shared level.
            pearl.m_146870_();
            AbilitiesTest.leave(shooter);
        }
    }

    /**
     * Size and an effect set on Dev on the server must show on his local player. Size is checked
     * after a tick, and the effect straight after the call.
     */
    @Test
    public void devsGrowthAndEffectsReachHisClientTwin() {
        ServerPlayer dev = Host.get().player();
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        MobEffect weakness = ModEffects.WATER_WEAKNESS.get();
        try {
            AkumaSize.setBodySize(dev, GROWTH, "test", 2.0);
            // Water weakness for 100 ticks at amplifier 0, long enough to still be active when
            // checked.
            AbilitiesTest.server(() -> dev.m_7292_(new MobEffectInstance(weakness, 100, 0)));
            assertTrue(local.m_21023_(weakness));
            Host.run("");
            assertEquals(2.0, local.m_21133_(AkumaAttributes.SIZE.get()), 1e-6);

            AkumaSize.clearBodySize(dev, GROWTH);
            AbilitiesTest.server(() -> dev.m_21195_(weakness));
            assertFalse(local.m_21023_(weakness));
            Host.run("");
            assertEquals(1.0, local.m_21133_(AkumaAttributes.SIZE.get()), 1e-6);
        } finally {
            // Repeated in finally so that Dev, shared with other tests, ends at size 1 with no
            // effect even on failure.
            AkumaSize.clearBodySize(dev, GROWTH);
            dev.m_21195_(weakness);
        }
    }
}
