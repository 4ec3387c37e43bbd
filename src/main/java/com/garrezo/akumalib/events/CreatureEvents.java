package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.entities.creatures.CatchableCreature;
import com.garrezo.akumalib.api.entities.creatures.CreatureSpawns;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hooks for catchable creatures: the spawn data reload listener, startling perched creatures when
 * their block is broken, and ticking the spawns on each server level.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CreatureEvents {

   private CreatureEvents() {}

   @SubscribeEvent
   public static void addReloadListeners(AddReloadListenerEvent event) {
      event.addListener(CreatureSpawns.INSTANCE);
   }

   /**
    * Breaking the block a creature is perched on, or a block right above or below it, startles the
    * creature.
    */
   @SubscribeEvent
   public static void blockBroken(BlockEvent.BreakEvent event) {
      // Client-side breaks are ignored; startling is decided only on the server.
      if (!(event.getLevel() instanceof ServerLevel level)) {
         return;
      }
      BlockPos where = event.getPos();
      // The box, grown by 2 around the broken block, gathers nearby perched creatures; the column
      // test that follows narrows them down.
      for (CatchableCreature perched : level.m_6443_(CatchableCreature.class,
         new AABB(where).m_82400_(2), CatchableCreature::isPerched)) {
         var perch = perched.getPerchBlock();
         // Same x and z, and y within one: the perch block itself or the block directly above or
         // below it.
         if (perch != null && perch.m_123341_() == where.m_123341_() && perch.m_123343_() == where.m_123343_()
            && Math.abs(perch.m_123342_() - where.m_123342_()) <= 1) {
            // The breaking player is passed as the cause of the startle.
            perched.startle(event.getPlayer());
         }
      }
   }

   /** Ticks the creature spawns at the end of every server level tick. */
   @SubscribeEvent
   public static void levelTick(net.minecraftforge.event.TickEvent.LevelTickEvent event) {
      // Once per server level tick, at the END phase; clients and the START phase are skipped.
      if (event.phase == net.minecraftforge.event.TickEvent.Phase.END && event.level instanceof ServerLevel level) {
         CreatureSpawns.tick(level);
      }
   }
}
