/*
 * Accessors through which DevilFruitData stores a second fruit id and its Smile data. Null means
 * no value is stored.
 */
package com.garrezo.akumalib.api.secondfruit;

import com.garrezo.akumalib.api.smile.SmileData;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Second fruit storage carried by {@link xyz.pixelatedw.mineminenomi.data.entity.DevilFruitData}. */
public interface SecondFruitCarrier {

    @Nullable ResourceLocation akumalib$secondFruit();

    void akumalib$setSecondFruit(@Nullable ResourceLocation id);

    @Nullable SmileData akumalib$secondSmile();

    void akumalib$setSecondSmile(@Nullable SmileData smile);
}
