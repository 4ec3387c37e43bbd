package com.garrezo.akumalib.api.abilities;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

/**
 * Base for abilities that shoot a single projectile with a sound and a shooting animation.
 */
public abstract class TransmutationAbility extends Ability {

    protected static final float COOLDOWN = 400F;
    protected static final float PROJECTILE_SPEED = 2.0F;
    protected static final float PROJECTILE_INACCURACY = 0.5F;

    /**
     * Each shot is built by the subclass's createProjectile.
     */
    protected final ProjectileComponent projectileComponent = new ProjectileComponent(this, this::createProjectile);
    protected final AnimationComponent animationComponent = new AnimationComponent(this);

    public TransmutationAbility(AbilityCore<?> abilityCore) {
        super(abilityCore);

        this.addComponents(this.projectileComponent, this.animationComponent
        );

        this.addUseEvent(this::useEvent);
        this.addTickEvent(this::onTickEvent);
    }

    protected abstract NuProjectileEntity createProjectile(LivingEntity livingEntity);

    protected abstract SoundEvent getShootSound();
    protected abstract AnimationId<?> getShootAnimation();

    private void useEvent(LivingEntity entity, IAbility iAbility) {
        // Shooting, sound, cooldown and animation all happen on the same use, with a fixed
        // 400-tick cooldown for every subclass.
        this.projectileComponent.shoot(entity, PROJECTILE_SPEED, PROJECTILE_INACCURACY);
        entity.m_9236_().m_5594_(null, entity.m_20183_(), this.getShootSound(), SoundSource.PLAYERS, 1.0F, 1.0F);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
        this.animationComponent.start(entity, this.getShootAnimation());
    }

    private void onTickEvent(LivingEntity livingEntity, IAbility iAbility) {
        NuProjectileEntity projectile = this.projectileComponent.getShotProjectile();
        // Stop animation if the projectile despawns/is absorbed/is whatever.
        // If there are more projectiles around this will cause problems, you will have to remove this tick event
        // from the ability and manage the animation yourself via the projectile remove event.
        if (projectile == null || !projectile.m_6084_()) {
            // Stopping only when playing avoids stop calls every tick after the projectile is
            // gone.
            if (this.animationComponent.isPlaying()) {
                this.animationComponent.stop(livingEntity);
            }
        }
    }
}
