/*
 * Multiplies float constants in the Grande Sables ability's duringContinuityEvent by the user's
 * REACH factor from AkumaSize.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.suna.GrandeSablesAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = GrandeSablesAbility.class, remap = false)
public abstract class GrandeSablesAbilitySizeMixin {

    /**
     * Only the first 8.0 and every 20.0 are scaled; a factor of 1.5 gives 12.0 and 30.0. With
     * require = 0 the mixin still applies if neither is present.
     */
    @ModifyConstant(method = "duringContinuityEvent",
            constant = {@Constant(floatValue = 8.0F, ordinal = 0), @Constant(floatValue = 20.0F)},
            require = 0)
    private float akumalib$grown(float stock, LivingEntity entity, IAbility ability) {
        return stock * AkumaSize.factor(entity, ability, AkumaSize.Family.REACH);
    }
}
