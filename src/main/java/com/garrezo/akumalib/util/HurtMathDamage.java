/*
 * Passes damage details between hooks through static fields, one victim and source pair at a time.
 * dealing or through records the pair, and take hands back the recorded value once. stepped
 * reports whether through ran for the pair, and forget clears every pair. Matching is by
 * reference, so the same victim and source objects must be used throughout.
 */
package com.garrezo.akumalib.util;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPBossEntity;
import xyz.pixelatedw.mineminenomi.handlers.ability.ComponentsHandler;

public final class HurtMathDamage {
   @Nullable
   private static LivingEntity target;
   @Nullable
   private static DamageSource source;
   private static float result;
   @Nullable
   private static LivingEntity steppedTarget;
   @Nullable
   private static DamageSource steppedSource;

   private HurtMathDamage() {
   }

   public static void dealing(LivingEntity victim, DamageSource damageSource) {
      // NaN marks a pair that was seen but has no computed amount yet, so take can return NaN.
      keep(victim, damageSource, Float.NaN);
   }

   public static float through(LivingEntity victim, DamageSource damageSource, float original) {
      // The amount is first run through the damage-taken components, and that bridged value is
      // what take later returns.
      float bridged = ComponentsHandler.handleDamageTakenComponents(victim, damageSource, original, DamageTakenComponent.DamageState.DAMAGE);
      keep(victim, damageSource, bridged);
      steppedTarget = victim;
      steppedSource = damageSource;
      // For a boss with a positive ceiling, damage above the ceiling is cut to a third. For
      // example, bridged 30 with ceiling 12 gives an excess of 18, so the result is 12 + 6 = 18.
      // This branch returns a value built from bridged, so component changes are kept.
      if (victim instanceof OPBossEntity boss && boss.getDamageCeiling() > 0.0F && bridged > boss.getDamageCeiling()) {
         float excess = bridged - boss.getDamageCeiling();
         return bridged - excess + excess / 3.0F;
      } else {
         return bridged;
      }
   }

   @Nullable
   public static Float take(LivingEntity victim, DamageSource damageSource) {
      // A match clears target and source, so a second take for the same pair returns null. The
      // stepped pair is left in place.
      if (target == victim && source == damageSource) {
         target = null;
         source = null;
         return result;
      } else {
         return null;
      }
   }

   public static boolean stepped(LivingEntity victim, DamageSource damageSource) {
      return steppedTarget == victim && steppedSource == damageSource;
   }

   public static void forget() {
      target = null;
      source = null;
      steppedTarget = null;
      steppedSource = null;
   }

   private static void keep(LivingEntity victim, DamageSource damageSource, float value) {
      target = victim;
      source = damageSource;
      result = value;
   }
}
