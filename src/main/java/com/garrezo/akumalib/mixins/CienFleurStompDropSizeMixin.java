package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.hana.CienFleurStompAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Cien Fleurs (Stomps): the fixed 15 used by each repeater trigger is scaled with the
 * user's spawn size and rounded.
 */
@Mixin(value = CienFleurStompAbility.class, remap = false)
public abstract class CienFleurStompDropSizeMixin {

    @ModifyConstant(method = "triggerRepeaterEvent", constant = @Constant(intValue = 15))
    private int akumalib$grownDrop(int vanillaDrop, LivingEntity user, IAbility ability) {
        // Rounded back to an int; example: 15 at size 1.3 is 19.5, which becomes 20.
        return Math.round(vanillaDrop * AkumaSpawnSize.of(user, ability));
    }

}
