package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.goro.VariAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Scales the reach and the spawn offsets of the Vari ability with the size of its user.
 */
@Mixin(value = VariAbility.class, remap = false)
public abstract class VariAbilitySizeMixin
{

    /**
     * The fixed reach of twelve blocks, multiplied by the user's reach factor.
     */
    @ModifyConstant(method = "onChargeEnd", constant = @Constant(floatValue = 12.0F))
    private float akumalib$grown(float distance, LivingEntity entity, IAbility ability)
    {
        // The result replaces the constant 12 everywhere it appears in onChargeEnd; a factor of
        // 1.5 gives a reach of 18 blocks.
        return distance * AkumaSize.factor(entity, ability, AkumaSize.Family.REACH);
    }

    /**
     * The offsets at the body, sized to the user.
     */
    @ModifyConstant(method = {"onChargeTick", "onChargeEnd"}, constant = { @Constant(doubleValue = 1.15),
            @Constant(doubleValue = 0.8) })
    private double akumalib$atTheBody(double height, LivingEntity entity, IAbility ability)
    {
        // Both 1.15 and 0.8 pass through here, in the tick and at the end of the charge, so any
        // other use of either constant in those methods is sized as well.
        return AkumaSpawnSize.around(entity, ability, height);
    }

    /**
     * The half-block offset beside the body, sized to the user.
     */
    @ModifyConstant(method = "onChargeEnd", constant = @Constant(doubleValue = 0.5))
    private double akumalib$asideTheBody(double forward, LivingEntity entity, IAbility ability)
    {
        // Every 0.5 in onChargeEnd is replaced, not only the sideways offset.
        return AkumaSpawnSize.around(entity, ability, forward);
    }
}
