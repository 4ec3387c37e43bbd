/*
 * Exposes GameTestTicker's testInfos collection through the akumalib$testInfos accessor, so other
 * code can read the tests it holds.
 */
package com.garrezo.akumalib.mixins;

import java.util.Collection;

import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestTicker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(GameTestTicker.class)
public interface GameTestTickerAccessor {

    @Accessor("testInfos")
    Collection<GameTestInfo> akumalib$testInfos();
}
