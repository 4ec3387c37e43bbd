/*
 * Grows fixed radii and sizes in DaiEnkaiAbility's charge methods for larger casters. All of them
 * go through one helper, which applies AkumaSize.curve with exponent 0.25 to the caster's play
 * size and caps the result at 64.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.mera.DaiEnkaiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = DaiEnkaiAbility.class, remap = false)
public abstract class DaiEnkaiOnibiSizeMixin {

    @Unique
    private static final double AKUMALIB$ONIBI_EXPONENT = 1.0 / 4.0;
    @Unique
    private static final double AKUMALIB$ONIBI_CAP = 64.0D;

    // scales a value by the caster's size curve when reach is grown, capped at AKUMALIB$ONIBI_CAP
    @Unique
    private static double akumalib$onibi(LivingEntity player, IAbility ability, double radius) {
        // The value is returned unchanged in three cases: it already reaches the cap, the player
        // does not follow sizing, or the reach factor is 1 or less. Shrunk casters therefore keep
        // the base values.
        if (radius >= AKUMALIB$ONIBI_CAP || !AkumaSize.follows(player) || AkumaSize.factor(player, ability, AkumaSize.Family.REACH) <= 1.0F) {
            return radius;
        }
        // The curve gets Double.MAX_VALUE as its limit, leaving the cap to Math.min. For example,
        // 41.5 with a curve value of 2 gives 83, which is clamped to 64.
        return Math.min(radius * AkumaSize.curve(AkumaSize.playSize(player), AKUMALIB$ONIBI_EXPONENT, Double.MAX_VALUE),
                AKUMALIB$ONIBI_CAP);
    }

    @ModifyConstant(method = "onChargeStart", constant = {@Constant(doubleValue = 30.0D), @Constant(doubleValue = 20.0D)})
    private double akumalib$ballsRise(double radius, LivingEntity player, IAbility ability) {
        return akumalib$onibi(player, ability, radius);
    }

    /**
     * The 4.0 literal is scaled along with the ring radii, so every 4.0 double in onChargeTick
     * changes too.
     */
    @ModifyConstant(method = "onChargeTick", constant = {@Constant(doubleValue = 37.5D), @Constant(doubleValue = 41.5D), @Constant(doubleValue = 4.0D)})
    private double akumalib$ring(double size, LivingEntity player, IAbility ability) {
        return akumalib$onibi(player, ability, size);
    }
}
