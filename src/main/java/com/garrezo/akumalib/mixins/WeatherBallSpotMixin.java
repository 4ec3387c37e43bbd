package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.abilities.artofweather.WeatherBallAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Moves the spawn point of Weather Ball out in front of a larger user.
 */
@Mixin(value = WeatherBallAbility.class, remap = false)
public abstract class WeatherBallSpotMixin
{

    /**
     * Pushes the first stored position further along the user's look direction, by however much
     * the sized one-block offset exceeds one block.
     */
    @ModifyVariable(method = "onUseEvent", at = @At("STORE"), ordinal = 0, require = 0)
    private Vec3 akumalib$beforeTheBody(Vec3 from, LivingEntity entity, IAbility ability)
    {
        // Only the part beyond one block is added, so a user whose sized offset is exactly 1.0
        // leaves the position unchanged; for example 2.5 pushes it 1.5 blocks along the look
        // vector.
        double extra = AkumaSpawnSize.before(entity, ability, 1.0D) - 1.0D;
        // Adds the look direction, scaled by the extra distance, to the stored position.
        return from.m_82549_(entity.m_20154_().m_82490_(extra));
    }
}
