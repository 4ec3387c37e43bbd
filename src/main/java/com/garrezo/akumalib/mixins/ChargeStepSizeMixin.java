/*
 * In four charge abilities, the 2.3 step constant in the continuity handlers becomes 2.3 times
 * AkumaSize's movement factor for the user and ability.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.brawler.TackleAbility;
import xyz.pixelatedw.mineminenomi.abilities.fishmankarate.SharkOnToothAbility;
import xyz.pixelatedw.mineminenomi.abilities.jiki.PunkCornaDioAbility;
import xyz.pixelatedw.mineminenomi.abilities.kira.BrilliantPunkAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * The charge abilities use a fixed step of 2.3 in their continuity events; the step
 * is scaled with the user's movement size factor.
 */
@Mixin(value = {TackleAbility.class, SharkOnToothAbility.class,
        PunkCornaDioAbility.class, BrilliantPunkAbility.class}, remap = false)
public abstract class ChargeStepSizeMixin {

    // Both method names are matched in each listed class, and the user and ability come from the
    // target method's own arguments.
    @ModifyConstant(method = {"tickContinuityEvent", "duringContinuityEvent"},
            constant = @Constant(doubleValue = 2.3))
    private double akumalib$grownStep(double step, LivingEntity user, IAbility ability) {
        // A factor of 2 makes the step 4.6, and a factor of 1 keeps 2.3.
        return step * AkumaSize.factor(user, ability, AkumaSize.Family.MOVEMENT);
    }

}
