/*
 * Builds the grafted-traits group of the config spec: whether traits survive death, how many a
 * body takes before it becomes unstable, and the shares of health and trait strength lost per
 * extra trait. Each value is defined under the traits path pushed on the shared builder.
 */
package com.garrezo.akumalib.config;

import net.neoforged.neoforge.common.ModConfigSpec;

final class TraitsSection {
	final ModConfigSpec.BooleanValue TRAITS_KEPT_ON_DEATH;

	final ModConfigSpec.IntValue TRAITS_STABLE;
	final ModConfigSpec.DoubleValue TRAITS_UNSTABLE_HEALTH;
	final ModConfigSpec.DoubleValue TRAITS_UNSTABLE_WEAKENING;

	TraitsSection(ModConfigSpec.Builder builder) {
		builder.push("traits");
		this.TRAITS_KEPT_ON_DEATH = builder
				.comment("Whether a player keeps the traits grafted on him (Lineage Factor) when he dies.")
				.define("traitsKeptOnDeath", true);
		this.TRAITS_STABLE = builder
				.comment("How many grafted traits a body holds with no backlash. Each one over makes it unstable.")
				.defineInRange("stableTraits", 3, 0, 100);
		this.TRAITS_UNSTABLE_HEALTH = builder
				.comment("The share of max health each trait over the stable ones takes away (0.1 = 10 %).")
				.defineInRange("unstableHealthLoss", 0.1, 0.0, 1.0);
		this.TRAITS_UNSTABLE_WEAKENING = builder
				.comment("The share of every trait's numbers each trait over the stable ones takes away (0.15 = 15 %).")
				.defineInRange("unstableWeakening", 0.15, 0.0, 1.0);
		// Popping returns the builder to the outer level, so sections defined after this one are
		// not nested under traits.
		builder.pop();
	}
}
