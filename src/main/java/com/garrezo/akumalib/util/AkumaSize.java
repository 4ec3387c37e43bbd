/*
 * Turns an entity's size into multipliers for ability reach, damage and cooldown, for body stats
 * and for other effects, and applies them. A size comes from the current devil fruit morph through
 * size or playSize, or from AkumaSpawnSize for entities that are not players and do not carry the
 * FOLLOWERS tag. withSlider and curveOf then map that size to a factor for each Family using
 * exponent-and-ceiling curves, and scaled multiplies in any registered FactorScale. The curve
 * settings live in volatile static fields that refresh fills from AkumaServerConfig when the
 * config loads or reloads. Four ability id sets are replaced on each data reload from JSON tag
 * files, and the ability-aware entry points check them first so that exempt abilities skip size
 * scaling.
 */
package com.garrezo.akumalib.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.api.morph.FormSizes;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.events.BigBodies;
import com.garrezo.akumalib.events.RaceSizes;
import com.garrezo.akumalib.init.AkumaAttributes;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

public final class AkumaSize {
	/**
	 * Each constant picks a curve in curveOf: which on/off switch gates it, and which exponent and
	 * ceiling shape it. MELEE_SKILL borrows the melee reach exponent but uses the plain reach
	 * ceiling and the reach switch.
	 */
	public enum Family {
		REACH,
		DAMAGE,
		MELEE_REACH,
		MELEE_SKILL,
		MELEE_DAMAGE,
		EXPLOSION,
		EXPLOSION_DAMAGE,
		WALK,
		JUMP,
		FALL,
		HEALTH,
		KNOCKBACK,
		MOVEMENT,
		REGEN,
		STURDINESS,
		ATTACK_SPEED,
		SPOTTED,
		COOLDOWN,
		FALL_DAMAGE,
		SPRINT,
		SINK
	}

	/**
	 * Extra multiplier hook: scaled multiplies each registered scale's result into the factor, but
	 * only for families in ABILITY_FAMILIES.
	 */
	@FunctionalInterface
	public interface FactorScale {
		float scale(LivingEntity user, Family family);
	}

	/**
	 * Entity types in this tag are sized like players: follows returns true for them, so their
	 * factors come from size rather than from AkumaSpawnSize.
	 */
	public static final TagKey<EntityType<?>> FOLLOWERS = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("akumalib", "size_followers"));
	/**
	 * Data pack JSON paths read by readAbilityIds; each one is merged across every pack that
	 * provides it.
	 */
	private static final ResourceLocation EXEMPT_FILE = new ResourceLocation("akumalib", "tags/abilities/size_exempt.json");
	private static final ResourceLocation FORM_MADE_FILE = new ResourceLocation("akumalib", "tags/abilities/size_form_made.json");
	private static final ResourceLocation FORM_KEEPS_REACH_FILE = new ResourceLocation("akumalib", "tags/abilities/form_keeps_reach.json");
	/**
	 * Reference body height. Morph and non-follower heights are divided by it, so a height of 3.6
	 * maps to size 2.0.
	 */
	private static final float MAN_HEIGHT = 1.8F;
	private static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * Master switch. When false, curveOf returns 1 for every family, canLift and mayRideVanilla
	 * always allow, and stepsHigher returns false. The defaults below match the fallbacks refresh
	 * uses while the server config is not loaded.
	 */
	public static volatile boolean enabled = true;
	private static volatile boolean reach = true;
	private static volatile double reachExponent = 0.5D;
	private static volatile double reachCeiling = 3.0D;
	private static volatile boolean damage = true;
	private static volatile double damageExponent = 0.5D;
	private static volatile double damageCeiling = 3.0D;
	private static volatile boolean stepHeight = true;
	private static volatile boolean melee = true;
	private static volatile double meleeReachExponent = 0.661D;
	private static volatile double meleeReachCeiling = 10.0D;
	private static volatile double meleeDamageExponent = 0.5D;
	private static volatile double meleeDamageCeiling = 3.0D;
	private static volatile double attackSpeedExponent = 0.5D;
	private static volatile double attackSpeedCeiling = 3.0D;
	private static volatile boolean hearing = true;
	private static volatile double hearingMargin = 4.0D;
	private static volatile boolean explosion = true;
	private static volatile double explosionExponent = 0.333D;
	private static volatile double explosionCeiling = 2.0D;
	private static volatile double explosionDamageExponent = 0.5D;
	private static volatile double explosionDamageCeiling = 3.0D;
	private static volatile boolean visuals = true;
	private static volatile boolean body = true;
	private static volatile double walkExponent = 0.08333333333333333D;
	private static volatile double walkCeiling = 1.25D;
	private static volatile double jumpExponent = 1.0D;
	private static volatile double jumpCeiling = 8.0D;
	private static volatile double fallExponent = 1.0D;
	private static volatile double fallCeiling = 10.0D;
	private static volatile double healthExponent = 0.5D;
	private static volatile double healthCeiling = 3.0D;
	private static volatile double regenExponent = 0.5D;
	private static volatile double regenCeiling = 3.0D;
	private static volatile double sturdinessExponent = 0.5D;
	private static volatile double sturdinessCeiling = 3.0D;
	private static volatile boolean spotted = true;
	private static volatile double spottedExponent = 0.5D;
	private static volatile double spottedCeiling = 3.0D;
	private static volatile double cooldownExponent = 0.2165D;
	private static volatile double cooldownCeiling = 1.5D;
	private static volatile double fallDamageExponent = 0.5D;
	private static volatile double fallDamageCeiling = 3.0D;
	private static volatile double sprintExponent = 0.5D;
	private static volatile double sprintCeiling = 3.0D;
	private static volatile double sinkExponent = 0.5D;
	private static volatile double sinkCeiling = 3.0D;
	private static volatile double liftRatio = 2.0D;
	private static volatile double mountMaxSize = 2.0D;
	private static volatile boolean knockback = true;
	private static volatile double knockbackExponent = 0.5D;
	private static volatile double knockbackCeiling = 3.0D;
	private static volatile boolean movement = true;
	private static volatile double movementExponent = 0.5D;
	private static volatile double movementCeiling = 3.0D;
	private static volatile boolean sliderUnderOne = true;
	private static volatile boolean sizeInPvp = true;
	private static volatile boolean bodyReachMenus = true;
	/**
	 * Ability id sets are empty until the first data reload. Each reload assigns a whole new
	 * immutable set instead of editing in place, so a reader sees either the old set or the new
	 * one.
	 */
	private static volatile Set<ResourceLocation> exempt = Set.of();
	private static volatile Set<ResourceLocation> formMade = Set.of();
	private static volatile Set<ResourceLocation> formKeepsReach = Set.of();
	private static final ResourceLocation MELEE_FILE = new ResourceLocation("akumalib", "tags/abilities/size_melee.json");
	private static volatile Set<ResourceLocation> meleeSkills = Set.of();
	/**
	 * Copy-on-write, so scales can be added or removed while scaled is iterating; each loop walks
	 * the snapshot taken when it started.
	 */
	private static final List<FactorScale> SCALES = new CopyOnWriteArrayList<>();
	/**
	 * Only these families take FactorScale multipliers. Body-stat families such as HEALTH or WALK
	 * pass through scaled unchanged.
	 */
	private static final Set<Family> ABILITY_FAMILIES = EnumSet.of(
			AkumaSize.Family.REACH,
			AkumaSize.Family.DAMAGE,
			AkumaSize.Family.MELEE_SKILL,
			AkumaSize.Family.EXPLOSION,
			AkumaSize.Family.EXPLOSION_DAMAGE,
			AkumaSize.Family.MOVEMENT,
			AkumaSize.Family.COOLDOWN
	);

	private AkumaSize() {
	}

	/**
	 * Duplicates are allowed: adding the same instance twice multiplies it in twice, and each
	 * remove drops one registration.
	 */
	public static void addFactorScale(FactorScale scale) {
		AkumaSize.SCALES.add(scale);
	}

	public static void removeFactorScale(FactorScale scale) {
		AkumaSize.SCALES.remove(scale);
	}

	/**
	 * Worked cases: factor 2 with product 1.5 gives 3. Factor 2 with product 0.25 gives max(1,
	 * 0.5) = 1. Factor 0.8 with product 0.5 gives max(0.8, 0.4) = 0.8, so a factor below 1 can
	 * only be raised.
	 */
	public static float scaled(LivingEntity user, Family family, float factor) {
		if (AkumaSize.SCALES.isEmpty() || user == null || !AkumaSize.ABILITY_FAMILIES.contains(family)) {
			return factor;
		} else {
			float product = 1.0F;

			for (FactorScale scale : AkumaSize.SCALES) {
				product *= scale.scale(user, family);
			}

			// Extra scales never push the factor below the smaller of itself and 1
			return Math.max(Math.min(factor, 1.0F), factor * product);
		}
	}

	/**
	 * Players always follow. Other entities follow only when their type is in FOLLOWERS.
	 */
	public static boolean follows(LivingEntity user) {
		return user instanceof Player || user.m_6095_().m_204039_(AkumaSize.FOLLOWERS);
	}

	/**
	 * True for followers and for any other entity whose AkumaSpawnSize source size is above 1.
	 * bodyFactor only sizes entities that pass this check.
	 */
	public static boolean grownBody(LivingEntity user) {
		return AkumaSize.follows(user) || AkumaSpawnSize.sourceSize(user) > 1.0F;
	}

	/**
	 * Reads the current morph, which is null when the entity has no devil fruit data or no morph,
	 * and sizes against it.
	 */
	public static float size(LivingEntity user) {
		return AkumaSize.size(
				user, DevilFruitCapability.get(user).flatMap(IDevilFruit::getCurrentMorph).orElse(null)
		);
	}

	/**
	 * A size declared by FormSizes wins and goes into the form-aware raw size. Otherwise the
	 * form-less raw size is multiplied by the morph's standing f_20378_ over MAN_HEIGHT; this step
	 * is skipped for partial morphs and morphs without sizes. Example: raw 1.0 and a standing
	 * value of 3.6 give 2.0 before SizeScale.real.
	 */
	public static float size(LivingEntity user, @Nullable MorphInfo morph) {
		FormSizes.Declared declared = FormSizes.declared(morph);
		if (declared != null) {
			return SizeScale.real(user, SizeScale.rawWithForm(user, declared));
		} else {
			float state = SizeScale.rawWithForm(user, null);
			EntityDimensions morphSize = morph == null || morph.isPartial() || morph.getSizes() == null
					? null
					: morph.getSizes().get(Pose.STANDING);
			return SizeScale.real(user, morphSize == null ? state : state * morphSize.f_20378_ / MAN_HEIGHT);
		}
	}

	/**
	 * Size used for gameplay. A size of 1 or more, or a form share of 1 or more, is returned as
	 * is. Otherwise the result is lifted to the form-less real size but never above 1: size 0.5
	 * with form-less 0.8 gives 0.8, and with form-less 1.3 gives 1.0.
	 */
	public static float playSize(LivingEntity user) {
		MorphInfo morph = DevilFruitCapability.get(user).flatMap(IDevilFruit::getCurrentMorph).orElse(null);
		float size = SizeTooltips.plain(morph) ? SizeScale.withoutDeclaredForm(user) : AkumaSize.size(user, morph);
		return size >= 1.0F || SizeScale.formShare(user) >= 1.0F
				? size
				: Math.min(1.0F, Math.max(size, SizeScale.real(user, SizeScale.rawWithForm(user, null))));
	}

	/**
	 * Example: a follower of size 2 against a non-follower whose m_20206_ is 0.9 (0.9 / 1.8 = 0.5)
	 * gives a ratio of 4.
	 */
	public static float sizeRatio(LivingEntity wielder, LivingEntity target) {
		return AkumaSize.body(wielder) / AkumaSize.body(target);
	}

	/**
	 * Followers use their morph-aware size; any other entity is measured by m_20206_ against
	 * MAN_HEIGHT.
	 */
	private static float body(LivingEntity user) {
		return AkumaSize.follows(user) ? AkumaSize.size(user) : user.m_20206_() / MAN_HEIGHT;
	}

	/**
	 * A null user yields a neutral 1. Non-followers take their factor from AkumaSpawnSize,
	 * followers from their size through withSlider, and both then pass through scaled.
	 */
	public static float factor(LivingEntity user, Family family) {
		if (user == null) {
			return 1.0F;
		} else {
			return !AkumaSize.follows(user)
					? AkumaSize.scaled(user, family, AkumaSpawnSize.factor(user, family))
					: AkumaSize.scaled(user, family, AkumaSize.withSlider(user, AkumaSize.size(user), family));
		}
	}

	/**
	 * Same as the follower path of factor, but with a caller-supplied size and without FactorScale
	 * multipliers.
	 */
	public static float factorAt(LivingEntity user, float size, Family family) {
		return AkumaSize.withSlider(user, size, family);
	}

	/**
	 * Sizes of 1 or more use the grow curve directly. Below 1, shrinking applies only when the
	 * race body size is also below 1 and the slider switch is on, and then the larger of the two
	 * is curved. Form 0.5 with body 0.7 curves 0.7; form 0.5 with body 1.2 gives 1.
	 */
	private static float withSlider(LivingEntity user, float form, Family family) {
		if (form >= 1.0F) {
			return AkumaSize.factorOf(form, family);
		} else {
			double body = RaceSizes.bodySize(user);
			return !(body >= 1.0) && AkumaSize.sliderUnderOne ? AkumaSize.smallFactorOf((float) Math.max(form, body), family) : 1.0F;
		}
	}

	/**
	 * Grow-only: any size at or below 1 maps to 1.
	 */
	public static float factorOf(float form, Family family) {
		return form <= 1.0F ? 1.0F : AkumaSize.curveOf(form, family);
	}

	/**
	 * Shrink-only: any size at or above 1 maps to 1, so factorOf and smallFactorOf both give 1 at
	 * exactly 1.
	 */
	public static float smallFactorOf(float form, Family family) {
		return form >= 1.0F ? 1.0F : AkumaSize.curveOf(form, family);
	}

	/**
	 * Looks up the family's switch, then its curve. COOLDOWN has no switch of its own and follows
	 * only enabled. The one-way families DAMAGE, MELEE_DAMAGE, ATTACK_SPEED, EXPLOSION_DAMAGE and
	 * FALL use curve, so a size under 1 still gives 1. The rest use curveBothWays and can drop
	 * below 1.
	 */
	private static float curveOf(float form, Family family) {
		// Both switches name every constant with no default, so a new Family constant must be
		// added to each of them before this compiles.
		boolean on = switch (family) {
			case REACH, MELEE_SKILL -> AkumaSize.reach;
			case DAMAGE -> AkumaSize.damage;
			case MELEE_REACH, MELEE_DAMAGE, ATTACK_SPEED -> AkumaSize.melee;
			case EXPLOSION, EXPLOSION_DAMAGE -> AkumaSize.explosion;
			case WALK, JUMP, FALL, HEALTH, REGEN, STURDINESS -> AkumaSize.body;
			case KNOCKBACK -> AkumaSize.knockback;
			case MOVEMENT -> AkumaSize.movement;
			case SPOTTED -> AkumaSize.spotted;
			case COOLDOWN -> true;
			case FALL_DAMAGE, SPRINT, SINK -> AkumaSize.body;
		};
		return !AkumaSize.enabled || !on ? 1.0F : switch (family) {
			// With the REACH defaults (exponent 0.5, ceiling 3): size 4 gives 2, and size 16 gives
			// 4, clamped to 3. Size 0.25 gives 0.5, and size 0.01 gives 0.1, raised to the floor
			// of 1/3.
			case REACH -> AkumaSize.curveBothWays(form, AkumaSize.reachExponent, AkumaSize.reachCeiling);
			case MELEE_SKILL -> AkumaSize.curveBothWays(form, AkumaSize.meleeReachExponent, AkumaSize.reachCeiling);
			case DAMAGE -> AkumaSize.curve(form, AkumaSize.damageExponent, AkumaSize.damageCeiling);
			case MELEE_REACH -> AkumaSize.curveBothWays(form, AkumaSize.meleeReachExponent, AkumaSize.meleeReachCeiling);
			case MELEE_DAMAGE -> AkumaSize.curve(form, AkumaSize.meleeDamageExponent, AkumaSize.meleeDamageCeiling);
			case ATTACK_SPEED -> AkumaSize.curve(form, AkumaSize.attackSpeedExponent, AkumaSize.attackSpeedCeiling);
			case EXPLOSION -> AkumaSize.curveBothWays(form, AkumaSize.explosionExponent, AkumaSize.explosionCeiling);
			case EXPLOSION_DAMAGE -> AkumaSize.curve(form, AkumaSize.explosionDamageExponent, AkumaSize.explosionDamageCeiling);
			case WALK -> AkumaSize.curveBothWays(form, AkumaSize.walkExponent, AkumaSize.walkCeiling);
			case JUMP -> AkumaSize.curveBothWays(form, AkumaSize.jumpExponent, AkumaSize.jumpCeiling);
			case FALL -> AkumaSize.curve(form, AkumaSize.fallExponent, AkumaSize.fallCeiling);
			case HEALTH -> AkumaSize.curveBothWays(form, AkumaSize.healthExponent, AkumaSize.healthCeiling);
			case REGEN -> AkumaSize.curveBothWays(form, AkumaSize.regenExponent, AkumaSize.regenCeiling);
			case STURDINESS -> AkumaSize.curveBothWays(form, AkumaSize.sturdinessExponent, AkumaSize.sturdinessCeiling);
			case KNOCKBACK -> AkumaSize.curveBothWays(form, AkumaSize.knockbackExponent, AkumaSize.knockbackCeiling);
			case MOVEMENT -> AkumaSize.curveBothWays(form, AkumaSize.movementExponent, AkumaSize.movementCeiling);
			case SPOTTED -> AkumaSize.curveBothWays(form, AkumaSize.spottedExponent, AkumaSize.spottedCeiling);
			case COOLDOWN -> AkumaSize.curveBothWays(form, AkumaSize.cooldownExponent, AkumaSize.cooldownCeiling);
			case FALL_DAMAGE -> AkumaSize.curveBothWays(form, AkumaSize.fallDamageExponent, AkumaSize.fallDamageCeiling);
			case SPRINT -> AkumaSize.curveBothWays(form, AkumaSize.sprintExponent, AkumaSize.sprintCeiling);
			case SINK -> AkumaSize.curveBothWays(form, AkumaSize.sinkExponent, AkumaSize.sinkCeiling);
		};
	}

	/**
	 * Reads SizeScale.get instead of the morph-aware size and skips FactorScale multipliers. It
	 * also covers non-followers whose spawn size is above 1; every other entity gets 1.
	 */
	public static float bodyFactor(LivingEntity user, Family family) {
		return user != null && AkumaSize.grownBody(user)
				? AkumaSize.withSlider(user, SizeScale.get(user), family)
				: 1.0F;
	}

	/**
	 * Writes one MULTIPLY_TOTAL modifier on the SIZE attribute under the given uuid with amount
	 * factor - 1, so factor 2 adds 1.0 and doubles the total. The call with the uuid always runs
	 * before any add, and for factors within 1e-4 of 1 it is the only step, which clearBodySize
	 * relies on. Entities without the attribute are left alone.
	 */
	public static void setBodySize(LivingEntity user, UUID uuid, String name, double factor) {
		AttributeInstance attribute = user.m_21051_(AkumaAttributes.SIZE.get());
		if (attribute != null) {
			attribute.m_22120_(uuid);
			if (Math.abs(factor - 1.0) > 1.0E-4) {
				attribute.m_22125_(new AttributeModifier(uuid, "Body size: " + name, factor - 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
			}
		}
	}

	public static void clearBodySize(LivingEntity user, UUID uuid) {
		AkumaSize.setBodySize(user, uuid, "", 1.0);
	}

	/**
	 * Copies each modifier whose label starts with the body size prefix, skipping any whose UUID
	 * the receiving attribute already holds, so sizes already on the target are kept. Nothing
	 * happens if either entity lacks the SIZE attribute.
	 */
	public static void keepBodySizes(LivingEntity from, LivingEntity to) {
		AttributeInstance fromSize = from.m_21051_(AkumaAttributes.SIZE.get());
		AttributeInstance toSize = to.m_21051_(AkumaAttributes.SIZE.get());
		if (fromSize != null && toSize != null) {
			for (AttributeModifier modifier : fromSize.m_22122_()) {
				if (modifier.m_22214_().startsWith("Body size: ") && toSize.m_22111_(modifier.m_22209_()) == null) {
					toSize.m_22125_(modifier);
				}
			}
		}
	}

	/**
	 * Skips sizing for a null user or an exempt ability. Otherwise it multiplies by the ability
	 * factor and divides by KeptForms' factor for the same family. Example: reach 10, factor 2 and
	 * kept-form factor 1 give 20, which then goes through AbilityContext.sized. An unchanged value
	 * is returned as the exact input without that call.
	 */
	public static double reach(@Nullable LivingEntity user, @Nullable IAbility ability, double reach) {
		AbilityCore<?> core = ability == null ? null : ability.getCore();
		Family family = AkumaSize.reachFamily(core);
		double sized = user == null || AkumaSize.isExempt(ability)
				? reach
				: reach * AkumaSize.factor(user, ability, family) / KeptForms.factor(user, family);
		return sized == reach ? reach : AbilityContext.sized(sized);
	}

	public static double reachOf(@Nullable LivingEntity user, @Nullable AbilityCore<?> core, double reach) {
		// Exempt abilities keep their base reach. Like the IAbility overload, this checks the
		// exemption here as well as inside factorFor.
		double sized = user == null || AkumaSize.isExempt(core)
				? reach
				: reach * AkumaSize.factorFor(user, core, AkumaSize.reachFamily(core)) / KeptForms.factor(user, AkumaSize.reachFamily(core));
		return sized == reach ? reach : AbilityContext.sized(sized);
	}

	/**
	 * Abilities listed in the melee file curve as MELEE_SKILL. Null or unlisted cores, and cores
	 * without a registry key, use REACH.
	 */
	public static Family reachFamily(@Nullable AbilityCore<?> core) {
		return core != null && AkumaSize.listed(AkumaSize.meleeSkills, core)
				? Family.MELEE_SKILL
				: Family.REACH;
	}

	/**
	 * Sorted snapshot of the current melee ids; later reloads do not change a list already
	 * returned.
	 */
	public static List<ResourceLocation> meleeSkills() {
		return AkumaSize.meleeSkills.stream().sorted().toList();
	}

	/**
	 * Float overload; the double result is narrowed back to float.
	 */
	public static float reach(@Nullable LivingEntity user, @Nullable IAbility ability, float reach) {
		return (float) AkumaSize.reach(user, ability, (double) reach);
	}

	/**
	 * Undoes growth on a range by dividing only when the factor is above 1: range 30 with factor 3
	 * gives 10, while a factor of 0.5 leaves 30. Exempt abilities get factor 1 through factorFor.
	 */
	public static float beforeRange(@Nullable LivingEntity user, @Nullable IAbility ability, float range) {
		float factor = user == null ? 1.0F : AkumaSize.factor(user, ability, AkumaSize.reachFamily(ability == null ? null : ability.getCore()));
		return factor <= 1.0F ? range : range / factor;
	}

	public static float factor(LivingEntity user, @Nullable IAbility ability, Family family) {
		return AkumaSize.factorFor(user, ability == null ? null : ability.getCore(), family);
	}

	/**
	 * Exempt cores get 1 regardless of user. Form-made abilities used by a follower are sized from
	 * SizeScale.get rather than the morph-aware size. Every other case, including a null user,
	 * falls back to factor(user, family), which returns 1 for null.
	 */
	public static float factorFor(LivingEntity user, @Nullable AbilityCore<?> core, Family family) {
		if (AkumaSize.isExempt(core)) {
			return 1.0F;
		} else {
			return !AkumaSize.madeForForm(core) || user == null || !AkumaSize.follows(user)
					? AkumaSize.factor(user, family)
					: AkumaSize.scaled(user, family, AkumaSize.withSlider(user, SizeScale.get(user), family));
		}
	}

	public static boolean madeForForm(@Nullable AbilityCore<?> core) {
		return core != null && AkumaSize.listed(AkumaSize.formMade, core);
	}

	/**
	 * Form-made abilities read SizeScale.get directly and skip the lift toward 1 that playSize
	 * applies to small sizes.
	 */
	public static float playSize(LivingEntity user, @Nullable AbilityCore<?> core) {
		return AkumaSize.madeForForm(core) ? SizeScale.get(user) : AkumaSize.playSize(user);
	}

	public static List<ResourceLocation> formMade() {
		return AkumaSize.formMade.stream().sorted().toList();
	}

	/**
	 * Stores an immutable copy, which holds until the next FormMade data reload overwrites it.
	 * Set.copyOf throws on a null set or a null element.
	 */
	public static void setFormMade(Set<ResourceLocation> ids) {
		AkumaSize.formMade = Set.copyOf(ids);
	}

	public static boolean formKeepsReach(@Nullable AbilityCore<?> core) {
		return core != null && AkumaSize.listed(AkumaSize.formKeepsReach, core);
	}

	public static List<ResourceLocation> formKeepsReach() {
		return AkumaSize.formKeepsReach.stream().sorted().toList();
	}

	/**
	 * Stores an immutable copy, which holds until the next FormKeepsReach data reload overwrites
	 * it.
	 */
	public static void setFormKeepsReach(Set<ResourceLocation> ids) {
		AkumaSize.formKeepsReach = Set.copyOf(ids);
	}

	/**
	 * Like factor for COOLDOWN, except followers are sized with playSize(user, core), so form-made
	 * abilities use SizeScale.get. With the defaults (exponent 0.2165, ceiling 1.5), size 4 gives
	 * about 1.35, size 8 gives about 1.57 clamped to 1.5, and size 0.5 gives about 0.86, above the
	 * floor of 1/1.5.
	 */
	public static float cooldownFactor(LivingEntity user, @Nullable IAbility ability) {
		if (user != null && !AkumaSize.isExempt(ability)) {
			return !AkumaSize.follows(user)
					? AkumaSize.scaled(user, Family.COOLDOWN, AkumaSpawnSize.factor(user, Family.COOLDOWN))
					: AkumaSize.scaled(user, Family.COOLDOWN, AkumaSize.withSlider(user, AkumaSize.playSize(user, ability == null ? null : ability.getCore()), Family.COOLDOWN));
		} else {
			return 1.0F;
		}
	}

	/**
	 * Returns 0 when the entity has no attack attribute.
	 */
	public static double attackWithoutSize(LivingEntity user) {
		AttributeInstance attribute = user.m_21051_(Attributes.f_22281_);
		if (attribute == null) {
			return 0.0;
		} else {
			double value = attribute.m_22135_();
			UUID[] sizeIds = new UUID[]{BigBodies.STRENGTH_ID, KeptForms.STRENGTH_ID};

			// Undo the size-based strength multipliers
			for (UUID sizeId : sizeIds) {
				AttributeModifier modifier = attribute.m_22111_(sizeId);
				// Only MULTIPLY_TOTAL modifiers are divided out, each as value / (1 + amount): a
				// total of 12 with amount 0.5 gives 8. Amounts of -1 or less are skipped, since 1
				// + amount would be zero or negative.
				if (modifier != null && modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL && modifier.m_22218_() > -1.0) {
					value /= 1.0 + modifier.m_22218_();
				}
			}

			return value;
		}
	}

	/**
	 * Marks the core with SizeGuard before scaling, then multiplies by the DAMAGE factor and the
	 * awakening factor: 6 damage at factor 1.5 and awakening 1 gives 9. Exempt abilities get a
	 * size factor of 1 but still the awakening factor.
	 */
	public static float damage(LivingEntity user, @Nullable IAbility ability, float damage) {
		SizeGuard.mark(ability == null ? null : ability.getCore());
		return damage * AkumaSize.factor(user, ability, Family.DAMAGE) * Awakenings.damageFactor(user, ability);
	}

	/**
	 * Sizes the damage and passes it to target.m_6469_ with the given source, returning that
	 * call's result.
	 */
	public static boolean hurt(LivingEntity user, @Nullable IAbility ability, LivingEntity target, DamageSource source, float damage) {
		return target.m_6469_(source, AkumaSize.damage(user, ability, damage));
	}

	/**
	 * Variant for callers that only know the ability core. Non-living sources, null included, keep
	 * the raw damage. Exempt cores skip SizeGuard and size and keep only the awakening factor.
	 */
	public static float damageOf(@Nullable Entity source, @Nullable AbilityCore<?> core, float damage) {
		if (!(source instanceof LivingEntity user)) {
			return damage;
		} else if (AkumaSize.isExempt(core)) {
			return damage * Awakenings.damageFactor(user, core);
		} else {
			// Looks up the user's equipped or passive instance of the core so the IAbility path
			// can be used; missing ability data or no such instance yields null.
			IAbility ability = core == null ? null : AbilityCapability.get(user).map(data -> data.getEquippedOrPassiveAbility(core)).orElse(null);
			if (ability == null) {
				// Without an instance, the core is marked here and damage runs with a null
				// ability, which sizes by factor(user, DAMAGE); the core's awakening factor is
				// then applied on top.
				SizeGuard.mark(core);
				return AkumaSize.damage(user, null, damage) * Awakenings.damageFactor(user, core);
			} else {
				return AkumaSize.damage(user, ability, damage);
			}
		}
	}

	public static boolean hurtOf(@Nullable Entity source, @Nullable AbilityCore<?> core, LivingEntity target, DamageSource damageSource, float damage) {
		return target.m_6469_(damageSource, AkumaSize.damageOf(source, core, damage));
	}

	/**
	 * False for a null core or a core without a registry key.
	 */
	public static boolean listed(Set<ResourceLocation> cores, @Nullable AbilityCore<?> core) {
		ResourceLocation id = core == null ? null : core.getRegistryKey();
		return id != null && cores.contains(id);
	}

	public static boolean isExempt(@Nullable AbilityCore<?> core) {
		return core != null && AkumaSize.listed(AkumaSize.exempt, core);
	}

	public static boolean isExempt(@Nullable IAbility ability) {
		return ability != null && ability.getCore() != null && AkumaSize.listed(AkumaSize.exempt, ability.getCore());
	}

	/**
	 * The target may be at most liftRatio times the lifter's size: ratio 2 with a lifter of 1.5
	 * allows targets up to 3.0. The 0.001 floor keeps the limit positive when the lifter's size is
	 * zero or negative. A ratio of 0 or less, a disabled system or a null entity always allows the
	 * lift.
	 */
	public static boolean canLift(LivingEntity lifter, LivingEntity target) {
		return !AkumaSize.enabled || AkumaSize.liftRatio <= 0.0 || lifter == null || target == null
				|| AkumaSize.size(target) <= AkumaSize.liftRatio * Math.max(AkumaSize.size(lifter), 0.001F);
	}

	/**
	 * A mountMaxSize of 0 or less turns the limit off. Otherwise SizeScale.get must not exceed it,
	 * so the default of 2 refuses size 2.5.
	 */
	public static boolean mayRideVanilla(LivingEntity player) {
		return !AkumaSize.enabled || AkumaSize.mountMaxSize <= 0.0 || SizeScale.get(player) <= AkumaSize.mountMaxSize;
	}

	public static boolean stepsHigher() {
		return AkumaSize.enabled && AkumaSize.stepHeight;
	}

	/**
	 * Only followers above size 1 get a range, which grows linearly up to size 2 as (reach +
	 * margin) * min(1, size - 1). With the 3.0 fallback reach and margin 4, size 1.5 gives 3.5 and
	 * size 2 or more gives 7.
	 */
	public static double hearingRange(LivingEntity user) {
		if (AkumaSize.enabled && AkumaSize.hearing && user != null && AkumaSize.follows(user)) {
			float size = AkumaSize.size(user);
			if (size <= 1.0F) {
				return 0.0;
			} else {
				AttributeInstance reach = user.m_21051_(ForgeMod.ENTITY_REACH.get());
				return ((reach == null ? 3.0 : reach.m_22135_()) + AkumaSize.hearingMargin) * Math.min(1.0, size - 1.0);
			}
		} else {
			return 0.0;
		}
	}

	/**
	 * Reuses the REACH factor for visual effects; the factor is 1 when visuals are off.
	 */
	public static float visualFactor(LivingEntity user) {
		return AkumaSize.visuals ? AkumaSize.factor(user, Family.REACH) : 1.0F;
	}

	public static boolean visuals() {
		return AkumaSize.visuals;
	}

	/**
	 * For followers above size 1, divides the pitch by the cube root of size, but never below the
	 * lower of the pitch and 0.5. Pitch 1 at size 8 gives 0.5, and at size 27 gives 0.33, which is
	 * raised to 0.5. A pitch of 0.4 is never lowered.
	 */
	public static float soundPitch(LivingEntity user, float pitch) {
		float size = user != null && AkumaSize.visuals && AkumaSize.enabled && AkumaSize.follows(user)
				? AkumaSize.size(user)
				: 1.0F;
		return size <= 1.0F ? pitch : Math.max(Math.min(pitch, 0.5F), pitch / (float) Math.cbrt(size));
	}

	/**
	 * Clamps to [1, ceiling], so a size below 1 gives 1, and so does any ceiling under 1.
	 */
	public static float curve(float size, double exponent, double ceiling) {
		return (float) Math.max(1.0, Math.min(ceiling, Math.pow(size, exponent)));
	}

	/**
	 * Below 1, the curve falls to size^exponent with a floor of 1 / ceiling, mirroring the upper
	 * clamp: ceiling 3 floors at 1/3. A size of 0 yields the floor.
	 */
	private static float curveBothWays(float size, double exponent, double ceiling) {
		return size >= 1.0F ? AkumaSize.curve(size, exponent, ceiling) : (float) Math.max(1.0 / ceiling, Math.pow(size, exponent));
	}

	/**
	 * Rereads every setting from the server config. Before the spec is loaded, each switch falls
	 * back to true and each number to its field default, so an early call leaves the defaults in
	 * place.
	 */
	private static void refresh() {
		boolean loaded = AkumaServerConfig.SPEC.isLoaded();
		AkumaSize.enabled = !loaded || AkumaServerConfig.SIZE_SYSTEM.get();
		AkumaSize.reach = !loaded || AkumaServerConfig.SIZE_REACH.get();
		AkumaSize.reachExponent = loaded ? AkumaServerConfig.SIZE_REACH_EXPONENT.get() : 0.5;
		AkumaSize.reachCeiling = loaded ? AkumaServerConfig.SIZE_REACH_CEILING.get() : 3.0;
		AkumaSize.damage = !loaded || AkumaServerConfig.SIZE_DAMAGE.get();
		AkumaSize.damageExponent = loaded ? AkumaServerConfig.SIZE_DAMAGE_EXPONENT.get() : 0.5;
		AkumaSize.damageCeiling = loaded ? AkumaServerConfig.SIZE_DAMAGE_CEILING.get() : 3.0;
		AkumaSize.stepHeight = !loaded || AkumaServerConfig.SIZE_STEP_HEIGHT.get();
		AkumaSize.melee = !loaded || AkumaServerConfig.SIZE_MELEE.get();
		AkumaSize.meleeReachExponent = loaded ? AkumaServerConfig.SIZE_MELEE_REACH_EXPONENT.get() : 0.661;
		AkumaSize.meleeReachCeiling = loaded ? AkumaServerConfig.SIZE_MELEE_REACH_CEILING.get() : 10.0;
		AkumaSize.meleeDamageExponent = loaded ? AkumaServerConfig.SIZE_MELEE_DAMAGE_EXPONENT.get() : 0.5;
		AkumaSize.meleeDamageCeiling = loaded ? AkumaServerConfig.SIZE_MELEE_DAMAGE_CEILING.get() : 3.0;
		AkumaSize.attackSpeedExponent = loaded ? AkumaServerConfig.SIZE_ATTACK_SPEED_EXPONENT.get() : 0.5;
		AkumaSize.attackSpeedCeiling = loaded ? AkumaServerConfig.SIZE_ATTACK_SPEED_CEILING.get() : 3.0;
		AkumaSize.hearing = !loaded || AkumaServerConfig.SIZE_HEARING.get();
		AkumaSize.hearingMargin = loaded ? AkumaServerConfig.SIZE_HEARING_MARGIN.get() : 4.0;
		AkumaSize.explosion = !loaded || AkumaServerConfig.SIZE_EXPLOSION.get();
		AkumaSize.explosionExponent = loaded ? AkumaServerConfig.SIZE_EXPLOSION_EXPONENT.get() : 0.333;
		AkumaSize.explosionCeiling = loaded ? AkumaServerConfig.SIZE_EXPLOSION_CEILING.get() : 2.0;
		AkumaSize.explosionDamageExponent = loaded ? AkumaServerConfig.SIZE_EXPLOSION_DAMAGE_EXPONENT.get() : 0.5;
		AkumaSize.explosionDamageCeiling = loaded ? AkumaServerConfig.SIZE_EXPLOSION_DAMAGE_CEILING.get() : 3.0;
		AkumaSize.visuals = !loaded || AkumaServerConfig.SIZE_VISUALS.get();
		AkumaSize.body = !loaded || AkumaServerConfig.SIZE_BODY.get();
		AkumaSize.walkExponent = loaded ? AkumaServerConfig.SIZE_WALK_EXPONENT.get() : 0.08333333333333333;
		AkumaSize.walkCeiling = loaded ? AkumaServerConfig.SIZE_WALK_CEILING.get() : 1.25;
		AkumaSize.jumpExponent = loaded ? AkumaServerConfig.SIZE_JUMP_EXPONENT.get() : 1.0;
		AkumaSize.jumpCeiling = loaded ? AkumaServerConfig.SIZE_JUMP_CEILING.get() : 8.0;
		AkumaSize.fallExponent = loaded ? AkumaServerConfig.SIZE_FALL_EXPONENT.get() : 1.0;
		AkumaSize.fallCeiling = loaded ? AkumaServerConfig.SIZE_FALL_CEILING.get() : 10.0;
		AkumaSize.healthExponent = loaded ? AkumaServerConfig.SIZE_HEALTH_EXPONENT.get() : 0.5;
		AkumaSize.healthCeiling = loaded ? AkumaServerConfig.SIZE_HEALTH_CEILING.get() : 3.0;
		AkumaSize.regenExponent = loaded ? AkumaServerConfig.SIZE_REGEN_EXPONENT.get() : 0.5;
		AkumaSize.regenCeiling = loaded ? AkumaServerConfig.SIZE_REGEN_CEILING.get() : 3.0;
		AkumaSize.sturdinessExponent = loaded ? AkumaServerConfig.SIZE_STURDINESS_EXPONENT.get() : 0.5;
		AkumaSize.sturdinessCeiling = loaded ? AkumaServerConfig.SIZE_STURDINESS_CEILING.get() : 3.0;
		AkumaSize.spotted = !loaded || AkumaServerConfig.SIZE_SPOTTED.get();
		AkumaSize.spottedExponent = loaded ? AkumaServerConfig.SIZE_SPOTTED_EXPONENT.get() : 0.5;
		AkumaSize.spottedCeiling = loaded ? AkumaServerConfig.SIZE_SPOTTED_CEILING.get() : 3.0;
		AkumaSize.cooldownExponent = loaded ? AkumaServerConfig.SIZE_COOLDOWN_EXPONENT.get() : 0.2165;
		AkumaSize.cooldownCeiling = loaded ? AkumaServerConfig.SIZE_COOLDOWN_CEILING.get() : 1.5;
		AkumaSize.fallDamageExponent = loaded ? AkumaServerConfig.SIZE_FALL_DAMAGE_EXPONENT.get() : 0.5;
		AkumaSize.fallDamageCeiling = loaded ? AkumaServerConfig.SIZE_FALL_DAMAGE_CEILING.get() : 3.0;
		AkumaSize.sprintExponent = loaded ? AkumaServerConfig.SIZE_SPRINT_EXPONENT.get() : 0.5;
		AkumaSize.sprintCeiling = loaded ? AkumaServerConfig.SIZE_SPRINT_CEILING.get() : 3.0;
		AkumaSize.sinkExponent = loaded ? AkumaServerConfig.SIZE_SINK_EXPONENT.get() : 0.5;
		AkumaSize.sinkCeiling = loaded ? AkumaServerConfig.SIZE_SINK_CEILING.get() : 3.0;
		AkumaSize.liftRatio = loaded ? AkumaServerConfig.SIZE_LIFT_RATIO.get() : 2.0;
		AkumaSize.mountMaxSize = loaded ? AkumaServerConfig.SIZE_MOUNT_MAX.get() : 2.0;
		// The curve start, softness and limit are held by SizeScale, not here, so they are pushed
		// there on each refresh.
		SizeScale.setCurve(
				loaded ? AkumaServerConfig.SIZE_CURVE_START.get() : 4.0,
				loaded ? AkumaServerConfig.SIZE_CURVE_SOFTNESS.get() : 2.0,
				loaded ? AkumaServerConfig.SIZE_LIMIT.get() : 16.0
		);
		AkumaSize.knockback = !loaded || AkumaServerConfig.SIZE_KNOCKBACK.get();
		AkumaSize.knockbackExponent = loaded ? AkumaServerConfig.SIZE_KNOCKBACK_EXPONENT.get() : 0.5;
		AkumaSize.knockbackCeiling = loaded ? AkumaServerConfig.SIZE_KNOCKBACK_CEILING.get() : 3.0;
		AkumaSize.movement = !loaded || AkumaServerConfig.SIZE_MOVEMENT.get();
		AkumaSize.movementExponent = loaded ? AkumaServerConfig.SIZE_MOVEMENT_EXPONENT.get() : 0.5;
		AkumaSize.movementCeiling = loaded ? AkumaServerConfig.SIZE_MOVEMENT_CEILING.get() : 3.0;
		AkumaSize.sliderUnderOne = !loaded || AkumaServerConfig.SIZE_SLIDER_UNDER_ONE.get();
		AkumaSize.sizeInPvp = !loaded || AkumaServerConfig.SIZE_IN_PVP.get();
		AkumaSize.bodyReachMenus = !loaded || AkumaServerConfig.SIZE_BODY_REACH_MENUS.get();
	}

	/**
	 * Size stops applying only when both sides are players and sizeInPvp is off; a null source
	 * counts as a non-player.
	 */
	public static boolean followsInFight(@Nullable Entity source, Entity target) {
		return AkumaSize.sizeInPvp || !(source instanceof Player) || !(target instanceof Player);
	}

	public static boolean bodyReachMenus() {
		return AkumaSize.bodyReachMenus;
	}

	/**
	 * Sets three switches directly. resetSwitchesForTests rereads every setting through refresh,
	 * not just these three.
	 */
	public static void setSwitchesForTests(boolean underOne, boolean pvp, boolean menus) {
		AkumaSize.sliderUnderOne = underOne;
		AkumaSize.sizeInPvp = pvp;
		AkumaSize.bodyReachMenus = menus;
	}

	public static void resetSwitchesForTests() {
		AkumaSize.refresh();
	}

	/**
	 * Mod-bus listener. The spec check ignores events for other config files, so only the server
	 * config triggers refresh on load and on reload.
	 */
	@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Config {
		private Config() {
		}

		@SubscribeEvent
		public static void loaded(ModConfigEvent.Loading event) {
			if (event.getConfig().getSpec() == AkumaServerConfig.SPEC) {
				AkumaSize.refresh();
			}
		}

		@SubscribeEvent
		public static void reloaded(ModConfigEvent.Reloading event) {
			if (event.getConfig().getSpec() == AkumaServerConfig.SPEC) {
				AkumaSize.refresh();
			}
		}
	}

	/**
	 * Data reload listener for the exempt list: the first override reads the merged set from the
	 * tag file, and the second assigns it to exempt. A new instance is registered on each
	 * AddReloadListenerEvent.
	 */
	@Mod.EventBusSubscriber(modid = "akumalib")
	public static final class Exemptions extends SimplePreparableReloadListener<Set<ResourceLocation>> {
		private Exemptions() {
		}

		@SubscribeEvent
		public static void addReloadListeners(AddReloadListenerEvent event) {
			event.addListener(new Exemptions());
		}

		@Override
		protected Set<ResourceLocation> m_5944_(ResourceManager resources, ProfilerFiller profiler) {
			return AkumaSize.readAbilityIds(resources, AkumaSize.EXEMPT_FILE);
		}

		@Override
		protected void m_5787_(Set<ResourceLocation> cores, ResourceManager resources, ProfilerFiller profiler) {
			AkumaSize.exempt = cores;
		}
	}

	/**
	 * Same pattern for formMade; each reload replaces anything setFormMade stored.
	 */
	@Mod.EventBusSubscriber(modid = "akumalib")
	public static final class FormMade extends SimplePreparableReloadListener<Set<ResourceLocation>> {
		private FormMade() {
		}

		@SubscribeEvent
		public static void addReloadListeners(AddReloadListenerEvent event) {
			event.addListener(new FormMade());
		}

		@Override
		protected Set<ResourceLocation> m_5944_(ResourceManager resources, ProfilerFiller profiler) {
			return AkumaSize.readAbilityIds(resources, AkumaSize.FORM_MADE_FILE);
		}

		@Override
		protected void m_5787_(Set<ResourceLocation> cores, ResourceManager resources, ProfilerFiller profiler) {
			AkumaSize.formMade = cores;
		}
	}

	/**
	 * Same pattern for formKeepsReach; each reload replaces anything setFormKeepsReach stored.
	 */
	@Mod.EventBusSubscriber(modid = "akumalib")
	public static final class FormKeepsReach extends SimplePreparableReloadListener<Set<ResourceLocation>> {
		private FormKeepsReach() {
		}

		@SubscribeEvent
		public static void addReloadListeners(AddReloadListenerEvent event) {
			event.addListener(new FormKeepsReach());
		}

		@Override
		protected Set<ResourceLocation> m_5944_(ResourceManager resources, ProfilerFiller profiler) {
			return AkumaSize.readAbilityIds(resources, AkumaSize.FORM_KEEPS_REACH_FILE);
		}

		@Override
		protected void m_5787_(Set<ResourceLocation> cores, ResourceManager resources, ProfilerFiller profiler) {
			AkumaSize.formKeepsReach = cores;
		}
	}

	/**
	 * Same pattern for meleeSkills, which reachFamily reads to choose MELEE_SKILL.
	 */
	@Mod.EventBusSubscriber(modid = "akumalib")
	public static final class MeleeSkills extends SimplePreparableReloadListener<Set<ResourceLocation>> {
		private MeleeSkills() {
		}

		@SubscribeEvent
		public static void addReloadListeners(AddReloadListenerEvent event) {
			event.addListener(new MeleeSkills());
		}

		@Override
		protected Set<ResourceLocation> m_5944_(ResourceManager resources, ProfilerFiller profiler) {
			return AkumaSize.readAbilityIds(resources, AkumaSize.MELEE_FILE);
		}

		@Override
		protected void m_5787_(Set<ResourceLocation> cores, ResourceManager resources, ProfilerFiller profiler) {
			AkumaSize.meleeSkills = cores;
		}
	}

	/**
	 * Merges one tag file across every resource that provides it, in the order the manager returns
	 * them. A broken file is logged and skipped, but ids it added before failing stay in the set.
	 * The result is an immutable copy.
	 */
	public static Set<ResourceLocation> readAbilityIds(ResourceManager resources, ResourceLocation file) {
		Set<ResourceLocation> ids = new HashSet<>();

		for (Resource resource : resources.m_213829_(file)) {
			try (Reader reader = resource.m_215508_()) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				// A pack with "replace": true drops everything read from earlier packs
				if (json.has("replace") && json.get("replace").getAsBoolean()) {
					ids.clear();
				}

				// Entries may be plain strings or objects carrying an id. A missing values array
				// makes Gson return null, so the loop throws and the catch skips that file.
				// Strings that m_135820_ rejects with null are dropped.
				for (JsonElement element : json.getAsJsonArray("values")) {
					String value = element.isJsonObject()
							? element.getAsJsonObject().get("id").getAsString()
							: element.getAsString();
					ResourceLocation id = ResourceLocation.m_135820_(value);
					if (id != null) {
						ids.add(id);
					}
				}
			} catch (Exception exception) {
				LOGGER.warn("Skipped a broken {} in {}: {}", file, resource.m_215506_(), exception.toString());
			}
		}

		return Set.copyOf(ids);
	}

	/**
	 * The same prefix setBodySize writes into each modifier label and keepBodySizes matches on.
	 */
	public static final String BODY_SIZE = "Body size: ";
}
