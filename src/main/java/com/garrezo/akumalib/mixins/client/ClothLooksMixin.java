/*
 * Two RETURN hooks on ModArmorItem rewrite its results only when the clothes fix is on, leaving
 * every other result as the base item returned it.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.init.ModArmors;
import xyz.pixelatedw.mineminenomi.items.armors.ModArmorItem;

// Swaps the marine top texture for our own and gives the bandana a default
// color when MMN has none for it.
@Mixin(value = ModArmorItem.class, remap = false)
public abstract class ClothLooksMixin {

    /**
     * Matched by exact string, so any other path, or a differently formatted one, passes through
     * unchanged.
     */
    @Unique
    private static final String MARINE_TOP = "mineminenomi:textures/models/armor/marine_top.png";
    /**
     * Packed RGB value returned as the fallback layer color.
     */
    @Unique
    private static final int BANDANA = 0x2B2B2B;

    @Inject(method = "getArmorTexture", at = @At("RETURN"), cancellable = true)
    private void akumalib$sleeves(ItemStack stack, Entity entity, EquipmentSlot slot, String type,
            CallbackInfoReturnable<String> ci) {
        // Calling equals on the constant keeps a null return from throwing and simply leaves it
        // alone.
        if (BaseModClientFixes.clothes && MARINE_TOP.equals(ci.getReturnValue())) {
            ci.setReturnValue("akumalib:textures/models/armor/marine_top.png");
        }
    }

    @Inject(method = "getDefaultLayerColor", at = @At("RETURN"), cancellable = true)
    private void akumalib$bandana(int layer, CallbackInfoReturnable<Integer> ci) {
        // A return of 0 counts as no color, for any layer; the cast to Object lets the mixin
        // compare itself by identity with the registered bandana item.
        if (BaseModClientFixes.clothes && ci.getReturnValueI() == 0 && (Object) this == ModArmors.BANDANA.get()) {
            ci.setReturnValue(BANDANA);
        }
    }
}
