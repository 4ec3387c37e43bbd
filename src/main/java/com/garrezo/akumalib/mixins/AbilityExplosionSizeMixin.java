package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.SizeGuard;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityExplosion;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

/**
 * Mixin {@code @Mixin(AbilityExplosion.class)}: escala el tamaño y el daño de las
 * explosiones de habilidad según el tamaño y el despertar del usuario.
 *
 * <ul>
 *   <li><b>RETURN del ctor</b> — escala {@code explosionDamageRange},
 *       {@code explosionSize} y las partículas por el factor de área, y guarda el
 *       factor de daño.</li>
 *   <li><b>HEAD de explode</b> — marca el core en {@link SizeGuard}.</li>
 *   <li><b>hurt de explode</b> — aplica el factor de daño a los dos golpes.</li>
 * </ul>
 *
 * Los targets de ModifyArg son {@code require = 0}: si no se encuentran, no se aplican.
 */
@Mixin(AbilityExplosion.class)
public abstract class AbilityExplosionSizeMixin {

    /**
     * Shadowed fields of AbilityExplosion; the constructor hook reads and rewrites them after the
     * original constructor has set them.
     */
    @Shadow(remap = false) private Entity exploder;
    @Shadow(remap = false) private Optional<IAbility> ability;
    @Shadow(remap = false) private float explosionDamageRange;
    @Shadow(remap = false) private float explosionSize;
    @Shadow(remap = false) private ParticleEffect.Details particleDetails;

    /**
     * Both factors default to 1, so an explosion built without an ability, or by another
     * constructor, keeps its vanilla size and damage in the hurt hooks.
     */
    @Unique private float akumalib$area = 1.0F;
    @Unique private float akumalib$damage = 1.0F;

    /** RETURN del constructor de 6 args: el usuario es la entidad viva o el dueño del proyectil. */
    @Inject(method = "<init>(Lnet/minecraft/world/entity/Entity;Lxyz/pixelatedw/mineminenomi/api/abilities/IAbility;DDDF)V", at = @At("RETURN"), remap = false)
    private void akumalib$grow(Entity entity, IAbility ability, double x, double y,
                               double z, float radius, CallbackInfo ci) {
        // Without an ability there is nothing to size by, so both factors stay at 1.
        if (ability == null)
            return;
        // A projectile counts as its owner when the owner is living; any other entity leaves the
        // user null.
        LivingEntity user = entity instanceof LivingEntity living ? living
                : (entity instanceof Projectile projectile
                   && projectile.m_19749_() instanceof LivingEntity owner) ? owner : null;
        this.akumalib$area = AkumaSize.factor(user, ability, AkumaSize.Family.EXPLOSION);
        // The damage factor is the size factor times the awakening factor. For example, 1.5 × 2
        // gives 3.
        this.akumalib$damage = AkumaSize.factor(user, ability, AkumaSize.Family.EXPLOSION_DAMAGE)
                * Awakenings.damageFactor(user, ability);
        // Only a factor other than 1 rebuilds the particle details, so the base mod's own particle
        // settings survive for unsized users.
        if (this.akumalib$area != 1.0F) {
            this.explosionDamageRange *= akumalib$area;
            this.explosionSize *= akumalib$area;
            // The particles are rebuilt from the already scaled damage range, so the visual
            // matches the new radius.
            this.particleDetails = new CommonExplosionParticleEffect.Details(this.explosionDamageRange);
        }
    }

    /** HEAD de explode: marca el core en SizeGuard. */
    @Inject(method = "explode", at = @At("HEAD"))
    private void akumalib$sized(CallbackInfo ci) {
        // This runs before any hurt call in explode, so SizeGuard sees the core for the whole
        // explosion.
        this.ability.ifPresent(a -> SizeGuard.mark(a.getCore()));
    }

    /** Primer golpe: base × factor de daño. */
    @ModifyArg(method = "explode", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z",
            ordinal = 0), index = 1, require = 0)
    private float akumalib$fixedDamage(float damage) {
        // The first hurt gets the damage factor only. A base of 10 with a factor of 3 deals 30.
        return damage * this.akumalib$damage;
    }

    /** Segundo golpe, derivado del radio ya escalado: se quita el factor de área y se
     *  aplica el de daño. */
    @ModifyArg(method = "explode", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z",
            ordinal = 1), index = 1, require = 0)
    private float akumalib$damageFromSize(float damage) {
        // This damage already grew with the radius scaled by the area factor, so it is divided
        // back out. With area 2 and damage 3, a 20 becomes 30.
        return damage * this.akumalib$damage / this.akumalib$area;
    }
}
