/*
 * Adjusts the area radius that DashAbility.duringContinuity passes to
 * RangeComponent.getTargetsInArea. Only the part that comes from the player's width follows the
 * size rules.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import xyz.pixelatedw.mineminenomi.api.abilities.DashAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate;

@Mixin(value = DashAbility.class, remap = false)
public abstract class DashAbilitySizeMixin {

    // replaces the half-width part of the range with its size-adjusted value
    @ModifyArg(method = "duringContinuity", index = 1,
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/components/RangeComponent;getTargetsInArea(Lnet/minecraft/world/entity/LivingEntity;FLxyz/pixelatedw/mineminenomi/api/damagesources/TargetPredicate;)Ljava/util/List;"))
    private float akumalib$halfWidthOnce(LivingEntity player, float range, TargetPredicate predicate) {
        float halfWidth = player.m_20205_() / 2.0F;
        // Example: range 3.0 with m_20205_ 0.6 gives a half-width of 0.3. The base 2.7 is kept and
        // beforeRange's value for 0.3 is added back. If beforeRange returns 0.3, the range stays
        // 3.0.
        return range - halfWidth + AkumaSize.beforeRange(player, (IAbility) (Object) this, halfWidth);
    }
}
