package com.garrezo.akumalib.util;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * How far an ability's continuous action has run.
 */
public final class AbilityProgress {

  private AbilityProgress() {
  }

  /**
   * The ability's running clock, in ticks plus the partial tick — or {@code -1} when it is not running.
   */
  public static float continueTime(LivingEntity entity, AbilityCore<?> core, float partialTick) {
    IAbility ability = AbilityCapability.get(entity).map(d -> d.getEquippedAbility(core)).orElse(null);
    if (ability == null) {
      return -1.0F;
    }
    // A non-continuous or missing component gives -1 as well, so callers can treat -1 as "not
    // running" in every case.
    return ability.getComponent(ModAbilityComponents.CONTINUOUS.get())
        .filter(ContinuousComponent::isContinuous)
        .map(c -> c.getContinueTime() + partialTick)
        .orElse(-1.0F);
  }

  /**
   * How far the ability has run, as a fraction of {@code duration} clamped to [0, 1] — or {@code -1} when it
   * is not running.
   */
  public static float fraction(LivingEntity entity, AbilityCore<?> core, float duration, float partialTick) {
    float t = continueTime(entity, core, partialTick);
    if (t < 0.0F) {
      return -1.0F;
    }
    // A duration of 0 makes the division infinite or NaN; a positive t clamps to 1.
    return Mth.m_14036_(t / duration, 0.0F, 1.0F);
  }

  /**
   * Rises from 0 to 1 up to {@code peak} and falls back to 0 at 1; 0 for a negative {@code t}.
   */
  public static float riseFall(float t, float peak) {
    if (t < 0.0F) {
      return 0.0F;
    }
    // With t past 1 the fall goes negative and clamps to 0. A peak of 1 divides by zero in the
    // falling branch.
    return Mth.m_14036_(t < peak ? t / peak : (1.0F - t) / (1.0F - peak), 0.0F, 1.0F);
  }
}
