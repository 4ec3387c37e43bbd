package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Con lostItems: la lógica de la fruta en el suelo solo corre con el modo simple de
 * una fruta por mundo, y lo que no cabe en el inventario se suelta en vez de perderse.
 */
@Mixin(value = AkumaNoMiItem.class, remap = false)
public abstract class AkumaNoMiItemMixin {

    /** Sin el modo simple de una fruta por mundo, en el servidor no se ejecuta la actualización del item. */
    @Inject(method = "onEntityItemUpdate", at = @At("HEAD"), cancellable = true)
    private void akumalib$noHoardingRuleWithoutOneFruit(ItemStack stack, ItemEntity itemEntity, CallbackInfoReturnable<Boolean> cir) {
        // On the server only, returning false skips the base logic for items on the ground when
        // the simple mode is off.
        if (BaseModFixes.lostItems && !itemEntity.m_9236_().f_46443_ && !ServerConfig.hasOneFruitPerWorldSimpleLogic())
            cir.setReturnValue(false);
    }

    /** Lo que no entra en el inventario lo suelta el jugador. */
    @Redirect(method = "onEntityItemUpdate", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Inventory;add(Lnet/minecraft/world/item/ItemStack;)Z", remap = true))
    private boolean akumalib$dropWhatDoesNotFit(Inventory inventory, ItemStack stack) {
        // The result of the add is returned unchanged, so the base mod's flow does not change.
        boolean added = inventory.m_36054_(stack);
        // Whatever stays in the stack after the add, also after a partial fit, is dropped by the
        // inventory's player instead of being lost.
        if (BaseModFixes.lostItems && !stack.m_41619_())
            inventory.f_35978_.m_36176_(stack, false);
        return added;
    }
}
