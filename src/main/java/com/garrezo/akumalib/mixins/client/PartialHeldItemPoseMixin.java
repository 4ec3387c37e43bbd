/*
 * Before MorphsHandler draws a held item on a partial-morph limb, re-poses that limb model from
 * the entity currently being rendered. The limb first takes its properties and humanoid poses from
 * the held-item layer's model. Its animation methods are then called with angles and swing values
 * computed from the attacker. BaseModClientState.drawingPartialMorph is set only for those two
 * calls and then restored.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.BaseModClientState;
import com.garrezo.akumalib.config.BaseModClientFixes;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.handlers.ability.MorphsHandler;

/**
 * Poses the partial limb from the held-item layer's model for this exact entity before the item is
 * drawn. Without it, the limb would keep the pose of whatever was rendered before.
 */
@Mixin(value = MorphsHandler.class, remap = false)
public abstract class PartialHeldItemPoseMixin {

    @Inject(method = "renderArmWithItem", at = @At("HEAD"))
    private static void akumalib$poseForThisEntity(ItemInHandLayer<LivingEntity, ? extends EntityModel<LivingEntity>> layer,
                                                   EntityModel<? extends LivingEntity> limb, LivingEntity attacker,
                                                   ItemStack heldItem, ItemDisplayContext transform,
                                                   HumanoidArm handSide, PoseStack poseStack,
                                                   MultiBufferSource bufferSource, int combinedLight,
                                                   CallbackInfo ci) {
        // Nothing is posed when the fix is off, the held stack is empty by m_41619_, or there is
        // no limb model.
        if (!BaseModClientFixes.clientState || heldItem.m_41619_() || limb == null) return;

        @SuppressWarnings("unchecked") EntityModel<LivingEntity> source = (EntityModel<LivingEntity>) limb;
        EntityModel<LivingEntity> model = layer.m_117386_();

        // Properties are copied from the layer's model into the limb first. For humanoid models the
        // poses are copied too.
        model.m_102624_(source);
        if (source instanceof HumanoidModel<?> sourceHumanoid && model instanceof HumanoidModel<LivingEntity> humanoid) {
            humanoid.m_102872_((HumanoidModel<LivingEntity>) sourceHumanoid);
        }

        float partialTicks = Minecraft.m_91087_().m_91296_();
        float bodyYaw = Mth.m_14189_(partialTicks, attacker.f_20884_, attacker.f_20883_);
        float headYaw = Mth.m_14189_(partialTicks, attacker.f_20886_, attacker.f_20885_);
        float netHeadYaw = Mth.m_14177_(headYaw - bodyYaw);
        // netHeadYaw is the head yaw relative to the body, passed through Mth.m_14177_; for
        // example, a bodyYaw of 10 and a headYaw of 30 give 20 before that call.
        float headPitch = Mth.m_14179_(partialTicks, attacker.f_19860_, attacker.m_146909_());

        // When noSwing holds, both swing values are zero, so the limb is animated without limb
        // swing.
        boolean noSwing = attacker.m_20159_() || !attacker.m_6084_();
        // The swing amount is capped at 1; a raw value of 1.4 is passed on as 1.0.
        float invSwingAmount = noSwing ? 0.0F : Math.min(1.0F, attacker.f_267362_.m_267711_(partialTicks));
        // When m_6162_ holds, the progress is tripled, so a raw 0.5 becomes 1.5.
        float invSwingProgress = noSwing ? 0.0F
                : attacker.f_267362_.m_267590_(partialTicks) * (attacker.m_6162_() ? 3.0F : 1.0F);

        // The previous flag value is saved and restored in finally, so a nested caller keeps its
        // own setting even if an animation call throws.
        boolean wasDrawingPartialMorph = BaseModClientState.drawingPartialMorph;
        BaseModClientState.drawingPartialMorph = true;
        try {
            source.m_6839_(attacker, invSwingProgress, invSwingAmount, partialTicks);
            // This second animation call receives the entity's age plus partialTicks as its time
            // argument, after m_6839_ has run.
            source.m_6973_(attacker, invSwingProgress, invSwingAmount, attacker.f_19797_ + partialTicks, netHeadYaw, headPitch);
        } finally {
            BaseModClientState.drawingPartialMorph = wasDrawingPartialMorph;
        }
    }

}
