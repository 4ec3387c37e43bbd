package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.effects.AkumaStates;
import com.garrezo.akumalib.init.AkumaEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.supa.SpiderAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

/**
 * Keeps the metal body state on while the spider ability is active.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BaseModStateEvents {

   /** How many ticks pass between two checks. */
   private static final int EVERY = 5;

   private BaseModStateEvents() {}

   /** Whether the body is steel right now: the equipped spider ability is continuous. */
   public static boolean steel(LivingEntity body) {
      // An absent capability, or no equipped spider ability, reads as not steel.
      return AbilityCapability.get(body)
         .map(data -> (SpiderAbility) data.getEquippedAbility(SpiderAbility.INSTANCE.get()))
         .map(Ability::isContinuous)
         .orElse(false);
   }

   @SubscribeEvent
   public static void onBodyTick(LivingEvent.LivingTickEvent event) {
      LivingEntity body = event.getEntity();
      // Server only; the check runs on every fifth tick of the body's own counter.
      if (body.m_9236_().m_5776_() || body.f_19797_ % EVERY != 0) {
         return;
      }
      if (steel(body)) {
         // Held for 10 ticks, twice the check interval, so the state does not lapse between two
         // checks while the ability stays continuous.
         AkumaStates.hold(body, AkumaEffects.METAL_BODY.get(), 10);
      }
   }
}
