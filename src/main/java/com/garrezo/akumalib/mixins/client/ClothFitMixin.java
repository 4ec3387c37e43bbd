/*
 * After the base slimDown returns and the clothes fix is on, sets both f_233555_ and f_233553_ on
 * three model parts to TOP for chest armor, or on one part to BELT for leg armor.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// After MMN's slimDown, narrows the body and arms of chest armor and the body
// of leg armor in x and z.
@Mixin(targets = "xyz.pixelatedw.mineminenomi.items.armors.ModArmorItem$1", remap = false)
public abstract class ClothFitMixin {

    /**
     * A factor of 0.88 leaves the chest parts at 88 percent of full size on those two axes.
     */
    @Unique
    private static final float TOP = 0.88F;
    /**
     * A factor of 0.95 shrinks the leg armor's part by five percent.
     */
    @Unique
    private static final float BELT = 0.95F;

    @Inject(method = "slimDown", at = @At("RETURN"))
    private void akumalib$clearOfTheSkin(EquipmentSlot slot, HumanoidModel<?> model, CallbackInfo ci) {
        if (!BaseModClientFixes.clothes) {
            return;
        }
        // Plain assignment replaces whatever slimDown left in these fields, and other slots are
        // left untouched.
        if (slot == EquipmentSlot.CHEST) {
            model.f_102810_.f_233555_ = model.f_102810_.f_233553_ = TOP;
            model.f_102811_.f_233555_ = model.f_102811_.f_233553_ = TOP;
            model.f_102812_.f_233555_ = model.f_102812_.f_233553_ = TOP;
        } else if (slot == EquipmentSlot.LEGS) {
            model.f_102810_.f_233555_ = model.f_102810_.f_233553_ = BELT;
        }
    }
}
