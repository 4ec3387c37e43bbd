/*
 * Widens captain and fluffy cape models when the wearer has some other chest item. At the end of
 * setupAnim, each model instance records in akumalib$overTop whether the entity's chest slot holds
 * an item whose armour model is not one of these capes. In renderToBuffer, right after the cape
 * copies another part, that flag and the clothes fix decide whether the cape's width and depth
 * scales are multiplied. The flag keeps the value from the last setupAnim call, so setupAnim must
 * run before renderToBuffer for it to match the entity being drawn.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModClientFixes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.init.ModArmors;
import xyz.pixelatedw.mineminenomi.models.armors.CaptainCapeModel;
import xyz.pixelatedw.mineminenomi.models.armors.FluffyCapeModel;

/**
 * When a captain or fluffy cape is worn over another chest piece, the cape is scaled up in
 * width and depth so it clears that piece.
 */
@Mixin(value = {CaptainCapeModel.class, FluffyCapeModel.class}, remap = false)
public abstract class CapeModelsMixin {

    // Multipliers applied to the cape part: for example, a width scale of 1.0 becomes 1.08, and a
    // depth scale of 1.0 becomes 1.3.
    @Unique private static final float WIDTH = 1.08F;
    @Unique private static final float DEPTH = 1.3F;

    @Shadow(remap = false) @Final private ModelPart cape;

    // Rewritten on each setupAnim call; it is false when the entity is null.
    @Unique private boolean akumalib$overTop;

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("RETURN"), remap = true)
    private void akumalib$wearer(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo callback) {
        akumalib$overTop = entity != null && akumalib$wearsTop(entity);
    }

    @Inject(method = "renderToBuffer", remap = true, at = @At(value = "INVOKE", shift = At.Shift.AFTER, target = "Lnet/minecraft/client/model/geom/ModelPart;copyFrom(Lnet/minecraft/client/model/geom/ModelPart;)V"))
    private void akumalib$clearOfTheTop(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, CallbackInfo callback) {
        if (BaseModClientFixes.clothes && akumalib$overTop) {
            // The scales are multiplied rather than assigned, so the result depends on their
            // values after copyFrom.
            cape.f_233553_ *= WIDTH;
            cape.f_233555_ *= DEPTH;
        }
    }

    /** Whether the chest slot holds an item whose armour model is not one of these capes. */
    @Unique
    private static boolean akumalib$wearsTop(LivingEntity entity) {
        ItemStack stack = entity.m_6844_(EquipmentSlot.CHEST);
        // An empty chest slot means there is nothing under the cape to clear.
        if (stack.m_41619_()) {
            return false;
        }
        // If the map gives no model for the item, null is not an instance of either cape class, so
        // the item still counts as a top.
        Object model = ModArmors.Client.ARMOR_MODELS.get(stack.m_41720_());
        return !(model instanceof CaptainCapeModel) && !(model instanceof FluffyCapeModel);
    }
}
