package com.garrezo.akumalib.events;

import com.garrezo.akumalib.init.AkumaAttributes;
import com.garrezo.akumalib.util.SizeScale;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Refreshes entity dimensions when the size attribute or the outside-form scale changes, so the
 * new box takes effect.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizeEvents {
	private static final String LAST_SCALE = "akumalib_last_scale";
	private static final String LAST_OUTSIDE = "akumalib_last_outside";

	private SizeEvents() {}

	/** Refreshes the dimensions of a resized entity joining a server level. */
	@SubscribeEvent
	public static void onJoin(EntityJoinLevelEvent event) {
		// Only server levels are handled, and only for living entities.
		if (event.getLevel().m_5776_() || !(event.getEntity() instanceof LivingEntity living))
			return;
		if (SizeScale.isSuspended(living))
			return;
		double scale;
		// Entities without the size attribute throw here and are skipped.
		try {
			scale = living.m_21133_(AkumaAttributes.SIZE.get());
		} catch (Exception ignored) {
			return; // no size attribute on this entity
		}
		// Dimensions are refreshed only when the size or the outside-form scale is off 1 by more
		// than 1e-3.
		if (Math.abs(scale - 1) > 1e-3 || Math.abs(SizeScale.outsideForm(living) - 1) > 1e-3)
			living.m_6210_();
	}

	/** Detects a change (growth or removal) and forces the recalculation. */
	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		sizeChanged(event.getEntity());
	}

	/** Refreshes the dimensions at once when the size or the outside-form scale moved; called by the attribute map on a size change too. */
	public static void sizeChanged(LivingEntity living) {
		if (SizeScale.isSuspended(living))
			return;
		double scale;
		try {
			scale = living.m_21133_(AkumaAttributes.SIZE.get());
		} catch (Exception ignored) {
			return; // no size attribute on this entity
		}
		// A missing tag reads as 0, which is treated as the neutral 1. This way an unsized entity
		// never triggers a first-tick refresh.
		float last = living.getPersistentData().m_128457_(LAST_SCALE);
		if (last == 0)
			last = 1;
		float outside = SizeScale.outsideForm(living);
		float lastOutside = living.getPersistentData().m_128457_(LAST_OUTSIDE);
		if (lastOutside == 0)
			lastOutside = 1;
		// Both values are stored before the refresh, so each change triggers it once.
		if (Math.abs(scale - last) > 1e-3 || Math.abs(outside - lastOutside) > 1e-3) {
			living.getPersistentData().m_128350_(LAST_SCALE, (float) scale);
			living.getPersistentData().m_128350_(LAST_OUTSIDE, outside);
			living.m_6210_();
		}
	}
}
