/*
 * When NpcRokushiki is enabled, this takes over initHuman for notorious mobs. It sets the mob's
 * race to human, hands the mob to NpcRokushiki.giveNotorious, and cancels the original method.
 * When disabled, the original runs unchanged.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.NpcRokushiki;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

@Mixin(value = NotoriousEntity.class, remap = false)
public abstract class NotoriousRokushikiMixin {
	@Inject(method = "initHuman", at = @At("HEAD"), cancellable = true)
	private static void akumalib$fewerRokushiki(NotoriousEntity entity, CallbackInfo ci) {
		if (!NpcRokushiki.enabled()) return;

		entity.getEntityStats().setRace(ModRaces.HUMAN.get());
		NpcRokushiki.giveNotorious(entity);

		ci.cancel();
	}

}
