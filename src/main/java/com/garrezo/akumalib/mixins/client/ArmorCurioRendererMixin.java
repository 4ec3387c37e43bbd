/*
 * Changes how the Curios armour renderer draws worn armour while the client clothes fix is on, and
 * fits chest pieces to long-limbed models. Within one render call the hooks run in order. First
 * the baked layer is swapped. Then the Forge armour-model lookup is wrapped so that a returned
 * default model has its part scales reset. After followBodyRotations, a chest piece on a LongLimbs
 * model is reshaped and remembered in akumalib$worn, and at return that body part is reset and the
 * field cleared.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.api.races.AkumaBody;
import com.garrezo.akumalib.client.race.LongBodies;
import com.garrezo.akumalib.client.race.LongLimbs;
import com.garrezo.akumalib.config.BaseModClientFixes;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Adjusts how MNM's Curios armour renderer draws worn pieces.
 *
 * <p>{@code @Pseudo} + string target keep this inert when the target class is absent.
 *
 * <ul>
 *   <li>{@link #akumalib$outerArmour} - bakes the outer armour layer instead of the inner one.</li>
 *   <li>{@link #akumalib$notSlimmed} - resets the part scales of the default armour model to 1.</li>
 *   <li>{@link #akumalib$broadChest} - fits chest pieces to the body shape of long-limbed models;
 *       {@link #akumalib$manChest} resets the body part afterwards.</li>
 * </ul>
 */
@Pseudo
@Mixin(targets = "xyz.pixelatedw.mineminenomi.integrations.curios.renderers.ArmorCurioRenderer", remap = false)
public abstract class ArmorCurioRendererMixin {

    /**
     * Set only by akumalib$broadChest and cleared when render returns; while non-null, this
     * model's body part still carries the chest reshaping.
     */
    @Unique private HumanoidModel<?> akumalib$worn;

    @ModifyArg(method = "render", at = @At(value = "INVOKE", remap = true, target = "Lnet/minecraft/client/model/geom/EntityModelSet;bakeLayer(Lnet/minecraft/client/model/geom/ModelLayerLocation;)Lnet/minecraft/client/model/geom/ModelPart;"))
    private ModelLayerLocation akumalib$outerArmour(ModelLayerLocation location) {
        if (!BaseModClientFixes.clothes) return location;
        // The two inner layer locations map to their outer counterparts by identity comparison;
        // every other location passes through unchanged.
        if (location == ModelLayers.f_171167_) return ModelLayers.f_171168_;
        if (location == ModelLayers.f_171164_) return ModelLayers.f_171165_;
        return location;
    }

    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/client/ForgeHooksClient;getArmorModel(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/entity/EquipmentSlot;Lnet/minecraft/client/model/HumanoidModel;)Lnet/minecraft/client/model/Model;"))
    private Model akumalib$notSlimmed(LivingEntity livingEntity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel) {
        // Forge's hook still runs first, so a model the item supplies itself is returned
        // untouched; only the default model instance gets its scales reset.
        Model result = ForgeHooksClient.getArmorModel(livingEntity, stack, slot, defaultModel);
        // Reset the default model's part scales to 1
        if (BaseModClientFixes.clothes && result == defaultModel) {
            // Each of the seven listed parts has both of its width and depth scale fields set back
            // to 1.0F.
            for (ModelPart part : new ModelPart[]{defaultModel.f_102808_, defaultModel.f_102809_, defaultModel.f_102810_, defaultModel.f_102811_, defaultModel.f_102812_, defaultModel.f_102813_, defaultModel.f_102814_}) {
                part.f_233555_ = 1.0F;
                part.f_233553_ = 1.0F;
            }
        }
        return result;
    }

    @ModifyVariable(method = "render", at = @At(value = "INVOKE", shift = At.Shift.AFTER, target = "Ltop/theillusivec4/curios/api/client/ICurioRenderer;followBodyRotations(Lnet/minecraft/world/entity/LivingEntity;[Lnet/minecraft/client/model/HumanoidModel;)V"))
    private HumanoidModel<?> akumalib$broadChest(HumanoidModel<?> model, ItemStack stack, SlotContext slotContext, PoseStack poseStack, RenderLayerParent<?, ?> renderLayerParent) {
        // Applies only when the parent's model is a LongLimbs.LongModel, the stack belongs in the
        // chest slot, and AkumaBody.ofState returns null for the wearer.
        if (renderLayerParent.m_7200_() instanceof LongLimbs.LongModel longModel
                && LivingEntity.m_147233_(stack) == EquipmentSlot.CHEST
                && AkumaBody.ofState(slotContext.entity()) == null) {
            // Reshapes the armour model to the long model's limb shape, which changes its body
            // part.
            LongBodies.wearOnChest(model, longModel.limbs().shape);
            // Remembered so akumalib$manChest can undo the body change once render returns.
            akumalib$worn = model;
        }
        return model;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void akumalib$manChest(CallbackInfo callback) {
        if (akumalib$worn != null) {
            // Resets the body part changed by wearOnChest, and clearing the field keeps the next
            // render call from resetting a stale model.
            akumalib$worn.f_102810_.m_233569_();
            akumalib$worn = null;
        }
    }
}
