/*
 * Listens to the pre-gain doriki event and multiplies rewards from NPC and player kills by the
 * summed bonuses of the entity's DorikiGainEffect instances. Other sources, and zero or negative
 * amounts, pass through unchanged.
 */
package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.effects.DorikiGainEffect;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent;

/**
 * Raises the doriki gained from kills by the bonuses of the active {@link DorikiGainEffect}s.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DorikiGainEvents {

   private DorikiGainEvents() {}

   @SubscribeEvent
   public static void dorikiGained(DorikiEvent.Pre event) {
      // && binds tighter than ||, so the source test returns only when the source is neither kill
      // type.
      if (event.getDoriki() <= 0
         || event.getSource() != StatChangeSource.KILL_NPC && event.getSource() != StatChangeSource.KILL_PLAYER) {
         return;
      }

      // The bonuses of several effects add up.
      double bonus = 0.0;
      for (MobEffectInstance instance : event.getEntity().m_21220_()) {
         if (instance.m_19544_() instanceof DorikiGainEffect growing) {
            // Each effect's bonus depends on its amplifier.
            bonus += growing.getBonus(instance.m_19564_());
         }
      }
      // A total of zero or less leaves the amount as it is.
      if (bonus > 0) {
         // Two effects giving 0.25 and 0.5 make a bonus of 0.75, so 40 doriki becomes 40 × 1.75 =
         // 70.
         event.setDoriki(event.getDoriki() * (1 + bonus));
      }
   }
}
