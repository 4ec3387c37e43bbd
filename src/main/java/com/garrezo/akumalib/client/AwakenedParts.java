package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.morph.AutoAwakenedForms;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Alternance des morceaux de modèle entre l'apparence normale et l'apparence éveillée.
 */
public final class AwakenedParts {
	private AwakenedParts() {
	}

	/**
	 * Affiche le morceau éveillé à la place du morceau normal quand l'entité est en forme
	 * éveillée ; renvoie vrai dans ce cas.
	 */
	public static boolean swap(LivingEntity entity, ModelPart human, ModelPart awakened) {
		// An entity counts as awakened whenever it has any automatic awakened form.
		boolean isAwakened = AutoAwakenedForms.autoForm(entity) != null;
		// Exactly one of the two parts stays visible.
		human.f_104207_ = !isAwakened;
		awakened.f_104207_ = isAwakened;
		return isAwakened;
	}
}
