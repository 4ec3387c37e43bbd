/*
 * Changes how the block queue is worked while worldWork is on. The three hooks on the
 * constructor's lambda share akumalib$done. The head resets it, each Iterator.remove in the pass
 * becomes an increment, and the return drops that many entries as one range. Before start runs, a
 * stable counting sort orders the queue by each entry's distance.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.Iterator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.blockgen.BlockQueue;

@Mixin(value = BlockQueue.class, remap = false)
public abstract class BlockQueueMixin {

   @Shadow
   private List<BlockQueue.BlockQueueData> queue;

   @Unique
   private int akumalib$done;

   @Unique
   private static final String PASS = "lambda$new$1(Lnet/minecraft/server/level/ServerLevel;)Ljava/lang/Boolean;";

   @Unique
   private static final int COUNTED_DISTANCES = 65536;

   @Inject(method = PASS, at = @At("HEAD"), require = 0)
   private void akumalib$startPass(ServerLevel level, CallbackInfoReturnable<Boolean> returnable) {
      this.akumalib$done = 0;
   }

   // Counts the placed entries instead of removing them one by one; they are cleared together at the end of the pass.
   @Redirect(method = PASS, at = @At(value = "INVOKE", target = "Ljava/util/Iterator;remove()V"), require = 0)
   private void akumalib$countInstead(Iterator<?> iterator) {
      if (BaseModFixes.worldWork) {
         this.akumalib$done++;
      }
      else {
         iterator.remove();
      }
   }

   @Inject(method = PASS, at = @At("RETURN"), require = 0)
   private void akumalib$endPass(ServerLevel level, CallbackInfoReturnable<Boolean> returnable) {
      if (this.akumalib$done > 0) {
         // Takes the counted entries to be the first akumalib$done entries of the queue. Clearing
         // them as one range shifts the rest once, rather than once per entry.
         this.queue.subList(0, this.akumalib$done).clear();
         this.akumalib$done = 0;
      }
   }

   // Stable counting sort of the queue by distance; leaves the queue as it is if any distance is not a small non-negative whole number.
   @Inject(method = "start", at = @At("HEAD"))
   private void akumalib$countingSort(CallbackInfo info) {
      if (!BaseModFixes.worldWork || this.queue.size() < 2) {
         return;
      }

      int taken = this.queue.size();

      int[] distances = new int[taken];
      int range = 0;

      for (int i = 0; i < taken; i++) {
         double distance = ((BlockQueueDataAccessor) this.queue.get(i)).akumalib$distance();
         int common = (int) distance;

         // Rejects fractions, negatives and values past the bound. NaN and infinities also fail
         // the first test, because their int cast differs from them. The return comes before any
         // write, so the queue stays untouched.
         if (common != distance || common < 0 || common >= COUNTED_DISTANCES) {
            return;
         }

         distances[i] = common;
         range = Math.max(range, common);
      }

      // Example: distances 2, 0, 2, 1 give range 2 and four slots. The counts land one slot up as
      // 0, 1, 1, 2, and the running sum turns them into start indexes 0, 1, 2, 4.
      int[] limits = new int[range + 2];

      for (int distance : distances) {
         limits[distance + 1]++;
      }

      for (int i = 1; i < limits.length; i++) {
         limits[i] += limits[i - 1];
      }

      BlockQueue.BlockQueueData[] sorted = new BlockQueue.BlockQueueData[taken];

      for (int i = 0; i < taken; i++) {
         // Each entry takes the next free index for its distance, so entries with equal distances
         // keep their order. In the example, the two distance-2 entries go to 2 and 3.
         sorted[limits[distances[i]]++] = this.queue.get(i);
      }

      for (int i = 0; i < taken; i++) {
         // Writes back through set, so the shadowed field still holds the same list object.
         this.queue.set(i, sorted[i]);
      }
   }

   @ModifyConstant(method = "<init>(Lnet/minecraft/server/level/ServerLevel;I)V", constant = @Constant(intValue = 50))
   private int akumalib$notTheWholeTick(int value) {
      // While abilitySpikes is on, each int literal 50 in the (ServerLevel, int) constructor
      // becomes 15; otherwise the literal stays.
      if (BaseModFixes.abilitySpikes) {
         return 15;
      }

      return value;
   }
}
