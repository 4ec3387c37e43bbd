/*
 * Rewrites hurtTarget's float argument at method entry, so the rest of the method sees the scaled
 * amount. The ability comes from the component itself, not from the caster.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.SizeGuard;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;

@Mixin(value = DealDamageComponent.class, remap = false)
public abstract class DealDamageComponentMixin {

    // scales ability damage by the caster's size factor and awakening factor
    @ModifyVariable(method = "hurtTarget(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/LivingEntity;FLnet/minecraft/world/damagesource/DamageSource;)Z",
            at = @At("HEAD"), argsOnly = true)
    private float akumalib$sizeDamage(float damage, LivingEntity caster, LivingEntity targetEntity, float maxDamage, DamageSource source) {
        IAbility ab = ((DealDamageComponent) (Object) this).getAbility();
        // SizeGuard.mark receives the ability's core, or null when the component has no ability.
        // It runs before the factors are applied.
        SizeGuard.mark(ab == null ? null : ab.getCore());
        // The two factors multiply: damage 10 with size factor 1.5 and awakening factor 2 becomes
        // 30.
        return damage
                * AkumaSize.factor(caster, ab, AkumaSize.Family.DAMAGE)
                * Awakenings.damageFactor(caster, ab);
    }
}
