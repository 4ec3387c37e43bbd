/*
 * Lets a cannon's canShoot count ammo from AmmoSources as well as from the shooter's inventory,
 * and notifies AmmoSources after a shot was allowed. The redirect builds the list that canShoot
 * searches. The RETURN hook then runs on whatever canShoot decided.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AmmoSources;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.helpers.ItemsHelper;
import xyz.pixelatedw.mineminenomi.entities.vehicles.CannonEntity;

@Mixin(value = CannonEntity.class, remap = false)
public abstract class CannonEntityMixin {

    @Redirect(
            method = "canShoot",
            at = @At(
                    value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/api/helpers/ItemsHelper;getAllInventoryItems(Lnet/minecraft/world/entity/LivingEntity;)Ljava/util/List;"
            )
    )
    private List<ItemStack> akumalib$ammoSourcesToo(LivingEntity livingEntity) {
        // Copies into a new list so that appending does not write into the list ItemsHelper
        // returned. Inventory items come first, then the extra sources.
        List<ItemStack> inventory = new ArrayList<>(ItemsHelper.getAllInventoryItems(livingEntity));
        inventory.addAll(AmmoSources.stacks(livingEntity));
        return inventory;
    }

    @Inject(
            method = "canShoot",
            at = @At(
                    value = "RETURN"
            )
    )
    private void akumalib$ammoSourcesShot(LivingEntity livingEntity, CallbackInfoReturnable<Boolean> cir) {
        // RETURN fires at each return point of canShoot, and only a true result calls
        // AmmoSources.changed.
        if (cir.getReturnValueZ()) AmmoSources.changed(livingEntity);
    }

}
