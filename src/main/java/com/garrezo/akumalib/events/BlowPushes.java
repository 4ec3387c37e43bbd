/*
 * Lets server code scale the knockback an entity takes on the current tick. mark stores a factor
 * keyed by the entity and stamped with its tickCount. factor returns that factor only while the
 * same tick is current, and 1 otherwise. The knockback handler multiplies the event strength by
 * it.
 */
package com.garrezo.akumalib.events;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

/**
 * Remembers a knockback factor for a living entity on the server, which the
 * knockback event then applies to the knockback strength.
 *
 * A momentary per-tick value, never a saved one: it only counts on the tick it
 * was left on, and the weak map lets it go with the entity.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class BlowPushes {
	private record Mark(int tick, float factor) {
	}

	private static final Map<LivingEntity, Mark> MARKS = new WeakHashMap<>();

	private BlowPushes() {
	}

	public static void mark(LivingEntity entity, float factor) {
		if (entity.m_9236_().f_46443_) return;
		Mark previous = MARKS.get(entity);
		// Marks left on the same tick multiply, so 0.5 then 2 gives 1 and the knockback is
		// unchanged; a mark from an earlier tick is replaced rather than combined.
		MARKS.put(entity, new Mark(entity.f_19797_, previous != null && previous.tick == entity.f_19797_ ? previous.factor * factor : factor));
	}

	public static float factor(LivingEntity entity) {
		Mark mark = entity.m_9236_().f_46443_ ? null : MARKS.get(entity);
		return mark != null && mark.tick == entity.f_19797_ ? mark.factor : 1f;
	}

	@SubscribeEvent
	public static void onKnockBack(LivingKnockBackEvent event) {
		float factor = factor(event.getEntity());
		if (factor != 1f) event.setStrength(event.getStrength() * factor);
	}
}
