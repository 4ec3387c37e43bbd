package com.garrezo.akumalib.events;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Size regeneration: healing of the registered player is scaled by their regen size factor.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizeRegen {

	/**
	 * Only the entity stored here is scaled; every other heal passes unchanged, and null matches
	 * no entity.
	 */
	@Nullable
	public static Player regenerating;

	private SizeRegen() {
	}

	/** The player's own tick is where his regeneration happens: he is the registered player for its length. */
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.player.m_9236_().f_46443_)
			return;
		regenerating = event.phase == TickEvent.Phase.START ? event.player : null;
	}

	@SubscribeEvent
	public static void onHeal(LivingHealEvent event) {
		if (event.getEntity() != regenerating)
			return;
		// The body factor multiplies the amount, so with a factor of 1.5 a heal of 2 becomes 3.
		event.setAmount(event.getAmount() * AkumaSize.bodyFactor(event.getEntity(), AkumaSize.Family.REGEN));
	}
}
