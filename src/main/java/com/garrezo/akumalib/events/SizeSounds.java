package com.garrezo.akumalib.events;

import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.AkumaSpawnSize;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedList;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizeSounds {

	private SizeSounds() {
	}

	/**
	 * The users whose abilities are currently running, innermost on top. Per-thread, and every
	 * {@code begin} is balanced by an {@code end()}.
	 */
	private static final ThreadLocal<Deque<LivingEntity>> USERS = ThreadLocal.withInitial(ArrayDeque::new);

	/** The ability each entry belongs to, kept beside its user. */
	private static final ThreadLocal<Deque<IAbility>> ABILITIES = ThreadLocal.withInitial(LinkedList::new);

	/** Push a user without an ability. */
	public static void begin(LivingEntity user) {
		begin(user, null);
	}
	public static void begin(LivingEntity user, @Nullable IAbility ability) {
		// Both stacks are pushed together so their tops always belong to the same entry.
		USERS.get().push(user);
		ABILITIES.get().push(ability);
	}
	public static void end() {
		// poll rather than pop, so an extra end on an empty stack does nothing instead of
		// throwing.
		USERS.get().poll();
		ABILITIES.get().poll();
	}

	/** The ability on top of the stack, or the ability context's when the stack is empty. */
	@Nullable
	public static IAbility currentAbility() {
		// The stack, when not empty, takes precedence over the ability context.
		return USERS.get().isEmpty() ? AbilityContext.ability() : ABILITIES.get().peek();
	}

	/** The user on top of the stack, or the ability context's when the stack is empty. */
	@Nullable
	public static LivingEntity current() {
		return USERS.get().isEmpty() ? AbilityContext.user() : USERS.get().peek();
	}

	/** The ability context's spawn, only while no user is pushed. */
	@Nullable
	public static Entity currentSpawn() {
		// A pushed user hides the context's spawn, so the user's factors apply.
		return USERS.get().isEmpty() ? AbilityContext.spawn() : null;
	}

	/**
	 * The factor the current write should apply to one family — the spawn's own factor while one
	 * is current, the user's otherwise, one while nothing sizes.
	 */
	public static float factor(AkumaSize.Family family) {
		IAbility ability = currentAbility();
		Entity spawn = currentSpawn();
		if (spawn != null)
			return AkumaSize.isExempt(ability) ? 1F : AkumaSpawnSize.factor(spawn, family);
		LivingEntity user = current();
		return user == null ? 1F : AkumaSize.factor(user, ability, family);
	}

	/** Leftover entries are dropped at the start of each server tick. */
	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		clear(event.phase);
	}

	/** Leftover entries are dropped at the start of each client tick. */
	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		clear(event.phase);
	}

	private static void clear(TickEvent.Phase phase) {
		if (phase == TickEvent.Phase.START) {
			// Clearing at the start of each tick keeps an unbalanced begin from leaking into the
			// next tick.
			USERS.get().clear();
			ABILITIES.get().clear();
		}
	}

	/** Positional sounds and entity-following sounds are both grown. */
	@SubscribeEvent
	public static void atPosition(PlayLevelSoundEvent.AtPosition event) {
		grow(event, event.getPosition(), null);
	}

	@SubscribeEvent
	public static void atEntity(PlayLevelSoundEvent.AtEntity event) {
		grow(event, event.getEntity().m_20182_(), event.getEntity());
	}

	/**
	 * Whether a sound comes from the body: a following sound must follow the body itself, a
	 * positional one must lie within a range grown by the factor.
	 */
	private static boolean fromBody(Entity body, float factor, Vec3 sound, @Nullable Entity follows) {
		if (follows != null)
			return follows == body;
		// The hearing range is eight blocks times the factor, compared squared against the
		// distance to the hitbox; for example, a factor of 2 gives 16 blocks.
		double radius = 8.0D * factor;
		return body.m_20191_().m_272282_(sound) <= radius * radius;
	}

	private static void grow(PlayLevelSoundEvent event, Vec3 position, @Nullable Entity follows) {
		// a current spawn governs its own audio
		Entity spawn = currentSpawn();
		if (spawn != null) {
			// the opt-out is read only once the server config is loaded
			float visual = AkumaServerConfig.SPEC.isLoaded() && !AkumaServerConfig.SIZE_VISUALS.get()
					? 1F : factor(AkumaSize.Family.REACH);
			if (visual <= 1F || !fromBody(spawn, visual, position, follows))
				return;
			float factor = AkumaSpawnSize.sourceSize(spawn);
			float pitch = event.getNewPitch();
			event.setNewVolume(event.getNewVolume() * visual);
			// The pitch is divided by the cube root of the source size, but never drops below the
			// smaller of the old pitch and 0.5; for example, a size of 8 halves a pitch of 1.0 to
			// 0.5.
			event.setNewPitch(Math.max(Math.min(pitch, 0.5F), pitch / (float) Math.cbrt(factor)));
			return;
		}
		LivingEntity user = current();
		if (user == null)
			return;
		float visual = AkumaSize.visualFactor(user);
		if (visual <= 1F || !fromBody(user, visual, position, follows))
			return;
		event.setNewVolume(event.getNewVolume() * visual);
		event.setNewPitch(AkumaSize.soundPitch(user, event.getNewPitch()));
	}
}
