package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.doku.VenomDemonAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Sizes the block area Venom Demon works on to the footprint of its user.
 */
@Mixin(value = VenomDemonAbility.class, remap = false)
public abstract class VenomDemonBlockSizeMixin
{

    /**
     * The one-block offsets to either side, widened to the user's footprint.
     */
    @ModifyConstant(method = "duringContinuityEvent", constant = { @Constant(intValue = -1),
            @Constant(intValue = 1) })
    private int akumalib$footprint(int sideways, LivingEntity entity, IAbility ability)
    {
        // Both -1 and 1 pass through here, so the sign of the constant decides the side; every use
        // of these constants in duringContinuityEvent is widened, loop bounds included.
        return BlockScan.footprint(entity, sideways);
    }
}
