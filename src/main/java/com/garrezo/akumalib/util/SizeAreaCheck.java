package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.morph.FormSizes;
import com.garrezo.akumalib.events.SizeBonuses;
import com.garrezo.akumalib.init.AkumaAttributes;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Runs each ability once for a man (size 1) and once for a body x4 and compares the search radii
 * and block reach recorded by SizeAreas. Areas that do not grow with their user, abilities that
 * could not run and abilities that ran too slowly are written to size-areas.txt.
 */
public final class SizeAreaCheck {
   private static final int RUN = 42;
   private static final int FLOOR = 10;
   private static final long ABILITY_MILLIS = 5_000L;
   // Past this the sweep stops and writes what it got so far.
   private static final long SWEEP_MILLIS = 9 * 60_000L;
   // Results of one run call, keyed by filter and slice.
   private static final class Part {
      final TreeMap<String, String> raw = new TreeMap<>(); // areas that do not grow with the user
      final List<String> notRun = new ArrayList<>(); // abilities that could not run
      final List<String> slow = new ArrayList<>(); // abilities over the time budget
      final List<String> seen = new ArrayList<>(); // everything measured, to review by hand
      int measured;
      String stopped;
   }
   private static final TreeMap<String, Part> PARTS = new TreeMap<>();

   private static String num(double v) {
      return String.format(Locale.ROOT, "%.1f", v);
   }

   private SizeAreaCheck() {
   }

   /** Runs the whole ability registry. */
   public static void run(GameTestHelper helper, @Nullable String filterNamespace) {
      run(helper, filterNamespace, 1, 1);
   }

   /**
    * Runs one slice of the ability registry, sorted by registry key.
    */
   public static void run(GameTestHelper helper, @Nullable String filterNamespace, int part, int parts) {
      List<AbilityCore<?>> all = new ArrayList<>();
      for (AbilityCore<?> core : WyRegistry.ABILITIES.get().getValues()) {
         if (core.getRegistryKey() != null && !AkumaSize.isExempt(core)
               && (filterNamespace == null || filterNamespace.equals(core.getRegistryKey().m_135827_()))) {
            all.add(core);
         }
      }
      all.sort((a, b) -> a.getRegistryKey().toString().compareTo(b.getRegistryKey().toString()));
      // Slice bounds use integer division so consecutive parts meet exactly: with 10 cores and 3
      // parts, part 1 is 0..3, part 2 is 3..6, part 3 is 6..10. The sort above keeps slices stable
      // between runs.
      List<AbilityCore<?>> cores = all.subList(all.size() * (part - 1) / parts, all.size() * part / parts);
      Part parted = new Part();
      // The key joins namespace and slice, so a null filter gives "null 1/3"; running the same
      // slice again replaces its earlier part.
      synchronized (PARTS) { PARTS.put(filterNamespace + " " + part + "/" + parts, parted); }
      BlockPos origin = helper.m_177449_(new BlockPos(2, 2, 2));
      ServerLevel level = helper.m_177100_();
      // Forced chunks farther than two chunks from the test are unforced during the sweep and
      // forced again when it ends.
      ChunkPos center = new ChunkPos(origin);
      List<ChunkPos> staying = new ArrayList<>();
      for (long packed : level.m_8902_().toLongArray()) {
         ChunkPos pos = new ChunkPos(packed);
         if (Math.abs(pos.f_45578_ - center.f_45578_) > 2 || Math.abs(pos.f_45579_ - center.f_45579_) > 2) {
            level.m_8602_(pos.f_45578_, pos.f_45579_, false);
            staying.add(pos);
         }
      }

      // Both runs are kept until phase 1 ends, because judge needs the man's record next to the
      // body's.
      final Run[] runs = {null, null}; // 0=man, 1=x4
      // Results go into this call's part.
      TreeMap<String, String> raw = parted.raw;
      List<String> notRun = parted.notRun;
      List<String> slow = parted.slow;
      List<String> seen = parted.seen;
      List<String> problems = new ArrayList<>();
      int[] measured = {0};
      // i[0] is the ability index, i[1] the phase (0 man, 1 body x4) and i[2] the tick within the
      // phase, from 0 to RUN - 1.
      int[] i = {0, 0, 0}; // ability, phase, tick
      long[] t = {System.currentTimeMillis(), 0};
      String[] stopped = {null};
      boolean[] done = {false};
      helper.m_177423_(() -> {
         if (done[0]) return; // already finished
         long now = System.currentTimeMillis();
         if (i[0] < cores.size() && now - t[0] > SWEEP_MILLIS) {
            stopped[0] = "the sweep took over 9 min, stopped at " + cores.get(i[0]).getRegistryKey()
               + " (" + i[0] + " of " + cores.size() + ")";
            // A run only needs stopping if it started this phase; at tick 0 its player may not
            // exist yet.
            if (runs[i[1]] != null && i[2] > 0) runs[i[1]].stop();
            // Jumping the index to the end makes the branch below finish on this same tick.
            i[0] = cores.size();
         }
         if (i[0] >= cores.size()) {
            done[0] = true;
            // The far chunks unforced before the sweep are forced again exactly once, since
            // done[0] blocks any later pass.
            staying.forEach(pos -> level.m_8602_(pos.f_45578_, pos.f_45579_, true));
            parted.measured = measured[0];
            parted.stopped = stopped[0];
            try {
               // Writing merges every part recorded so far, so each slice rewrites the whole file
               // with all results to date.
               write();
            } catch (Exception e) {
               helper.m_177284_("could not write size-areas.txt: " + e);
            }
            if (stopped[0] != null) helper.m_177284_(stopped[0]);
            else if (measured[0] == 0) helper.m_177284_("no ability ran: the test proves nothing");
            else if (!problems.isEmpty())
               helper.m_177284_(problems.size() + " abilities with a raw area or too slow, first: " + problems.get(0));
            else helper.m_177412_();
            return;
         }
         AbilityCore<?> core = cores.get(i[0]);
         int phase = i[1], tick = i[2];
         // The budget covers both phases of one ability, so a slow man run leaves less time for
         // the body x4.
         if (phase == 0 && tick == 0) t[1] = 0; // the per-ability time budget starts here
         try {
            if (tick == 0) {
               // Phase 0 runs the ability at size 1, phase 1 at size 4.
               runs[phase] = new Run(core, phase == 0 ? 1.0 : 4.0);
               runs[phase].start(helper, origin);
            } else if (tick == RUN - 1) {
               runs[phase].stop();
               if (phase == 1) {
                  judge(core, runs[0], runs[1], raw, notRun, problems, measured);
                  if (runs[0].record != null && runs[1].record != null && !runs[0].refused && !runs[1].refused)
                     seen.add(core.getRegistryKey() + " | " + runs[0].record.radii + " " + num(runs[0].record.blocks)
                           + " | " + runs[1].record.radii + " " + num(runs[1].record.blocks)
                           + (runs[1].record.grown.isEmpty() ? "" : " | grown by the ability context " + runs[1].record.grown)
                           + (runs[0].form.isEmpty() ? "" : " | in " + runs[0].form));
               }
            } else {
               runs[phase].tick();
            }
         } catch (Throwable e) {
            // Recording is cleared even when the run had not started it, so the next run begins
            // with no user.
            SizeAreas.stop();
            if (runs[phase] != null) { runs[phase].refused = true; runs[phase].why = "error " + e.getClass().getSimpleName(); }
         }
         long ms = t[1] += System.currentTimeMillis() - now;
         // A slow ability is dropped with both phases skipped and is never judged, so it appears
         // only in the slow list.
         if (tick < RUN - 1 && ms > ABILITY_MILLIS) {
            runs[phase].stop();
            slow.add(core.getRegistryKey() + " | " + ms + " ms by tick " + tick + " of the "
                  + (phase == 0 ? "man" : "body x4"));
            // Slow abilities in strict namespaces fail the test.
            if (SizeGuard.STRICT.contains(core.getRegistryKey().m_135827_()))
               problems.add(core.getRegistryKey() + " (too slow)");
            i[0]++;
            i[1] = 0;
            i[2] = 0;
         } else if (++i[2] == RUN) {
            i[2] = 0;
            if (++i[1] == 2) {
               i[1] = 0;
               i[0]++;
            }
         }
      });
   }

   /** Merges all parts run so far into size-areas.txt. */
   private static void write() throws IOException {
      Part total = new Part();
      List<String> notes = new ArrayList<>();
      List<String> who = new ArrayList<>();
      synchronized (PARTS) {
         for (Map.Entry<String, Part> entry : PARTS.entrySet()) {
            Part p = entry.getValue();
            total.raw.putAll(p.raw);
            total.notRun.addAll(p.notRun);
            total.slow.addAll(p.slow);
            total.seen.addAll(p.seen);
            total.measured += p.measured;
            // Only parts that hit the sweep limit add a line naming where they stopped.
            if (p.stopped != null) who.add("# part " + entry.getKey() + ": " + p.stopped);
         }
         notes.add("# Areas that do not grow with their user (#664): raw search radii and block areas. "
            + total.measured + " abilities measured, " + total.raw.size() + " with a raw area, "
            + total.notRun.size() + " not run, " + total.slow.size() + " too slow. "
            + "Strict namespaces: " + SizeGuard.STRICT + ". Parts run: " + PARTS.keySet());
      }
      notes.addAll(who);
      total.raw.forEach((key, why) -> notes.add(key + " | " + why));
      notes.add("");
      notes.add("# Too slow (stopped after " + ABILITY_MILLIS + " ms, #757):");
      notes.addAll(total.slow);
      notes.add("");
      notes.add("# Not run (their user may not use them in the test):");
      notes.addAll(total.notRun);
      notes.add("");
      notes.add("# Measured: search radii and block reach, man | body x4:");
      notes.addAll(total.seen);
      // The path is relative, so the file lands in the server's working directory.
      Files.write(Path.of("size-areas.txt"), notes);
   }

   /** Compares the man and the body x4 runs and records the areas that did not grow. */
   private static void judge(AbilityCore<?> core, Run man, Run body, TreeMap<String, String> raw,
                             List<String> notRun, List<String> problems, int[] measured) {
      String key = String.valueOf(core.getRegistryKey());
      if (man.refused || body.refused || man.record == null || body.record == null) {
         // Only the man's reason is shown when both runs refused.
         notRun.add(key + " | " + (man.refused ? man.why : body.why));
         return;
      }
      measured[0]++;
      List<String> why = new ArrayList<>();
      // A radius found at both sizes, with no doubled one for the body x4, did not grow.
      for (double radius : man.record.radii) {
         // Radii under half a block or of 48 and more are skipped, so the small touch boxes and
         // the large fixed scans never count.
         if (radius < 0.5 || radius >= 48) continue;
         // Only a radius the body x4 also used is suspect; a radius that changed at x4 already
         // grew.
         if (!body.record.radii.contains(radius)) continue;
         double grown = radius * 2.0;
         // With a man radius of 3.0, a body x4 radius anywhere from 5.8 to 6.2 counts as grown.
         if (body.record.radii.subSet(grown - 0.2, grown + 0.2).isEmpty())
            why.add("search radius " + num(radius));
      }
      // Block reach of the body x4 should be at least half again that of the man.
      if (man.record.blocks >= 1 && body.record.blocks > 0 && body.record.blocks < man.record.blocks * 1.5)
         why.add("blocks changed up to " + num(man.record.blocks) + " for a man, " + num(body.record.blocks) + " for a body x4");
      else if (man.record.blocks >= 1 && body.record.blocks == 0)
         why.add("blocks changed up to " + num(man.record.blocks) + " for a man, none for a body x4 (did it fire? check by hand)");
      if (!why.isEmpty()) {
         raw.put(key, String.join("; ", why)
            + " (man radii " + man.record.radii + ", x4 radii " + body.record.radii + ")");
         // Only strict namespaces fail the test; others are listed in size-areas.txt.
         if (SizeGuard.STRICT.contains(core.getRegistryKey().m_135827_()))
            problems.add(key);
      }
   }

   /**
    * Creates a test player whose connection drops every packet.
    */
   private static ServerPlayer silent(ServerLevel level, String name, Vec3 pos) {
      // A name-based UUID gives the same id for the same size on every run: "area-1.0" for the
      // man, "area-4.0" for the body.
      UUID uuid = UUID.nameUUIDFromBytes(("akumalib:" + name).getBytes(StandardCharsets.UTF_8));
      ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(uuid, name));
      player.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
      // The listener links itself to the player; the overridden send method discards every
      // outgoing packet, so the fake connection needs no socket.
      new ServerGamePacketListenerImpl(level.m_7654_(),
         new Connection(PacketFlow.SERVERBOUND) {
            @Override
            public void m_243124_(Packet<?> packet, @Nullable PacketSendListener listener) {
            }
         }, player);
      return player;
   }

   /**
    * One use of an ability by a test player of a given size: size, fruit, unlock and equip, then
    * canUse and the use itself.
    */
   private static final class Run {
      final AbilityCore<?> core;
      final double size;
      ServerPlayer player;
      Ability ability;
      boolean refused;
      String why = "";
      SizeAreas.Record record;
      String form = "";

      Run(AbilityCore<?> core, double size) {
         this.core = core;
         this.size = size;
      }

      void start(GameTestHelper helper, BlockPos origin) {
         floor(helper.m_177100_(), origin);
         player = silent(helper.m_177100_(), "area-" + size, Vec3.m_82539_(origin));
         player.m_143403_(GameType.CREATIVE);
         player.m_21051_(AkumaAttributes.SIZE.get()).m_22100_(size);
         // The size attribute must be set before the dimensions are refreshed, or the player keeps
         // its size-1 box.
         player.m_6210_(); // refreshes the dimensions at the new size
         // Gives the player the fruit that holds this ability.
         for (var item : ForgeRegistries.ITEMS.getValues())
            if (item instanceof AkumaNoMiItem fruit
               && fruit.getAbilities().contains(core)) {
               DevilFruitCapability.get(player)
                  .ifPresent(df -> df.setDevilFruit(fruit));
               break;
            }
         Object created = core.createAbility();
         if (!(created instanceof Ability ability)) {
            refused = true;
            why = "not an Ability";
            return;
         }
         this.ability = ability;
         SizeBonuses.applyTo(player, ability);
         AbilityCapability.get(player).ifPresent(abd -> {
            abd.addUnlockedAbility(core, AbilityUnlock.COMMAND);
            abd.setEquippedAbility(0, ability);
         });
         var r = ability.canUse(player);
         // If canUse fails, try the morphs of the ability's namespace one by one and keep the
         // first one that lets the ability be used.
         if (r.isFail()) {
            var fruit = DevilFruitCapability.get(player).orElse(null);
            if (fruit != null) {
               for (MorphInfo form : WyRegistry.MORPHS.get().getValues()) {
                  if (form.getKey() == null || !form.getKey().m_135827_().equals(core.getRegistryKey().m_135827_()))
                     continue;
                  // A morph that does not let the ability be used is removed again, so at most one
                  // morph stays on the player.
                  fruit.addMorph(form);
                  if (!ability.canUse(player).isFail()) { this.form = form.getKey().m_135815_(); break; }
                  fruit.removeMorph(form);
               }
               // This runs even when no morph helped, so the last canUse result is the one kept in
               // r.
               FormSizes.update(player);
               player.m_6210_(); // refreshes the dimensions at the new size
               SizeBonuses.applyTo(player, ability);
               r = ability.canUse(player);
            }
         }
         if (r.isFail()) {
            refused = true;
            why = r.getMessage() == null ? "refused" : r.getMessage().getString();
            return;
         }
         // Recording starts just before the use, so the setup above is never recorded.
         SizeAreas.start(player);
         ability.dispatchUseEvents(player);
      }

      void tick() {
         if (!refused && ability != null) ability.tick(player);
      }

      void stop() {
         // A refused run never started recording, so its record stays null and judge lists it as
         // not run.
         if (!refused) record = SizeAreas.stop();
         if (player != null) player.m_146870_(); // removes the test player
      }
   }

   /** Lays a stone floor around the origin and clears the air above it. */
   private static void floor(ServerLevel level, BlockPos origin) {
      for (int x = -FLOOR; x <= FLOOR; x++)
         for (int z = -FLOOR; z <= FLOOR; z++) {
            // Flag 2 sends the change to clients without block updates, so nearby blocks do not
            // react to the new floor.
            level.m_7731_(origin.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_(), 2);
            for (int y = 0; y <= 8; y++)
               level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 2);
         }
   }
}
