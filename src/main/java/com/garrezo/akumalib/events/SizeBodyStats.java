package com.garrezo.akumalib.events;

import com.garrezo.akumalib.util.AkumaSize;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/**
 * Body stats of a grown body: transient walk speed, jump height and fall resistance modifiers,
 * and a permanent max health modifier applied server-side. All of them are removed while the body
 * is not grown.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizeBodyStats {
	private static final UUID WALK_ID = UUID.fromString("5a7c2e91-6b3d-4f08-a4e2-9d1c8b7f3a60");
	private static final UUID JUMP_ID = UUID.fromString("6b8d3fa2-7c4e-4019-b5f3-ae2d9c804b71");
	private static final UUID FALL_ID = UUID.fromString("7c9e40b3-8d5f-412a-86a4-bf3ead915c82");
	private static final UUID HEALTH_ID = UUID.fromString("8daf51c4-9e60-423b-97b5-c04fbea26d93");

	/** Jump height added per unit of jump factor above 1. */
	private static final double MAN_JUMP = 1.25;
	/** Ids of jump height modifiers that count toward the size share in {@link #jumpShare}. */
	private static final Set<UUID> LIFT_ONLY = ConcurrentHashMap.newKeySet();

	/** Marks a jump height modifier id as counted by {@link #jumpShare}. */
	public static void liftOnly(UUID be) { LIFT_ONLY.add(be); }
	/** Fall resistance added per unit of fall factor above 1. */
	private static final double MAN_FALL = 3;

	/** Abilities whose own jump height modifier turns the size jump bonus off. */
	private static final Set<ResourceLocation> OWN_JUMP =
			Set.of(new ResourceLocation("mineminenomi", "spring_hopper"));

	private SizeBodyStats() {}

	/**
	 * While the body is not grown, the size modifiers are removed and everything after this check
	 * is skipped.
	 */
	@SubscribeEvent
	public static void onTick(LivingEvent.LivingTickEvent event) {
		var entity = event.getEntity();
		if (!AkumaSize.grownBody(entity)) {
			modifier(entity, Attributes.f_22279_, WALK_ID, "Size walk", 0,
					AttributeModifier.Operation.MULTIPLY_TOTAL, false);
			modifier(entity, ModAttributes.JUMP_HEIGHT.get(), JUMP_ID, "Size jump", 0,
					AttributeModifier.Operation.ADDITION, false);
			modifier(entity, ModAttributes.FALL_RESISTANCE.get(), FALL_ID, "Size fall", 0,
					AttributeModifier.Operation.ADDITION, false);
			if (!entity.m_9236_().m_5776_()) {
				float old = entity.m_21233_();
				if (modifier(entity, Attributes.f_22276_, HEALTH_ID, "Size health", 0,
						AttributeModifier.Operation.MULTIPLY_BASE, true)
						&& entity.m_6084_() && old > 0)
					entity.m_21153_(entity.m_21223_() * entity.m_21233_() / old);
			}
			return; // only a grown body updates its stats
		}
		// Walk speed falls with size; jump height and fall resistance rise with it.
		modifier(entity, Attributes.f_22279_, WALK_ID, "Size walk",
				1.0 / AkumaSize.bodyFactor(entity, AkumaSize.Family.WALK) - 1.0,
				AttributeModifier.Operation.MULTIPLY_TOTAL, false);
		// A listed ability that holds its own jump height modifier sets the size jump amount to 0,
		// so the modifier helper removes it and the two bonuses never stack. At jump factor 2, the
		// size modifier adds 1.25.
		modifier(entity, ModAttributes.JUMP_HEIGHT.get(), JUMP_ID, "Size jump",
				ownJump(entity) ? 0
						: MAN_JUMP * (AkumaSize.bodyFactor(entity, AkumaSize.Family.JUMP) - 1.0),
				AttributeModifier.Operation.ADDITION, false);
		// At fall factor 1.5, this adds 3 * 0.5 = 1.5 fall resistance.
		modifier(entity, ModAttributes.FALL_RESISTANCE.get(), FALL_ID, "Size fall",
				MAN_FALL * (AkumaSize.bodyFactor(entity, AkumaSize.Family.FALL) - 1.0),
				AttributeModifier.Operation.ADDITION, false);
		// Max health is changed only on the server. It is permanent, so it is saved and must not
		// be set from the client.
		if (!entity.m_9236_().m_5776_())
			health(entity);
	}

	/** Whether a listed ability holds a jump height modifier on the entity. */
	public static boolean ownJump(LivingEntity entity) {
		var jump = entity.m_21051_(ModAttributes.JUMP_HEIGHT.get());
		if (jump != null)
			for (var mod : jump.m_22122_())
				if (mod instanceof AbilityAttributeModifier added
						&& added.getAbilityCore() != null
						&& AkumaSize.listed(OWN_JUMP, added.getAbilityCore()))
					return true;
		return false;
	}

	/** Adds, replaces or removes the modifier under the given id; returns whether anything
	 *  changed. */
	private static boolean modifier(LivingEntity entity, Attribute attr, UUID id, String name,
									double amount, AttributeModifier.Operation op, boolean perm) {
		var instance = entity.m_21051_(attr);
		if (instance == null)
			return false;
		var existing = instance.m_22111_(id);
		// Amounts within 1e-4 of the current value, or within 1e-4 of zero when nothing exists
		// yet, count as unchanged. This keeps the per-tick calls from re-adding the same modifier.
		if (existing == null ? Math.abs(amount) <= 1e-4 : Math.abs(existing.m_22218_() - amount) < 1e-4)
			return false;
		if (existing != null)
			instance.m_22120_(id);
		// An amount near zero leaves the modifier removed instead of adding a no-op modifier.
		if (Math.abs(amount) > 1e-4) {
			var mod = new AttributeModifier(id, name, amount, op);
			if (perm)
				instance.m_22125_(mod);
			else
				instance.m_22118_(mod);
		}
		return true;
	}

	/** Share of the jump height above 1 carried by the size jump modifier and the modifiers
	 *  marked by {@link #liftOnly}, capped at 1. */
	public static double jumpShare(LivingEntity entity) {
		var jump = entity.m_21051_(ModAttributes.JUMP_HEIGHT.get());
		// The total jump height minus 1. With no jump attribute, or a total at or below 1, the
		// share is 0, which also keeps the division below from ever dividing by zero or a
		// negative.
		double settled = jump == null ? 0 : jump.m_22135_() - 1;
		if (settled <= 0)
			return 0;
		double carried = 0;
		for (var mod : jump.m_22122_())
			if ((mod.m_22209_().equals(JUMP_ID) || LIFT_ONLY.contains(mod.m_22209_()))
					&& mod.m_22218_() > 0)
				carried += mod.m_22218_();
		// Only positive amounts count. Example: total 3 gives settled 2; carried 1.25 gives a
		// share of 0.625.
		return Math.min(1, carried / settled);
	}

	/** Persistent max body health keeping the current fill through changes. */
	public static void health(LivingEntity entity) {
		float old = entity.m_21233_();
		// The fill is rescaled only when the modifier actually changed, the entity is alive, and
		// the old max is positive. Example: 10 of 20 health with a new max of 40 becomes 20.
		if (modifier(entity, Attributes.f_22276_, HEALTH_ID, "Size health",
				AkumaSize.bodyFactor(entity, AkumaSize.Family.HEALTH) - 1.0,
				AttributeModifier.Operation.MULTIPLY_BASE, true)
				&& entity.m_6084_() && old > 0)
			// New changes keep the fill ratio rather than the raw damage taken.
			entity.m_21153_(entity.m_21223_() * entity.m_21233_() / old);
	}

	/** On a clone that is not caused by death, carries the size health modifier and the current
	 *  health over to the new player when it lacks that modifier. */
	@SubscribeEvent
	public static void onClone(PlayerEvent.Clone event) {
		// Both players are assumed to have a max health attribute; a null instance here would
		// throw.
		var carry = event.getOriginal().m_21051_(Attributes.f_22276_).m_22111_(HEALTH_ID);
		var fresh = event.getEntity().m_21051_(Attributes.f_22276_);
		// The carried health is set after the modifier, so the new max already allows it.
		if (!event.isWasDeath() && carry != null && fresh.m_22111_(HEALTH_ID) == null) {
			fresh.m_22125_(carry);
			event.getEntity().m_21153_(event.getOriginal().m_21223_());
		}
	}
}
