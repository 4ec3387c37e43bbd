package com.garrezo.akumalib.events;

import com.garrezo.akumalib.util.AkumaSize;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Size visibility: the spotted factor of an entity scales its visibility to mobs, and a mob's
 * follow range while it targets that entity.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizeSpotted {

	/**
	 * A fixed id lets the modifier be found and replaced on each target change.
	 */
	private static final UUID FOLLOW_ID = UUID.fromString("f41ae5d8-60b2-4d37-8259-8e3071bf62a4");

	private SizeSpotted() {
	}

	public static float factor(LivingEntity entity) {
		return AkumaSize.bodyFactor(entity, AkumaSize.Family.SPOTTED);
	}

	@SubscribeEvent
	public static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
		float factor = factor(event.getEntity());
		// A factor of one is skipped, leaving visibility as it is.
		if (factor != 1F)
			event.modifyVisibility(factor);
	}

	/**
	 * Scale the targeting mob's follow range by the new target's spotted factor; the modifier is
	 * left alone when it already matches and removed when the factor is one.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onTarget(LivingChangeTargetEvent event) {
		// Runs at lowest priority, after other handlers could cancel the event, and only on the
		// server.
		if (event.isCanceled() || event.getEntity().m_9236_().m_5776_())
			return;
		AttributeInstance attribute = event.getEntity().m_21051_(Attributes.f_22277_);
		if (attribute == null)
			return;
		LivingEntity target = event.getNewTarget();
		float factor = target == null ? 1F : factor(target);

		AttributeModifier current = attribute.m_22111_(FOLLOW_ID);
		// A modifier worth factor - 1 under MULTIPLY_TOTAL scales the range by the factor; for
		// example, a factor of 1.5 adds 0.5, a 50% increase.
		if (current != null && Math.abs(current.m_22218_() - (factor - 1F)) < 0.0001D)
			return;
		// Removed before adding, since a second modifier with the same id would clash.
		if (current != null)
			attribute.m_22120_(FOLLOW_ID);
		if (factor != 1F)
			attribute.m_22118_(new AttributeModifier(FOLLOW_ID, "Size spotted", factor - 1F,
					AttributeModifier.Operation.MULTIPLY_TOTAL));
	}
}
