package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.abilities.Awakenings;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18nAbilities;

/**
 * Shared helpers for working with MineMineNomi abilities.
 *
 * <p>{@link #scaledDamage} undoes the ability-pipeline damage scaling.
 * {@link #getProjectileTooltipsScaled} describes an ability's projectile with that factor applied.
 * {@link #hurtBurst} re-opens iFrames so rapid hits, chains and cascades all register.
 */
public class AkumaAbilityHelper {

    /**
     * Abilities dealing damage through the pipeline have it multiplied by this factor, so dividing
     * by it restores the intended amount.
     */
    private static final float ABILITY_PIPELINE_DAMAGE_FACTOR = 0.4f;
    /**
     * Cooldown value made public for callers whose press fails.
     */
    public static final float FAILED_PRESS_COOLDOWN = 10f;

    /**
     * Inverse of the pipeline factor: a raw 4 becomes 10 so that 10 × 0.4 lands as 4.
     */
    public static float scaledDamage(float rawDamage) {
        return rawDamage / ABILITY_PIPELINE_DAMAGE_FACTOR;
    }

    /**
     * Three tooltip lines: a header, the damage stat with its awakening bonus, and an empty third
     * line.
     */
    public static AbilityDescriptionLine.IDescriptionLine[] getProjectileTooltipsScaled() {
        var line1 = (AbilityDescriptionLine.IDescriptionLine) (entity, ability) -> Component.m_237113_("§a" + ModI18nAbilities.DESCRIPTION_STAT_NAME_PROJECTILE.getString() + "§r");

        var line2 = (AbilityDescriptionLine.IDescriptionLine) (entity, ability) -> {
            var projectile = ability
                .getComponent(ModAbilityComponents.PROJECTILE.get())
                .map(pc -> pc.getCachedProjectile(entity))
                .orElse(null);
            if (projectile != null && projectile.getDamage() > 0) {
                // The cached projectile holds the pre-scaled damage, so multiplying by the factor
                // shows what actually lands: 10 shows as 4.
                float raw = projectile.getDamage() * ABILITY_PIPELINE_DAMAGE_FACTOR;
                // A damage factor of 1.25 on a raw 4 gives a bonus of 1; a factor of 1 or less
                // gives zero or a negative bonus, shown as neutral.
                float bonus = raw * (Awakenings.damageFactor(entity, ability) - 1f);
                return new AbilityStat.Builder(ModI18nAbilities.DESCRIPTION_STAT_NAME_DAMAGE, raw)
                    .withBonus(bonus, bonus > 0 ? AbilityStat.AbilityStatType.BUFF : AbilityStat.AbilityStatType.NEUTRAL)
                    .build()
                    .getStatDescription(2);
            }
            // No line is shown when there is no projectile component, no cached projectile, or no
            // positive damage.
            return null;
        };

        var line3 = (AbilityDescriptionLine.IDescriptionLine) (entity, ability) -> null;

        return new AbilityDescriptionLine.IDescriptionLine[] {line1, line2, line3};
    }

    /**
     * Returns false without touching the target for a null argument, self-damage, a dead target,
     * non-positive damage or an invulnerable target.
     */
    public static boolean hurtBurst(DealDamageComponent ddc, LivingEntity attacker, LivingEntity target,
                                    float scaledDamage, DamageSource damageSource) {
        if (ddc == null || attacker == null || target == null) return false;
        if (target == attacker || !target.m_6084_() || scaledDamage <= 0) return false;
        if (EffectsHelper.isInvulnerable(target)) return false;
        // Both invulnerability counters are cleared just before the hit, so back-to-back hits in
        // the same window are not swallowed.
        target.f_20916_ = 0;
        target.f_19802_ = 0;
        // A null source falls back to the component's own damage source.
        return damageSource == null
            ? ddc.hurtTarget(attacker, target, scaledDamage)
            : ddc.hurtTarget(attacker, target, scaledDamage, damageSource);
    }

    public static boolean hurtBurst(DealDamageComponent ddc, LivingEntity attacker, LivingEntity target,
                                    float scaledDamage) {
        return hurtBurst(ddc, attacker, target, scaledDamage, null);
    }

    /** Re-opens the i-frame window on {@code target} and deals {@code scaledDamage} through {@code source}. */
    public static boolean hurtBurst(LivingEntity target, DamageSource source, float scaledDamage) {
        // Frames are opened before the damage check, so a non-positive amount still clears the
        // counters on a living target.
        if (!openFrames(target) || scaledDamage <= 0) return false;
        return target.m_6469_(source, scaledDamage);
    }

    /** Re-opens the i-frame window on {@code target} without dealing damage — call just before your own {@code hurtTarget}. */
    public static boolean openFrames(LivingEntity target) {
        // Returns false, leaving the counters untouched, for a null, dead or invulnerable target.
        if (target == null || !target.m_6084_()) return false;
        if (EffectsHelper.isInvulnerable(target)) return false;
        target.f_20916_ = 0;
        target.f_19802_ = 0;
        return true;
    }

    /**
     * Guard for abilities that only make sense on the ground.
     * Returns true when the entity stands on the ground. Otherwise, on the server, an airborne
     * player gets a system message, and false is returned so the caller can bail before spawning anything.
     */
    public static boolean ensureOnGroundOrNotify(LivingEntity entity) {
        if (entity == null) return false;
        if (entity.m_20096_()) return true;
        // The message goes only to players, and only on the server, so it is not sent twice.
        if (!entity.m_9236_().f_46443_ && entity instanceof Player player) {
            player.m_213846_(Component.m_237115_("akumalib.ability.ground_only"));
        }
        return false;
    }
}
