package com.garrezo.akumalib.events;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Body rules for size: fall damage is scaled by the body's fall damage factor, and a body that
 * may not ride vanilla mounts cannot ride vanilla non-player entities.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizeBodyLimits {
	private SizeBodyLimits() {}

	/** Scales fall damage by the body's fall damage factor. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onFall(LivingFallEvent event) {
		var weight = AkumaSize.bodyFactor(event.getEntity(), AkumaSize.Family.FALL_DAMAGE);
		// LOWEST priority lets this run after the other fall handlers have set their multipliers,
		// so the body factor scales their result. A factor of 1 leaves the multiplier as it is,
		// and a cancelled fall is never touched.
		if (weight != 1f && !event.isCanceled())
			event.setDamageMultiplier(event.getDamageMultiplier() * weight);
	}

	/** Cancels mounting when the rider is too big for the mount. */
	@SubscribeEvent
	public static void onMount(EntityMountEvent event) {
		// Only the start of a ride is checked here. Riders that grow while already mounted are
		// handled by the tick handler.
		if (event.isMounting() && event.getEntityMounting() instanceof LivingEntity rider
				&& tooBigFor(rider, event.getEntityBeingMounted()))
			event.setCanceled(true);
	}

	/** Server side, a rider who becomes too big for its mount is dismounted. */
	@SubscribeEvent
	public static void onTick(LivingEvent.LivingTickEvent event) {
		var entity = event.getEntity();
		// Dismounting runs only on the server, and only for an entity that is riding a mount it is
		// too big for.
		if (entity.m_9236_().m_5776_() || !entity.m_20159_()
				|| !tooBigFor(entity, entity.m_20202_()))
			return;
		entity.m_8127_();
	}

	/**
	 * True only for a non-null mount that is not a player and whose type is registered under the
	 * "minecraft" namespace, with a rider that may not ride vanilla mounts. Mounts from other mods
	 * always pass.
	 */
	public static boolean tooBigFor(LivingEntity rider, Entity mount) {
		return mount != null && !(mount instanceof Player)
				&& !AkumaSize.mayRideVanilla(rider)
				&& "minecraft".equals(ForgeRegistries.ENTITY_TYPES.getKey(mount.m_6095_()).m_135827_());
	}
}
