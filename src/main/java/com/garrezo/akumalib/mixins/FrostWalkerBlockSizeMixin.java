/*
 * In FrostWalkerAbility.duringPassiveEvent, replaces the int constants -1 and 1 with what
 * BlockScan.footprint returns for the ability's entity and that constant.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.hie.FrostWalkerAbility;

@Mixin(
        value = {FrostWalkerAbility.class},
        remap = false
)
public abstract class FrostWalkerBlockSizeMixin {
    // Every use of either value in the method passes through footprint, which receives the
    // original constant so it can tell -1 from 1. The LivingEntity parameter is captured from the
    // target method's arguments.
    @ModifyConstant(
            method = {"duringPassiveEvent"},
            constant = {@Constant(
                    intValue = -1
            ), @Constant(
                    intValue = 1
            )}
    )
    private int akumalib$footprint(int constant, LivingEntity entity) {
        return BlockScan.footprint(entity, constant);
    }
}
