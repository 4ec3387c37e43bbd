package com.garrezo.akumalib.events;

import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;

/**
 * PvP size: damage a player deals to another entity is divided by the factor the player's size
 * grew it by, so size does not change how much their attacks hurt in a fight.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizePvp {

	private SizePvp() {
	}

	/** Runs at {@code HIGHEST}, adjusting only the event's {@code amount}. */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onHurt(LivingHurtEvent event) {
		LivingEntity victim = event.getEntity();
		DamageSource source = event.getSource();
		// Only server hits with a player as the attacker, not a self hit, and only when the pair
		// does not follow size in a fight.
		if (victim.m_9236_().m_5776_()
				|| !(source.m_7639_() instanceof Player attacker)
				|| attacker == victim || AkumaSize.followsInFight(attacker, victim))
			return;

		float factor = grownBy(attacker, source);
		// A zero or negative factor is skipped, which also rules out dividing by zero.
		if (factor > 0F && factor != 1F)
			event.setAmount(event.getAmount() / factor);
	}

	/**
	 * The factor a sized attacker's size applied to this hit, or {@code 1} for a hit their size did
	 * not touch: a sized spawn answers with its own damage factor; explosions and abilities with the
	 * ability's factor; a direct hit with the melee factor.
	 */
	public static float grownBy(LivingEntity attacker, DamageSource source) {
		Entity direct = source.m_7640_();
		// A spawn with its own size reports its own damage factor, ahead of the explosion and
		// ability checks.
		if (direct != null && direct != attacker && AkumaSpawnSize.has(direct))
			return AkumaSpawnSize.factor(direct, AkumaSize.Family.DAMAGE);

		AbilityCore<?> ability = source instanceof AbilityDamageSource abilityDamage
				? abilityDamage.getAbilityCore() : null;
		// An explosion uses the explosion family even when it came from an ability.
		if (source.m_269533_(DamageTypeTags.f_268415_))
			return AkumaSize.factorFor(attacker, ability, AkumaSize.Family.EXPLOSION_DAMAGE);
		if (ability != null)
			return AkumaSize.factorFor(attacker, ability, AkumaSize.Family.DAMAGE);
		// Only a hit dealt directly by the attacker counts as melee; any other indirect source
		// reports one.
		return direct == attacker ? AkumaSize.factor(attacker, AkumaSize.Family.MELEE_DAMAGE) : 1F;
	}
}
