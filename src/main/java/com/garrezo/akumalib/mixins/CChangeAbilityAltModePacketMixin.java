/*
 * While modeKey is on, the canUse call inside the handler's lambda is answered with success, so
 * changing the alt mode skips the ability's use checks. Otherwise canUse runs as before.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.packets.client.ability.component.CChangeAbilityAltModePacket;

@Mixin(value = CChangeAbilityAltModePacket.class, remap = false)
public abstract class CChangeAbilityAltModePacketMixin {

   @Redirect(method = "lambda$handle$1(Ljava/util/function/Supplier;Lxyz/pixelatedw/mineminenomi/packets/client/ability/component/CChangeAbilityAltModePacket;)V", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/Ability;canUse(Lnet/minecraft/world/entity/LivingEntity;)Lxyz/pixelatedw/mineminenomi/api/util/Result;"), require = 0)
   private static Result akumalib$theModeKeyAsksNothing(Ability ability, LivingEntity entity) {
      // When modeKey is on, the real canUse is never called, so none of its work happens for this
      // packet.
      return BaseModFixes.modeKey ? Result.success() : ability.canUse(entity);
   }

}
