/*
 * Wraps a ChargeComponent to report elapsed charge time, the fraction served and whether the
 * charge completed, and to scale a cooldown by that fraction; a max charge time of zero or below
 * counts as complete.
 */
package com.garrezo.akumalib.api.abilities.components;

import net.minecraft.util.Mth;

import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public final class ChargeGuard {

	private final ChargeComponent charge;

	public static final float DEFAULT_FLOOR = 20.0F;

	public ChargeGuard(ChargeComponent charge) {
		this.charge = charge;
	}

	public float elapsed() {
		return this.charge.getChargeTime();
	}

	public float servedRatio() {
		float max = this.charge.getMaxChargeTime();
		if (max <= 0) {
			return 1f;
		}
		return Mth.m_14036_(this.charge.getChargeTime() / max, 0f, 1f);
	}

	public boolean completed() {
		float max = this.charge.getMaxChargeTime();
		return max <= 0 || this.charge.getChargeTime() >= max;
	}

	public float partialCooldown(float cooldown) {
		// The default floor is min(20, cooldown / 4), so a cooldown of 40 gets a floor of 10 and a
		// cooldown of 200 gets 20.
		return partialCooldown(cooldown, Math.min(DEFAULT_FLOOR, cooldown / 4f));
	}

	public float partialCooldown(float cooldown, float floor) {
		return Mth.m_14036_(cooldown * servedRatio(), floor, cooldown);
	}
}
