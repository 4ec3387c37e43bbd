/*
 * Post-processes the race unlock test: a failed check gets a second chance through AkumaRaces,
 * using the condition's own required race.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.races.AkumaRaces;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions.RequiredRaceUnlockCondition;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;

@Mixin(value = RequiredRaceUnlockCondition.class, remap = false)
public abstract class RequiredRaceUnlockConditionMixin {

   /**
    * The race this condition requires, read from the target instance and never reassigned here.
    */
   @Shadow @Final private Race race;

   // Also passes when the entity counts as the required race through AkumaRaces.
   @Inject(method = "test", at = @At("RETURN"), cancellable = true)
   private void akumalib$countsAs(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
      // Only a false result is reconsidered, so an original pass is never turned into a failure
      // and AkumaRaces is not consulted when the base check already succeeds.
      if (!cir.getReturnValueZ() && AkumaRaces.countsAs(entity, this.race)) {
         cir.setReturnValue(true);
      }
   }
}
