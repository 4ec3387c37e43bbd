/*
 * Rewrites the bonus figures that the projectile tooltip builder receives, leaving the stat type
 * and the builder chain as they are.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.ProjectileComponentTooltip;

// Shows the projectile tooltip's bonus figures at 40% of their base value.
@Mixin(value = ProjectileComponentTooltip.class, remap = false)
public abstract class ProjectileComponentTooltipBonusMixin {

   /**
    * Replaces the withBonus call inside the static generate method, so the handler must be static
    * too; every matching call in generate passes through it.
    */
   @Redirect(method = "generate", at = @At(value = "INVOKE", target =
      "Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityStat$Builder;withBonus(FFLxyz/pixelatedw/mineminenomi/api/abilities/AbilityStat$AbilityStatType;)Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityStat$Builder;"))
   private static AbilityStat.Builder akumalib$bonusAtTheFigure(AbilityStat.Builder builder, float lower, float upper,
                                                                AbilityStat.AbilityStatType type) {
      // Both ends are scaled alike: a bonus of 10 to 20 is shown as 4 to 8.
      return builder.withBonus(lower * 0.4f, upper * 0.4f, type);
   }
}
