/*
 * Renders a humanoid morph for players, and in first person draws the arm itself when the morph
 * model is a PlayerModel. The arm and sleeve parts are picked by the hand being drawn and painted
 * with the entity's texture. If an overlay is set, they are painted a second time with it. Any
 * other model type falls through to the PlayerMorphRenderer implementation.
 */
package com.garrezo.akumalib.api.renderers.morphs;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.renderers.morphs.PlayerMorphRenderer;

/**
 * Player morph renderer with an optional translucent overlay texture drawn over
 * the first person arm and sleeve.
 */
@OnlyIn(Dist.CLIENT)
public class MatterMorphRenderer extends PlayerMorphRenderer<LivingEntity, HumanoidModel<LivingEntity>> {

   /**
    * Null means no overlay pass: the first person arm and sleeve get only the entity's texture.
    */
   @Nullable
   private final ResourceLocation overlay;

   public MatterMorphRenderer(EntityRendererProvider.Context context, MorphInfo morphInfo,
         HumanoidModel<LivingEntity> model, boolean thirdPersonModel, @Nullable ResourceLocation overlay) {
      super(context, morphInfo, model, thirdPersonModel);
      this.overlay = overlay;
   }

   /**
    * When the morph model is a player model, resets its arm animation, then renders
    * the arm and its sleeve with the entity's texture and the overlay on top of both.
    */
   @Override
   public void renderFirstPersonLimb(LivingEntity entity, ItemStack itemStack, PoseStack poseStack,
         MultiBufferSource bufferSource, int packedLight, HumanoidArm arm, Optional<AbilityOverlay> abilityOverlay,
         float swingProgress, float equipProgress, boolean slim) {
      if (this.m_7200_() instanceof PlayerModel modelPart) {
         // Zeroes these fields and runs m_6973_ with all-zero inputs before the parts are read, so
         // the arm is posed from a reset state rather than from values left by an earlier render.
         modelPart.f_102608_ = 0.0F;
         modelPart.f_102817_ = false;
         modelPart.f_102818_ = 0.0F;
         modelPart.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
         ModelPart limb = arm == HumanoidArm.RIGHT ? modelPart.f_102811_ : modelPart.f_102812_;
         ModelPart sleeve = arm == HumanoidArm.RIGHT ? modelPart.f_103375_ : modelPart.f_103374_;
         limb.f_104207_ = true;
         sleeve.f_104207_ = true;
         limb.f_104203_ = 0.0F;
         sleeve.f_104203_ = 0.0F;
         ResourceLocation skin = this.m_5478_(entity);
         // Limb and sleeve use different render types on the same skin; the sleeve shares
         // m_110473_ with the overlay pass below.
         limb.m_104301_(poseStack, bufferSource.m_6299_(RenderType.m_110446_(skin)), packedLight,
               OverlayTexture.f_118083_);
         sleeve.m_104301_(poseStack, bufferSource.m_6299_(RenderType.m_110473_(skin)), packedLight,
               OverlayTexture.f_118083_);
         // The overlay is drawn after both base passes with the same light, so it lies over the
         // skin on arm and sleeve alike.
         if (this.overlay != null) {
            limb.m_104301_(poseStack, bufferSource.m_6299_(RenderType.m_110473_(this.overlay)), packedLight,
                  OverlayTexture.f_118083_);
            sleeve.m_104301_(poseStack, bufferSource.m_6299_(RenderType.m_110473_(this.overlay)), packedLight,
                  OverlayTexture.f_118083_);
         }
         // Returns so the inherited implementation below is not run for player models.
         return;
      }
      // Reached only for models that are not a PlayerModel; every argument is passed through
      // unchanged.
      super.renderFirstPersonLimb(entity, itemStack, poseStack, bufferSource, packedLight, arm, abilityOverlay,
            swingProgress, equipProgress, slim);
   }
}
