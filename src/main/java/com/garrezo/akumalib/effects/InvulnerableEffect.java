package com.garrezo.akumalib.effects;

import net.minecraft.world.effect.MobEffectCategory;

import xyz.pixelatedw.mineminenomi.effects.BaseEffect;

/**
 * Marks its holder as out of reach of the library's ability hits; EffectsHelper.isInvulnerable
 * reads it.
 */
public class InvulnerableEffect extends BaseEffect {

   public InvulnerableEffect() {
      super(MobEffectCategory.BENEFICIAL, 0xFFFFFF);
   }
}
