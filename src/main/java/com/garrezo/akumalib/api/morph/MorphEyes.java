/*
 * Picks an eye height from the entity's current pose. It returns the standing or crouching value,
 * or the `OWN` marker for any other pose.
 */
package com.garrezo.akumalib.api.morph;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

public final class MorphEyes {
   public static final float OWN = -1.0F;

   private MorphEyes() {
   }

   public static float of(LivingEntity entity, float standingHeight, float crouchingHeight) {
      Pose pose = entity.m_20089_();
      return pose == Pose.STANDING ? standingHeight : (pose == Pose.CROUCHING ? crouchingHeight : OWN);
   }
}
