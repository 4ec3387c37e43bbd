package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.bari.BarrierCrashAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Bari's <b>Crash</b> spawns its projectile a fixed 1.5 blocks up; the offset is measured
 * over the user's eyes according to its size.
 */
@Mixin(value = BarrierCrashAbility.class, remap = false)
public abstract class BarrierCrashAbilitySizeMixin {

    /**
     * This mixin replaces only the 1.5 double literal in createProjectile.
     */
    @ModifyConstant(method = "createProjectile",
                    constant = @Constant(doubleValue = 1.5D))
    private double akumalib$overTheHead(double fixedOffset, LivingEntity entity) {
        // The ability is this instance itself, since createProjectile takes only the entity.
        return AkumaSpawnSize.overEyes(entity, (IAbility) (Object) this, fixedOffset);
    }
}
