/*
 * Rescales the first Vec3 local stored in ExtraHachisAbility.onRepeaterTrigger, measuring it
 * against the Vec3 that m_20182_ returns for the user and the factor from AkumaSpawnSize.around.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.abilities.blackleg.ExtraHachisAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(
        value = {ExtraHachisAbility.class},
        remap = false
)
public abstract class ExtraHachisSpotMixin {
    // The handler's return value replaces what the first Vec3 store writes, and the method's own
    // arguments are captured after it. require = 0 means nothing changes if no such store exists.
    @ModifyVariable(
            method = {"onRepeaterTrigger"},
            at = @At("STORE"),
            ordinal = 0,
            require = 0
    )
    private Vec3 akumalib$roundTheBody(Vec3 value, LivingEntity entity, IAbility ability) {
        Vec3 pos = entity.m_20182_();
        Vec3 targetVector = value.m_82546_(pos);

        // The stored point is taken relative to the entity's Vec3, scaled by the AkumaSpawnSize
        // factor with 1.0 passed as its last argument, and moved back. A factor of 1.0 leaves the
        // point where it was.
        return pos.m_82549_(targetVector.m_82490_(AkumaSpawnSize.around(entity, ability, 1.0)));
    }
}
