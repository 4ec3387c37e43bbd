package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.abilities.GustAbility;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.AkumaSpawnSize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;

/**
 * Scales knockback by the attacker's size knockback factor divided by the target's sturdiness,
 * both for knockback events and for velocities pushed by gusts and listed abilities. Exempt
 * abilities push at neutral.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizeKnockback {
	private static final ResourceLocation PUSHES_FILE =
			new ResourceLocation("akumalib", "tags/abilities/size_pushes.json");
	/** Ability ids, read from the data pack file, whose pushes scale with size. */
	private static volatile Set<ResourceLocation> pushes = Set.of();

	public static List<ResourceLocation> listed() {
		// Returns a sorted copy, so the result does not depend on set order.
		return pushes.stream().sorted().toList();
	}

	public static boolean pushes(@Nullable AbilityCore<?> core) {
		return core != null && AkumaSize.listed(pushes, core);
	}

	private SizeKnockback() {}

	/** Latest size-relevant hit per target in the current tick. Server-side only; cleared at the
	 *  end of each server tick. */
	private static final Map<LivingEntity, Hit> HITS = new HashMap<>();

	private record Hit(DamageSource source, long time) {}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase == TickEvent.Phase.END)
			HITS.clear();
	}

	@SubscribeEvent
	public static void onServerStopped(ServerStoppedEvent event) {
		HITS.clear();
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onAttack(LivingAttackEvent event) {
		var target = event.getEntity();
		var via = event.getSource().m_7640_();
		// Only server-side hits that have a living source are recorded.
		if (target.m_9236_().m_5776_() || !(event.getSource().m_7639_() instanceof LivingEntity))
			return;
		// A hit counts when the attacker is followed or sized, or when a sized spawn delivered it.
		// A later hit in the same tick replaces the earlier one.
		if (event.getSource().m_7639_() instanceof LivingEntity attacker
				&& (AkumaSize.follows(attacker)
				|| AkumaSpawnSize.has(attacker)
				|| (via != null && AkumaSpawnSize.has(via)))) // hits delivered by a sized spawn count too
			HITS.put(target, new Hit(event.getSource(), target.m_9236_().m_46467_()));
	}

	/** The knockback strength times the attacker's factor, divided by the target's sturdiness;
	 *  skipped when the fight is not followed. */
	@SubscribeEvent
	public static void onKnockBack(LivingKnockBackEvent event) {
		var target = event.getEntity();
		if (target.m_9236_().m_5776_())
			return;
		var hit = hitNow(target);
		// A hit from this tick whose fight is not followed leaves knockback unscaled. When no hit
		// was recorded, the sturdiness division still applies.
		if (hit != null && !AkumaSize.followsInFight(hit.m_7639_(), target))
			return;
		// Example: attacker factor 2 against sturdiness 4 halves the strength.
		float f = factor(target, hit) / sturdiness(target);
		if (f != 1f)
			event.setStrength(event.getStrength() * f);
	}

	/** The target's sturdiness factor that divides incoming knockback. */
	public static float sturdiness(LivingEntity target) {
		return AkumaSize.bodyFactor(target, AkumaSize.Family.STURDINESS);
	}

	/** Scales a velocity set on a living entity outside the knockback event, by the current
	 *  ability user's size or by the latest hit. */
	public static Vec3 push(Entity target, Vec3 velocity) {
		if (!(target instanceof LivingEntity living) || target.m_9236_().m_5776_())
			return velocity;
		var attacker = SizeSounds.current();
		var ability = SizeSounds.currentAbility();
		float f = 1f;
		// With no current ability user, a self-targeted push, or no ability, the push scales only
		// when the hit from this tick came from a listed ability.
		if (attacker == null || attacker == living || ability == null) {
			var hit = hitNow(living);
			// Only listed abilities scale the push of a hit.
			if (hit instanceof AbilityDamageSource a
					&& pushes(a.getAbilityCore())
					&& AkumaSize.followsInFight(hit.m_7639_(), living))
				f = factor(living, hit) / sturdiness(living);
		} else {
			if (!AkumaSize.followsInFight(attacker, living))
				return velocity;
			// Gusts and listed abilities push with the user's knockback factor.
			if (ability instanceof GustAbility || pushes(ability.getCore()))
				f = SizeSounds.factor(AkumaSize.Family.KNOCKBACK) / sturdiness(living);
		}
		return grow(target.m_20184_(), velocity, f);
	}

	/** Scales only the parts of the new velocity that differ from the current motion: the
	 *  horizontal part by the factor, the vertical part by its square root. */
	public static Vec3 grow(Vec3 atMoment, Vec3 setting, float factor) {
		if (factor == 1f)
			return setting;
		// Motion equal to the current one is treated as carried over and left unscaled. Vertical
		// velocity uses the square root, so factor 4 doubles the vertical part.
		boolean horizontal = setting.f_82479_ != atMoment.f_82479_ || setting.f_82481_ != atMoment.f_82481_;
		return new Vec3(
				horizontal ? setting.f_82479_ * factor : setting.f_82479_,
				setting.f_82480_ != atMoment.f_82480_ ? setting.f_82480_ * Math.sqrt(factor) : setting.f_82480_,
				horizontal ? setting.f_82481_ * factor : setting.f_82481_);
	}

	@Nullable
	private static DamageSource hitNow(LivingEntity target) {
		var hit = HITS.get(target);
		// Only a hit recorded in the same game tick counts. Hits from earlier ticks are ignored
		// even before the map is cleared.
		return hit != null && hit.time == target.m_9236_().m_46467_() ? hit.source : null;
	}

	private static float factor(LivingEntity target, @Nullable DamageSource source) {
		if (source == null || !(source.m_7639_() instanceof LivingEntity attacker)
				|| attacker == target)
			return 1f;
		var core = source instanceof AbilityDamageSource a
				? a.getAbilityCore() : null;
		if (AkumaSize.isExempt(core))
			return 1f;
		// A sized spawn delivering the hit uses its own factor.
		var via = source.m_7640_();
		// A spawn other than the attacker that delivers the hit uses its own knockback factor.
		if (via != null && via != attacker && AkumaSpawnSize.has(via))
			return AkumaSpawnSize.factor(via, AkumaSize.Family.KNOCKBACK);
		return AkumaSize.factorFor(attacker, core, AkumaSize.Family.KNOCKBACK);
	}

	@SubscribeEvent
	public static void addReloadListeners(AddReloadListenerEvent event) {
		event.addListener(new SimplePreparableReloadListener<Set<ResourceLocation>>() {
			@Override
			protected Set<ResourceLocation> m_5944_(ResourceManager m, ProfilerFiller p) {
				return AkumaSize.readAbilityIds(m, PUSHES_FILE);
			}

			@Override
			protected void m_5787_(Set<ResourceLocation> r, ResourceManager m, ProfilerFiller p) {
				// The whole set is swapped in one volatile write, so readers see either the old
				// set or the new one.
				pushes = r;
			}
		});
	}
}
