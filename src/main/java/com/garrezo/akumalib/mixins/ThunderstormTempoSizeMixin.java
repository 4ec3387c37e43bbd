/*
 * Divides the max travel distance that useTempo sets on each Thunderstorm projectile by the
 * caster's size for the projectile's parent ability, so a larger caster gives a shorter limit.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.abilities.artofweather.tempos.ThunderstormTempo;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.clouds.WeatherCloudEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.artofweather.ThunderstormProjectile;

@Mixin(value = ThunderstormTempo.class, remap = false)
public abstract class ThunderstormTempoSizeMixin {

    /**
     * The caster and cloud parameters receive useTempo's own arguments, following the redirected
     * call's receiver and float.
     */
    @Redirect(method = "useTempo", at = @At(value = "INVOKE",
        target = "Lxyz/pixelatedw/mineminenomi/entities/projectiles/abilities/artofweather/ThunderstormProjectile"
            + ";setMaxTravelDistance(F)V"))
    private void akumalib$measuredOnce(ThunderstormProjectile bolt, float radius,
                                       LivingEntity caster, WeatherCloudEntity cloud) {
        // A radius of 30 at size 1.5 becomes 20. An empty parent Optional becomes a null ability.
        bolt.setMaxTravelDistance(radius / AkumaSpawnSize.of(caster, (IAbility) bolt.getParent().orElse(null)));
    }
}
