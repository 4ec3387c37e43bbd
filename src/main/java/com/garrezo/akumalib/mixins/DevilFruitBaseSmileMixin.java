/*
 * Adds a nullable SmileData slot to the devil fruit component through the SmileCarrier interface,
 * with accessors for other code. Either setDevilFruit overload clears the slot first. serializeNBT
 * writes the slot under akumalib_smile when it is present, and deserializeNBT reads it back.
 * hasDevilFruit is widened so that a successful Smile answers true for the Zoan key it names.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.smile.SmileCarrier;
import com.garrezo.akumalib.api.smile.SmileData;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitBase;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Carries the Smile on the devil-fruit component and routes {@code hasDevilFruit} queries so a
 * successful Smile reads as the Zoan it copies.
 */
@Mixin(value = DevilFruitBase.class, remap = false)
public abstract class DevilFruitBaseSmileMixin implements SmileCarrier {

    /**
     * Null means no Smile. The mixin adds this field, so the NBT hooks below are what save and
     * load it.
     */
    @Unique
    @Nullable
    private SmileData akumalib$smile;

    @Override
    @Nullable
    public SmileData akumalib$smile() {
        return this.akumalib$smile;
    }

    @Override
    public void akumalib$setSmile(@Nullable SmileData smile) {
        this.akumalib$smile = smile;
    }

    // Setting a devil fruit forgets the Smile.
    @Inject(method = "setDevilFruit(Lnet/minecraft/resources/ResourceLocation;)V", at = @At("HEAD"))
    private void akumalib$forgetTheSmile(@Nullable ResourceLocation key, CallbackInfo ci) {
        this.akumalib$smile = null;
    }

    @Inject(method = "setDevilFruit(Lxyz/pixelatedw/mineminenomi/items/AkumaNoMiItem;)V", at = @At("HEAD"))
    private void akumalib$forgetTheSmileForAFruit(AkumaNoMiItem item, CallbackInfo ci) {
        this.akumalib$smile = null;
    }

    // Saves the Smile if there is one, and loads it back from the NBT.
    @Inject(method = "serializeNBT()Lnet/minecraft/nbt/CompoundTag;", at = @At("RETURN"))
    private void akumalib$saveTheSmile(CallbackInfoReturnable<CompoundTag> cir) {
        if (this.akumalib$smile != null) {
            // The Smile is added at RETURN into the tag the base method built. With no Smile, no
            // key is written, and the loader then reads null.
            cir.getReturnValue().m_128365_("akumalib_smile", this.akumalib$smile.save());
        }
    }

    @Inject(method = "deserializeNBT(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("RETURN"))
    private void akumalib$loadTheSmile(CompoundTag nbt, CallbackInfo ci) {
        // This always overwrites the field. Tag type 10 is a compound, and a missing key, a key of
        // another type, or data that SmileData.load returns empty for all leave the slot null,
        // clearing any Smile set earlier.
        this.akumalib$smile = nbt.m_128425_("akumalib_smile", 10)
                ? SmileData.load(nbt.m_128469_("akumalib_smile")).orElse(null) : null;
    }

    // A successful Smile counts as the Zoan it copies.
    @Inject(method = "hasDevilFruit(Lxyz/pixelatedw/mineminenomi/items/AkumaNoMiItem;)Z", at = @At("RETURN"), cancellable = true)
    private void akumalib$aCopyCountsAsItsZoan(AkumaNoMiItem item, CallbackInfoReturnable<Boolean> cir) {
        SmileData smile = this.akumalib$smile;
        // Only a false answer is upgraded: a true from the base method is kept, and a failed Smile
        // or one that copies another Zoan leaves false.
        if (!cir.getReturnValueZ() && smile != null && smile.success() && smile.zoan().equals(item.getRegistryKey())) {
            cir.setReturnValue(true);
        }
    }
}
