/*
 * Divides the max travel distance that useTempo sets on each Thunderbolt projectile by the
 * caster's size for the bolt's parent ability, so a larger caster gives a shorter travel limit.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.abilities.artofweather.tempos.ThunderboltTempo;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.clouds.WeatherCloudEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.artofweather.ThunderboltProjectile;

@Mixin(value = ThunderboltTempo.class, remap = false)
public abstract class ThunderboltTempoSizeMixin {

    /**
     * The trailing caster and cloud parameters receive useTempo's own arguments after the
     * redirected call's receiver and float.
     */
    @Redirect(method = "useTempo", at = @At(value = "INVOKE",
        target = "Lxyz/pixelatedw/mineminenomi/entities/projectiles/abilities/artofweather/ThunderboltProjectile"
            + ";setMaxTravelDistance(F)V"))
    private void akumalib$measuredOnce(ThunderboltProjectile bolt, float range,
                                       LivingEntity caster, WeatherCloudEntity cloud) {
        // A range of 20 at size 2 becomes 10. An empty parent Optional is passed on as a null
        // ability.
        bolt.setMaxTravelDistance(range / AkumaSpawnSize.of(caster, (IAbility) bolt.getParent().orElse(null)));
    }
}
