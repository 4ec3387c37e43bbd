package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.abilities.CarryAbility;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * When a grabbed body strikes the body carrying it, the carrier's carry abilities holding that body
 * are told about the hit.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class CarryEvents {

   private CarryEvents() {}

   @SubscribeEvent
   public static void onLivingDamage(LivingDamageEvent event) {
      LivingEntity carried = event.getEntity();
      // Server only; zero or negative damage is not a strike.
      if (carried.m_9236_().f_46443_ || event.getAmount() <= 0) {
         return;
      }
      // The hit counts only when it comes from a living attacker that is itself grabbed.
      if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)
         || !attacker.m_21023_(ModEffects.GRABBED.get())) {
         return;
      }
      AbilityCapability.get(carried).ifPresent(data -> {
         for (IAbility ability : data.getEquippedAbilities()) {
            // Identity comparison: only a carry ability holding this exact attacker is told.
            if (ability instanceof CarryAbility carry && carry.carried() == attacker) {
               if (carry.onStruckByCarried(carried, event.getAmount())) {
                  return; // Stop at the first carry ability that handles the hit.
               }
            }
         }
      });
   }
}
