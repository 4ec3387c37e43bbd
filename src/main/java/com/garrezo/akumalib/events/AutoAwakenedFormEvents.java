/*
 * Drives server-side reconciliation of automatic awakened forms from the per-entity tick event. It
 * filters to players and throttles the work to every tenth tick of each player's own tick count.
 */
package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.morph.AutoAwakenedForms;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Periodically reconciles the automatic awakened forms of players on the server.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AutoAwakenedFormEvents {

   /** How many ticks pass between two reconciliations. */
   private static final int EVERY = 10;

   private AutoAwakenedFormEvents() {}

   @SubscribeEvent
   public static void onBodyTick(LivingEvent.LivingTickEvent event) {
      LivingEntity body = event.getEntity();
      // Non-players and client-side worlds return before any work, so reconciliation runs only on
      // the server.
      if (!(body instanceof Player) || body.m_9236_().m_5776_()) {
         return;
      }
      // f_19797_ is the entity's own tick counter. Each player reconciles on its ticks 0, 10, 20
      // and so on, at its own offset from other players.
      if (body.f_19797_ % EVERY == 0) {
         AutoAwakenedForms.reconcile(body);
      }
   }
}
