package com.garrezo.akumalib.util;

import net.minecraft.world.entity.LivingEntity;

/**
 * Removes whole turns between an entity's head and body rotation.
 */
public final class LookWinding {
  private LookWinding() {}

  /** The whole number of turns, in degrees, separating both angles. */
  public static float turnsApart(float head, float body) {
    // For example, head 725 and body 5 round 2.0 to give 720. A difference of 170 rounds to 0.
    return Math.round((head - body) / 360F) * 360F;
  }

  /** Adds the whole turns between head and body to the body rotation and its previous value.
   *  @return whether any turns were applied */
  public static boolean unwind(LivingEntity entity) {
    float turns = turnsApart(entity.f_20885_, entity.f_20883_);
    if (turns == 0F) {
      return false;
    }
    entity.f_20883_ += turns;
    // The previous value is shifted too, so interpolation between ticks does not sweep the added
    // turns.
    entity.f_20884_ += turns;
    return true;
  }
}
