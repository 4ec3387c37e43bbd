/*
 * Scales how far Bakudan spreads its bombs by rewriting two int constants in useEvent.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.BakudanAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * <b>Bakudan</b> spreads its bombs by fixed amounts (15 and 7); both are scaled by the
 * user's spawn size.
 */
@Mixin(value = BakudanAbility.class, remap = false)
public abstract class BakudanSpotMixin {

    /**
     * Only the second 7 in useEvent is changed. With require = 0, loading goes on if a constant is
     * not found.
     */
    @ModifyConstant(method = "useEvent",
                    constant = {@Constant(intValue = 15),
                                @Constant(intValue = 7, ordinal = 1)},
                    require = 0)
    private int akumalib$spreadByTheBombs(int base, LivingEntity entity, IAbility ability) {
        // The float product is rounded to the nearest int. With a spawn size of 1.5, 15 becomes
        // 22.5, which rounds to 23, and 7 becomes 10.5, which rounds to 11.
        return Math.round(base * AkumaSpawnSize.of(entity, ability));
    }
}
