/*
 * Tags an entity with a state through an effect that both render hooks suppress and whose removal
 * check always answers false. Its client display extensions come from MarkerEffect.shownAsAsked
 * instead of the defaults.
 */
package com.garrezo.akumalib.effects;

import com.garrezo.akumalib.api.effects.MarkerEffect;

import java.util.function.Consumer;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

import xyz.pixelatedw.mineminenomi.effects.BaseEffect;

/**
 * A neutral, colourless state effect: hidden from the inventory and the HUD, and not removable.
 */
public class StateEffect extends BaseEffect {

   public StateEffect() {
      super(MobEffectCategory.NEUTRAL, 0);
   }

   @Override
   public boolean shouldRender(MobEffectInstance effect) {
      return false;
   }

   @Override
   public boolean shouldRenderHUD(MobEffectInstance effect) {
      return false;
   }

   public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
      // Whatever client display the MarkerEffect extension gives, shouldRender and shouldRenderHUD
      // above still return false for every instance.
      consumer.accept(MarkerEffect.shownAsAsked(this));
   }

   public boolean isRemoveable() {
      return false;
   }
}
