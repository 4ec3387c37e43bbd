package com.garrezo.akumalib.util;

import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Records the areas an ability of one user reaches, in absolute blocks, for the size test:
 * search radii, the farthest changed block and size changes.
 */
public final class SizeAreas {
   private static volatile boolean recording;
   private static @Nullable LivingEntity user;
   private static @Nullable Record record;

   private SizeAreas() {
   }

   /** What an ability has reached since recording started, in absolute blocks. */
   public static final class Record {
      /** Search radii the ability used. */
      public final TreeSet<Double> radii = new TreeSet<>();
      /** Horizontal distance from the user of the farthest changed block. */
      public double blocks;
      /** Size changes reported while recording, as from->to. */
      public final TreeSet<String> grown = new TreeSet<>();
   }

   /** Starts recording for the given user. */
   public static void start(LivingEntity entity) {
      user = entity;
      record = new Record();
      recording = true;
   }

   /** Stops recording and returns what was recorded, or an empty record. */
   public static Record stop() {
      recording = false;
      Record result = record;
      user = null;
      record = null;
      return result == null ? new Record() : result;
   }

   private static boolean inAbility() {
      // Only calls made inside an ability of the recorded user count.
      return recording && user != null && AbilityContext.user() == user;
   }

   /**
    * Records a search box as a radius: half its larger horizontal size, less the user's width when
    * the box holds the user's position.
    */
   public static void search(AABB aabb) {
      if (!inAbility()) return;
      // Boxes that only touch the user are not searches.
      if (AbilityContext.isTouch(aabb, user)) return;
      double reach = Math.max(aabb.m_82362_(), aabb.m_82385_());
      // A box around the user includes the user's own width; take it out.
      if (aabb.m_82390_(user.m_20182_().m_82520_(0, 0.1, 0)))
         reach -= user.m_20205_();
      // Half the size, rounded to a tenth.
      record.radii.add(Math.round(reach * 5) / 10.0);
   }

   /**
    * Records a size change from one value to another.
    */
   public static void grown(double from, double to) {
      if (inAbility())
         record.grown.add(Math.round(from * 10) / 10.0 + "->" + Math.round(to * 10) / 10.0);
   }

   /** Records the horizontal distance from the user of a block changed by the ability. */
   public static void block(BlockPos pos) {
      if (!inAbility()) return;
      // The + 0.5 measures from the block's centre; height is left out, so only horizontal reach
      // counts.
      double dx = pos.m_123341_() + 0.5 - user.m_20185_();
      double dz = pos.m_123343_() + 0.5 - user.m_20189_();
      // Only the farthest block is kept, and the value never goes down while recording.
      record.blocks = Math.max(record.blocks, Math.sqrt(dx * dx + dz * dz));
   }
}
