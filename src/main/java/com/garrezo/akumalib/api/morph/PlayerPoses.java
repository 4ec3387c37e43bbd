/*
 * Holds a global list of callbacks that adjust an entity's model. `apply` runs them in the order
 * they were registered. The copy-on-write list lets callbacks be registered while `apply` is
 * looping, because the loop works on a snapshot of the list.
 */
package com.garrezo.akumalib.api.morph;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

public final class PlayerPoses {
   private static final List<PlayerPoses.Pose> POSES = new CopyOnWriteArrayList<>();

   private PlayerPoses() {
   }

   public static void register(PlayerPoses.Pose pose) {
      POSES.add(pose);
   }

   public static void apply(LivingEntity entity, EntityModel<?> model) {
      for (PlayerPoses.Pose pose : POSES)
         pose.pose(entity, model);
   }

   @FunctionalInterface
   public interface Pose {
      void pose(LivingEntity player, EntityModel<?> model);
   }
}
