/*
 * Renders a player morph on top of MorphRenderer: after the base setup it passes a
 * HumanoidArmorLayer to m_115326_ when both armor models are supplied, and in every case registers
 * the smoke layer through AwakenZoanSmokeLayer.addOnce.
 */
package com.garrezo.akumalib.api.renderers.morphs;

import com.garrezo.akumalib.renderers.layers.AwakenZoanSmokeLayer;

import javax.annotation.Nullable;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.models.morphs.armors.MorphArmorModel;
import xyz.pixelatedw.mineminenomi.renderers.morphs.MorphRenderer;

public class AwakenZoanMorphRenderer<T extends AbstractClientPlayer, M extends EntityModel<T> & ArmedModel & HeadedModel>
      extends MorphRenderer<T, M> {

   public AwakenZoanMorphRenderer(EntityRendererProvider.Context context, MorphInfo morphInfo, M model,
         @Nullable MorphArmorModel<T> innerArmorModel, @Nullable MorphArmorModel<T> outerArmorModel) {
      super(context, morphInfo, model);
      // Both armor models are required; if either is null the morph gets no armor layer at all,
      // not one built from the model that is present.
      if (innerArmorModel != null && outerArmorModel != null) {
         this.m_115326_(
               new HumanoidArmorLayer(this, innerArmorModel, outerArmorModel, context.m_266367_()));
      }
      // Runs whether or not an armor layer was added, and hands this renderer itself to addOnce.
      AwakenZoanSmokeLayer.addOnce(context, this);
   }
}
