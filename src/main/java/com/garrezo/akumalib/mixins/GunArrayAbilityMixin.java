/*
 * Lets the gun array ability take ammunition from AmmoSources as well as the inventory.
 * findNewStack receives the inventory list with AmmoSources.stacks appended, and the user is
 * passed to AmmoSources.changed after triggerRepeaterEvent.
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
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.GunArrayAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.ItemsHelper;

@Mixin(value = GunArrayAbility.class, remap = false)
public abstract class GunArrayAbilityMixin {

    @Redirect(method = "findNewStack",
            at = @At(value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/api/helpers/ItemsHelper;getAllInventoryItems(Lnet/minecraft/world/entity/LivingEntity;)Ljava/util/List;"))
    private List<ItemStack> akumalib$ammoSourcesToo(LivingEntity entity) {
        // The inventory list is copied into a new ArrayList before the append, so the list
        // returned by ItemsHelper is not modified; inventory stacks stay first and the extra
        // sources follow.
        List<ItemStack> stacks = new ArrayList<>(ItemsHelper.getAllInventoryItems(entity));
        stacks.addAll(AmmoSources.stacks(entity));
        return stacks;
    }

    @Inject(method = "triggerRepeaterEvent", at = @At("TAIL"))
    private void akumalib$ammoSourcesShot(LivingEntity entity, IAbility ability,
                                          CallbackInfo callback) {
        // Injected at TAIL, this runs only when triggerRepeaterEvent reaches its final return, not
        // on any earlier return.
        AmmoSources.changed(entity);
    }
}
