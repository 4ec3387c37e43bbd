package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.abilities.TwoFormFlightAbility;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

/**
 * A player who logs out while flying with a two-form flight ability gets a soft landing when logging back in, so the
 * next fall deals no damage.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LeftInTheAir {
  /** Persistent flag set when a flyer logs out in the air. */
  private static final String MARK = "akumalib.left_in_the_air";
  private static final String SOFT_LANDING = "akumalib.left_in_the_air_landing";

  private LeftInTheAir() {}

  /** Whether the player has a passive two-form flight ability. */
  public static boolean flies(Player player) {
    return AbilityCapability.get(player)
        .map(data -> data.countPassiveAbilities(ability -> ability instanceof TwoFormFlightAbility) > 0)
        .orElse(false);
  }

  // MARK: Logging out

  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void onFlyerLeaves(PlayerEvent.PlayerLoggedOutEvent event) {
    var player = event.getEntity();
    // Only players in the air, not riding, and able to fly are marked.
    if (player.m_20096_() || player.m_20159_() || !flies(player)) {
      return;
    }
    player.getPersistentData().m_128379_(MARK, true);
  }

  // MARK: Logging in

  @SubscribeEvent
  public static void onFlyerBack(PlayerEvent.PlayerLoggedInEvent event) {
    if (!event.getEntity().getPersistentData().m_128471_(MARK)) {
      return;
    }
    // The mark is cleared before the landing is granted, so one logout gives at most one soft
    // landing.
    event.getEntity().getPersistentData().m_128473_(MARK);
    AbilityLifecycle.grantSoftLanding(event.getEntity(), SOFT_LANDING);
  }

  // MARK: Landing

  @SubscribeEvent
  public static void onFlyerLands(LivingFallEvent event) {
    // Only the server side uses up the soft landing, so the client cannot spend it first.
    if (!event.getEntity().m_9236_().m_5776_() && AbilityLifecycle.useSoftLanding(event.getEntity(), SOFT_LANDING)) {
      event.setDamageMultiplier(0F);
    }
  }
}
