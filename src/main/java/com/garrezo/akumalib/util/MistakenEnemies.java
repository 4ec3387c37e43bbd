package com.garrezo.akumalib.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

/**
 * Registered rules that match pairs of entities.
 */
public final class MistakenEnemies {
  private static final List<BiPredicate<LivingEntity, LivingEntity>> RULES = new CopyOnWriteArrayList<>();

  private MistakenEnemies() {
  }

  public static void register(BiPredicate<LivingEntity, LivingEntity> rule) {
    RULES.add(rule);
  }

  /**
   * Whether any registered rule matches the two entities; false if either is null or both are the same.
   */
  public static boolean test(@Nullable LivingEntity target, @Nullable LivingEntity shooter) {
    // A null or identical pair is never a match, so rules need not handle these cases.
    if (target == null || shooter == null || target == shooter) {
      return false;
    }
    for (var rule : RULES) {
      // The first matching rule decides; the rest are not tested.
      if (rule.test(target, shooter)) {
        return true;
      }
    }
    return false;
  }
}
