package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.jiki.AttractAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Jiki's <b>Attract</b> uses a fixed 1.5 block offset while it continues; the offset is
 * placed around the user according to its size instead.
 */
@Mixin(value = AttractAbility.class, remap = false)
public abstract class AttractSpotMixin {

    /**
     * Mixin passes the target method's own arguments after the constant, so the user and ability
     * are in hand here; only the 1.5 literal in duringContinuityEvent is replaced.
     */
    @ModifyConstant(method = "duringContinuityEvent",
                    constant = @Constant(doubleValue = 1.5D))
    private double akumalib$atTheChest(double size, LivingEntity entity, IAbility ability) {
        // The fixed 1.5 goes in as the base distance, so an entity of normal size should keep
        // about the old offset.
        return AkumaSpawnSize.around(entity, ability, size);
    }
}
