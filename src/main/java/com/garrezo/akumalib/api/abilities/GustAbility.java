/*
 * Casts a one-shot cone gust on the server. The use event gathers living targets within the gust
 * range, which is scaled by the user's reach size factor, and damages those the subclass allows.
 * Each damaged target is then shoved horizontally away from the user and lifted. A second pass
 * redirects the projectiles chosen by turnsBack that lie inside the same range and cone. The
 * cooldown starts only after both passes and onGust have run.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaAbilityHelper;
import com.garrezo.akumalib.util.AkumaMotion;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.AkumaTargeting;
import com.garrezo.akumalib.util.Shots;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;

/**
 * A cone gust: targets in front of the user are damaged and shoved back (and lifted), and
 * projectiles the subclass selects via {@link #turnsBack} are turned back. The subclass supplies
 * the range, angle, damage and cooldown, and the friendly-fire rule via {@link #mayStrike}.
 */
public abstract class GustAbility extends Ability {

    protected final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);

    protected GustAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        super.addComponents(this.dealDamageComponent);
        super.addUseEvent(this::gust);
    }

    protected abstract float gustRange();

    protected abstract float gustHalfAngle();

    protected abstract float gustDamage();

    protected abstract float gustCooldown();

    protected double gustPush() {
        return 1.8D;
    }

    protected double gustLift() {
        return 0.45D;
    }

    protected abstract boolean mayStrike(LivingEntity user, LivingEntity target);

    protected boolean turnsBack(LivingEntity user, Projectile proj) {
        return false;
    }

    protected void turnBack(Projectile proj, LivingEntity user) {
        Shots.turnBack(proj, user);
    }

    /** Side-effects on a struck target after a successful gust hit. */
    protected void onGustHit(LivingEntity user, LivingEntity target) {
    }

    /** Runs once after the gust has been cast. */
    protected void onGust(ServerLevel level, LivingEntity user) {
    }

    private void gust(LivingEntity user, IAbility instance) {
        // On the client the use event returns at once, so no damage, shove or cooldown happens
        // there.
        if (!(user.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        float range = this.gustRange() * AkumaSize.factor(user, this, AkumaSize.Family.REACH);
        float halfAngle = this.gustHalfAngle();
        Vec3 look = user.m_20154_();
        // Projectiles are tested against this cosine by dot product; a 30° half-angle gives about
        // 0.866, so a projectile dead ahead (1.0) passes and one 60° off (0.5) is skipped.
        double cosHalf = Math.cos(Math.toRadians(halfAngle));

        // The query box is the user's bounds grown by the range, so its corners reach further than
        // the range; the distance check trims them, and the cone, line of sight and mayStrike
        // checks then filter what remains.
        for (LivingEntity target : AbilityContext.fixed(() -> level.m_6443_(LivingEntity.class, user.m_20191_().m_82400_(range),
                hit -> hit != user && this.mayStrike(user, hit) && hit.m_20270_(user) <= range && AkumaTargeting.inCone(user, hit, halfAngle)
                        && user.m_142582_(hit)))) {
            // A target the damage component rejects gets neither the shove nor onGustHit.
            if (!this.dealDamageComponent.hurtTarget(user, target, AkumaAbilityHelper.scaledDamage(this.gustDamage()))) {
                continue;
            }

            Vec3 toTarget = target.m_20182_().m_82546_(user.m_20182_());
            Vec3 horizontal = new Vec3(toTarget.f_82479_, 0.0D, toTarget.f_82481_);
            // A target almost straight above or below the user leaves a horizontal offset too
            // short to normalise (squared length under 1e-4), so the user's flattened look
            // direction is used instead.
            AkumaMotion.shoveAlong(target, horizontal.m_82556_() < 1.0E-4D ? new Vec3(look.f_82479_, 0.0D, look.f_82481_) : horizontal.m_82541_(), this.gustPush(), this.gustLift());

            this.onGustHit(user, target);
        }

        for (Projectile projectile : AbilityContext.fixed(
                () -> level.m_6443_(Projectile.class, user.m_20191_().m_82400_(range), proj -> this.turnsBack(user, proj)))) {
            // Range and cone for projectiles are measured from the user's eye position rather than
            // the feet.
            Vec3 toProj = projectile.m_20182_().m_82546_(user.m_146892_());

            if (toProj.m_82553_() > range || toProj.m_82541_().m_82526_(look) < cosHalf) {
                continue;
            }

            this.turnBack(projectile, user);
            // After the turn-back, the projectile's velocity is multiplied by 1.2, so a speed of
            // 1.5 becomes 1.8.
            projectile.m_20256_(projectile.m_20184_().m_82490_(1.2D));
        }

        this.onGust(level, user);

        this.cooldownComponent.startCooldown(user, this.gustCooldown());
    }
}
