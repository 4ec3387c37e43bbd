/*
 * Sends the ability's reach through AkumaSize.reach when the charge ends.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.StealthFootAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Scales the fixed reach of the ability to the user's size.
 */
@Mixin(value = StealthFootAbility.class, remap = false)
public abstract class StealthFootReachMixin {
    /**
     * Targets every float 5.0F in endChargeEvent, and the captured entity and ability are that
     * method's arguments.
     */
    @ModifyConstant(method = "endChargeEvent", constant = @Constant(floatValue = 5.0F))
    private float akumalib$grown(float range, LivingEntity entity, IAbility ability) {
        // Whatever AkumaSize.reach returns becomes the range, so the scaling rule lives only
        // there.
        return AkumaSize.reach(entity, ability, range);
    }
}
