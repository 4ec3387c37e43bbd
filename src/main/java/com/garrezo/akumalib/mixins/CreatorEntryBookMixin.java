/*
 * Consults CreatorEntryData.RACES, keyed by the race's registry name, before three Race getters
 * run. The original getter is cancelled only when the data holds something for this race. A null
 * from inBook or added means no override, and the base behaviour stands.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.creator.CreatorEntryData;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.CharacterCreatorSelectionInfo;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;

// Lets creator entry data override a race's book membership, selection info and order.
@Mixin(value = Race.class, remap = false)
public abstract class CreatorEntryBookMixin {

    @Shadow(remap = false)
    private CharacterCreatorSelectionInfo bookInfo;

    @Shadow(remap = false)
    public abstract ResourceLocation getRegistryName();

    @Inject(method = "isInBook", at = @At("HEAD"), cancellable = true, remap = false)
    private void akumalib$filesInBook(CallbackInfoReturnable<Boolean> cir) {
        // A Boolean is used so null can mean no override. A true or false from the data is
        // returned in place of the race's own flag.
        Boolean filed = CreatorEntryData.RACES.inBook(getRegistryName());
        if (filed != null) {
            cir.setReturnValue(filed);
        }
    }

    @Inject(method = "getSelectionInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void akumalib$addedInfo(CallbackInfoReturnable<CharacterCreatorSelectionInfo> cir) {
        // Added info is used only when the race has no bookInfo of its own, so existing book info
        // is never replaced here.
        if (bookInfo == null) {
            CreatorEntryData.Added added = CreatorEntryData.RACES.added(getRegistryName());
            if (added != null) {
                cir.setReturnValue(added.info());
            }
        }
    }

    // added entries use their own order; without one and without book info they fall back to 1000
    @Inject(method = "getBookOrder", at = @At("HEAD"), cancellable = true, remap = false)
    private void akumalib$addedOrder(CallbackInfoReturnable<Integer> cir) {
        CreatorEntryData.Added added = CreatorEntryData.RACES.added(getRegistryName());
        // Example: an added entry with order 5 returns 5 even when bookInfo exists. With no order
        // and bookInfo present, the original getBookOrder runs. With no order and no bookInfo, the
        // result is 1000.
        if (added != null && (added.order() != null || bookInfo == null)) {
            cir.setReturnValue(added.order() != null ? added.order() : 1000);
        }
    }
}
