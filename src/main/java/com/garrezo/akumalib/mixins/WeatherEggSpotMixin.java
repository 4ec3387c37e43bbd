package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.abilities.artofweather.WeatherEggAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Moves the spawn point of Weather Egg out in front of a larger user.
 */
@Mixin(value = WeatherEggAbility.class, remap = false)
public abstract class WeatherEggSpotMixin
{

    /**
     * Scales the first stored vector by the user's sized one-block offset.
     */
    @ModifyVariable(method = "useEvent", at = @At("STORE"), ordinal = 0, require = 0)
    private Vec3 akumalib$beforeTheBody(Vec3 from, LivingEntity entity, IAbility ability)
    {
        // Here the vector is multiplied by the whole sized offset, not by the excess, so an offset
        // of 1.0 leaves it unchanged.
        double distance = AkumaSpawnSize.before(entity, ability, 1.0D);
        return from.m_82490_(distance);
    }
}
