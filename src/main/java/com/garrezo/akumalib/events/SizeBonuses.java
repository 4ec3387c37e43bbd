package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.util.AkumaSize;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.BonusManager;
import xyz.pixelatedw.mineminenomi.api.abilities.components.BonusOperation;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Applies size factors to the per-ability bonus components (range, damage and projectile
 * damage) of equipped and passive abilities at each tick.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizeBonuses {
	/** Bonus id for the size factor. */
	public static final UUID ID = UUID.fromString("8c1f4e2a-6b3d-4f7e-9a25-3d0c7b6e1f48");
	private static final String NAME = "Size";
	/** Bonus id for the awakening damage factor (see {@link Awakenings}). */
	public static final UUID AWAKENED_ID = UUID.fromString("3e7a9c51-2d84-4b6f-8f13-6a0b5c9d2e71");
	private static final String AWAKENED_NAME = "Awakened";

	private SizeBonuses() {}

	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		var entity = event.getEntity();
		// Entities whose size is not followed keep whatever bonuses were applied last.
		if (!AkumaSize.follows(entity))
			return;
		float range = AkumaSize.factor(entity, AkumaSize.Family.REACH);
		float melee = AkumaSize.factor(entity, AkumaSize.Family.MELEE_SKILL);
		float damage = AkumaSize.factor(entity, AkumaSize.Family.DAMAGE);
		AbilityCapability.get(entity).ifPresent(data -> {
			for (var ability : data.getEquippedAbilities())
				apply(entity, ability, range, melee, damage);
			for (var passive : data.getPassiveAbilities()) {
				apply(entity, passive, range, melee, damage);
			}
		});
	}

	/** Applies the current size and awakening bonuses to one ability right away. */
	public static void applyTo(LivingEntity entity, IAbility ability) {
		apply(entity, ability, AkumaSize.factor(entity, AkumaSize.Family.REACH),
				AkumaSize.factor(entity, AkumaSize.Family.MELEE_SKILL),
				AkumaSize.factor(entity, AkumaSize.Family.DAMAGE));
	}

	private static void apply(LivingEntity entity, IAbility ability,
							  float range, float melee, float damage) {
		// The awakening bonus is applied before the size bonus and uses its own id, so the two are
		// kept apart in the same bonus manager.
		awakened(entity, ability);
		if (ability == null || !AkumaSize.madeForForm(ability.getCore()))
			apply(ability, range, melee, damage);
		else // abilities made for a form use the factors for that ability
			apply(ability, AkumaSize.factor(entity, ability, AkumaSize.Family.REACH),
					AkumaSize.factor(entity, ability, AkumaSize.Family.MELEE_SKILL),
					AkumaSize.factor(entity, ability, AkumaSize.Family.DAMAGE));
	}

	private static void apply(IAbility ability, float range, float melee, float damage) {
		if (ability == null)
			return;
		// Exempt abilities get neutral factors.
		boolean neutralized = AkumaSize.isExempt(ability);
		var owner = ability.getCore();
		// Exempt abilities get 1, which removes the size bonus. Abilities whose reach family is
		// MELEE_SKILL take the melee factor for range, and all others take the reach factor.
		float r = neutralized ? 1f : AkumaSize.reachFamily(owner) == AkumaSize.Family.MELEE_SKILL
				? melee : range;
		float d = neutralized ? 1f : damage;
		ability.getComponent(ModAbilityComponents.RANGE.get())
				.ifPresent(c -> set(c.getBonusManager(), r));
		ability.getComponent(ModAbilityComponents.DAMAGE.get())
				.ifPresent(c -> set(c.getBonusManager(), d));
		ability.getComponent(ModAbilityComponents.PROJECTILE.get())
				.ifPresent(c -> set(c.getDamageBonusManager(), d));
	}

	/** Applies the awakening damage factor to the damage and projectile components. */
	private static void awakened(LivingEntity entity, IAbility ability) {
		if (ability == null)
			return;
		float d = Awakenings.damageFactor(entity, ability);
		ability.getComponent(ModAbilityComponents.DAMAGE.get())
				.ifPresent(c -> set(c.getBonusManager(), AWAKENED_ID, AWAKENED_NAME, d));
		ability.getComponent(ModAbilityComponents.PROJECTILE.get())
				.ifPresent(c -> set(c.getDamageBonusManager(), AWAKENED_ID, AWAKENED_NAME, d));
	}

	public static void set(BonusManager bonuses, float factor) {
		set(bonuses, ID, NAME, factor);
	}

	private static void set(BonusManager bonuses, UUID id, String name, float factor) {
		// Neutral factor: remove an existing bonus; do not add a pointless 1.0.
		boolean remove = factor == 1;
		// A neutral factor removes the bonus if it exists. A differing factor is re-added under
		// the same id, replacing the old one. The method returns right after the first match, so
		// it never touches the bonuses while still iterating further.
		for (var entry : bonuses.getBonuses()) {
			if (id.equals(entry.getKey())) {
				if (remove)
					bonuses.removeBonus(id);
				else if (entry.getValue().getValue() != factor)
					bonuses.addBonus(id, name, BonusOperation.MUL, factor);
				return;
			}
		}
		// When no bonus exists yet, it is added only for a non-neutral factor.
		if (!remove)
			bonuses.addBonus(id, name, BonusOperation.MUL, factor);
	}
}
