/*
 * After MorphRenderer sets up its model properties, sets both arm poses on a humanoid morph model
 * from what the entity holds and uses. Each hand's pose comes from akumalib$pose. The poses are
 * then assigned to the model's arm fields by the entity's m_5737_ side, so a left-sided entity
 * gets them swapped.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.renderers.morphs.MorphRenderer;

@Mixin(value = MorphRenderer.class, remap = false)
public abstract class MorphRendererArmPoseMixin {

    @Inject(method = "setModelProperties", at = @At("TAIL"))
    private void akumalib$armPoses(LivingEntity entity, CallbackInfo ci) {
        if (!BaseModClientFixes.clientState) return;

        Object self = this;
        // Non-humanoid morph models have no arm pose fields, so they are left alone.
        if (!(((LivingEntityRenderer<?, ?>) self).m_7200_() instanceof HumanoidModel<?> model)) return;

        HumanoidModel.ArmPose mainHand = akumalib$pose(entity, InteractionHand.MAIN_HAND);
        HumanoidModel.ArmPose offHand  = akumalib$pose(entity, InteractionHand.OFF_HAND);
        // When the main-hand pose reports true for m_102897_, the off-hand pose is reduced to
        // EMPTY or ITEM, which overrides any special pose computed for it.
        if (mainHand.m_102897_()) {
            offHand = entity.m_21206_().m_41619_() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
        }

        // With m_5737_ RIGHT, the main-hand pose goes to f_102816_; otherwise it goes to
        // f_102815_, so the poses follow the arm rather than the hand.
        boolean rightDominant = entity.m_5737_() == HumanoidArm.RIGHT;
        model.f_102816_ = rightDominant ? mainHand : offHand;
        model.f_102815_ = rightDominant ? offHand : mainHand;
    }

    /**
     * Picks a pose in priority order: EMPTY for an empty stack; then the item's UseAnim pose while
     * this hand is the one in use; else a loaded crossbow's hold pose; and otherwise the item's
     * client extension pose, falling back to ITEM when that returns null.
     */
    private static HumanoidModel.ArmPose akumalib$pose(LivingEntity entity, InteractionHand hand) {
        ItemStack stack = entity.m_21120_(hand);
        if (stack.m_41619_()) return HumanoidModel.ArmPose.EMPTY;

        // Only an active use of this same hand, with a positive m_21212_ count, maps the UseAnim
        // to a pose.
        if (entity.m_7655_() == hand && entity.m_21212_() > 0) {
            UseAnim anim = stack.m_41780_();
            switch (anim) {
                case BLOCK:      return HumanoidModel.ArmPose.BLOCK;
                case BOW:        return HumanoidModel.ArmPose.BOW_AND_ARROW;
                case SPEAR:      return HumanoidModel.ArmPose.THROW_SPEAR;
                case CROSSBOW:   return HumanoidModel.ArmPose.CROSSBOW_CHARGE;
                case SPYGLASS:   return HumanoidModel.ArmPose.SPYGLASS;
                case TOOT_HORN:  return HumanoidModel.ArmPose.TOOT_HORN;
                case BRUSH:      return HumanoidModel.ArmPose.BRUSH;
                // UseAnim values without a listed pose, such as eating, fall through to the client
                // extension lookup below.
                default:         break;
            }
        } else if (!entity.f_20911_ && stack.m_41720_() instanceof CrossbowItem && CrossbowItem.m_40932_(stack)) {
            return HumanoidModel.ArmPose.CROSSBOW_HOLD;
        }

        HumanoidModel.ArmPose custom = IClientItemExtensions.of(stack).getArmPose(entity, hand, stack);
        return custom != null ? custom : HumanoidModel.ArmPose.ITEM;
    }

}
