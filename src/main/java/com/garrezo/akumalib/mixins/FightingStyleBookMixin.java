/*
 * Lets CreatorEntryData.STYLES override how a FightingStyle shows in the character creator book,
 * keyed by its registry name. isInBook takes any non-null answer from the data. getSelectionInfo
 * uses the added entry only when the style has no bookInfo of its own, and getBookOrder uses it
 * under the rule noted below. A null lookup leaves the original method to run.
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
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;

@Mixin(
        value = {FightingStyle.class},
        remap = false
)
public abstract class FightingStyleBookMixin {
    // bookInfo is read only to tell whether the style carries its own selection info, and null
    // means it has none.
    @Shadow(remap = false)
    private CharacterCreatorSelectionInfo bookInfo;

    @Shadow(remap = false)
    public abstract ResourceLocation getRegistryName();

    @Inject(
            method = {"isInBook"},
            at = {@At("HEAD")},
            cancellable = true,
            remap = false
    )
    private void akumalib$filesInBook(CallbackInfoReturnable<Boolean> info) {
        // The lookup returns a Boolean so that null can mean there is no entry, in which case the
        // original isInBook answers.
        Boolean inBook = CreatorEntryData.STYLES.inBook(this.getRegistryName());
        if (inBook != null) {
            info.setReturnValue(inBook);
        }

    }

    @Inject(
            method = {"getSelectionInfo"},
            at = {@At("HEAD")},
            cancellable = true,
            remap = false
    )
    private void akumalib$addedInfo(CallbackInfoReturnable<CharacterCreatorSelectionInfo> info) {
        // A style with its own bookInfo keeps it, so added info only fills styles that have none.
        if (this.bookInfo == null) {
            CreatorEntryData.Added added = CreatorEntryData.STYLES.added(this.getRegistryName());
            if (added != null) {
                info.setReturnValue(added.info());
            }

        }
    }

    @Inject(
            method = {"getBookOrder"},
            at = {@At("HEAD")},
            cancellable = true,
            remap = false
    )
    private void akumalib$addedOrder(CallbackInfoReturnable<Integer> info) {
        CreatorEntryData.Added added = CreatorEntryData.STYLES.added(this.getRegistryName());
        // An explicit order always wins. Without one, a style lacking bookInfo gets 1000 and a
        // style with bookInfo keeps its original order. For example, an order of 5 returns 5
        // either way, while a null order with bookInfo set overrides nothing.
        if (added != null && (added.order() != null || this.bookInfo == null)) {
            info.setReturnValue(added.order() != null ? added.order() : 1000);
        }
    }
}
