/*
 * Gives DevilFruitBase two extra nullable values, a second fruit id and its SmileData, which are
 * exposed through SecondFruitCarrier. After serializeNBT builds its tag, each value that is set is
 * added under its own akumalib key. After deserializeNBT, both values are read back from the same
 * keys. Setting the fruit always clears the smile. A caller that wants both values must therefore
 * set the fruit first and the smile second.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.secondfruit.SecondFruitCarrier;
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

/**
 * Stores a second fruit and its smile data on the Devil Fruit data and saves
 * both with it.
 */
@Mixin(value = DevilFruitBase.class, remap = false)
public abstract class DevilFruitBaseSecondFruitMixin implements SecondFruitCarrier {

    /**
     * A null value means there is no second fruit. The id is saved with toString and read back
     * with tryParse.
     */
    @Unique
    @Nullable
    private ResourceLocation akumalib$secondFruit;

    /**
     * A null value means there is no smile data. It is cleared every time akumalib$setSecondFruit
     * is called, even when the same id is set again.
     */
    @Unique
    @Nullable
    private SmileData akumalib$secondSmile;

    @Override
    @Nullable
    public ResourceLocation akumalib$secondFruit() {
        return this.akumalib$secondFruit;
    }

    @Override
    public void akumalib$setSecondFruit(@Nullable ResourceLocation fruit) {
        this.akumalib$secondFruit = fruit;
        // Changing the second fruit drops the smile data that went with it.
        this.akumalib$secondSmile = null;
    }

    @Override
    @Nullable
    public SmileData akumalib$secondSmile() {
        return this.akumalib$secondSmile;
    }

    /**
     * Nothing here checks that a second fruit is set, so a smile can be stored while the fruit is
     * null.
     */
    @Override
    public void akumalib$setSecondSmile(@Nullable final SmileData smile) {
        this.akumalib$secondSmile = smile;
    }

    /**
     * Injecting at RETURN adds the keys to the finished tag. A field that is null writes no key,
     * so data with neither field set saves the same tag as it would without these fields.
     */
    @Inject(method = "serializeNBT()Lnet/minecraft/nbt/CompoundTag;", at = @At("RETURN"))
    private void akumalib$saveTheSecondFruit(CallbackInfoReturnable<CompoundTag> cir) {
        if (this.akumalib$secondFruit != null) {
            cir.getReturnValue().m_128359_("akumalib_second_fruit", this.akumalib$secondFruit.toString());
        }

        if (this.akumalib$secondSmile != null) {
            cir.getReturnValue().m_128365_("akumalib_second_smile", this.akumalib$secondSmile.save());
        }
    }

    /**
     * Every load overwrites both fields. A tag that lacks a key, or holds it with the wrong type,
     * resets that field to null. A fruit string that tryParse cannot read also gives null.
     */
    @Inject(method = "deserializeNBT(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("RETURN"))
    private void akumalib$loadTheSecondFruit(CompoundTag tag, CallbackInfo ci) {
        // A smile tag that fails to load counts as no smile.
        this.akumalib$secondFruit = tag.m_128425_("akumalib_second_fruit", 8)
                ? ResourceLocation.m_135820_(tag.m_128461_("akumalib_second_fruit"))
                : null;
        // Both fields are assigned directly and not through akumalib$setSecondFruit, so the
        // setter's clearing of the smile does not run and the smile that was just loaded is kept.
        this.akumalib$secondSmile = tag.m_128425_("akumalib_second_smile", 10)
                ? SmileData.load(tag.m_128469_("akumalib_second_smile")).orElse(null)
                : null;
    }
}
