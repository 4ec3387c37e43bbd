package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * The life and death of an ability: stopping abilities on death, gravity taken off a body, and soft landings.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AbilityLifecycle {

  /** Set by {@link #noGravity} and checked at every login. */
  private static final String NO_GRAVITY = "akumalib:no_gravity";
  /** How long a granted soft landing stays usable. */
  public static final long SOFT_LANDING_TICKS = 20L * 20L;

  /** The namespaces whose abilities have their continuity stopped when the user dies. */
  private static final Set<String> STOP_ON_DEATH = new CopyOnWriteArraySet<>();

  private AbilityLifecycle() {
  }

  /** Makes the continuous abilities of this namespace stop when their user dies. */
  public static void stopOnDeath(String namespace) {
    // Copy-on-write, so adding a namespace while a death is being handled does not disturb the
    // loop.
    STOP_ON_DEATH.add(namespace);
  }

  /** Takes the gravity off the body and marks it, so the next login gives it back. */
  public static void noGravity(Entity entity) {
    entity.m_20242_(true);
    // The flag persists with the entity, so a player who logs out mid-effect is not left floating
    // at the next login.
    entity.getPersistentData().m_128379_(NO_GRAVITY, true);
  }

  public static void endNoGravity(Entity entity) {
    entity.m_20242_(false);
    entity.getPersistentData().m_128473_(NO_GRAVITY);
  }

  // ------------------------------------------------------------------
  // The soft landing
  // ------------------------------------------------------------------

  /** Grants a soft landing under {@code key}, usable for {@link #SOFT_LANDING_TICKS}. */
  public static void grantSoftLanding(Entity user, String key) {
    user.getPersistentData().m_128356_(key, user.m_9236_().m_46467_() + SOFT_LANDING_TICKS);
  }

  /**
   * Uses up the grant under {@code key}; whether it was still within its time.
   */
  public static boolean useSoftLanding(Entity user, String key) {
    if (!user.getPersistentData().m_128441_(key)) {
      return false;
    }
    // A missing key is caught above; without that check the read would give 0 and the grant could
    // not be told apart.
    long deadline = user.getPersistentData().m_128454_(key);
    // Spent on every read, whether it is honoured or not.
    user.getPersistentData().m_128473_(key);
    long t = user.m_9236_().m_46467_();
    // A deadline more than 400 ticks ahead means the stored time is from a different clock (for
    // example a reset day time), so it is refused.
    if (t > deadline || deadline - t > SOFT_LANDING_TICKS) {
      return false;
    }
    return true;
  }

  // ------------------------------------------------------------------
  // death and rebirth
  // ------------------------------------------------------------------

  /**
   * A dying body stops everything when {@link BaseModFixes#abilitiesAcrossDeath} is on; otherwise only the
   * continuous abilities registered with {@link #stopOnDeath} stop.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void onDeath(LivingDeathEvent event) {
    LivingEntity entity = event.getEntity();
    // Lowest priority, so a cancel by any other listener has already happened and is honoured.
    if (event.isCanceled() || entity.m_9236_() .m_5776_()) {
      return;
    }
    if (BaseModFixes.abilitiesAcrossDeath) {
      stopEverything(entity);
      return;
    }
    if (STOP_ON_DEATH.isEmpty()) {
      return;
    }
    AbilityCapability.get(entity).ifPresent(data -> {
      for (IAbility ability : data.getEquippedAbilities()) {
        // A key outside the registered namespaces, or no key at all, is skipped.
        if (ability.getCore().getRegistryKey() == null ||
            !STOP_ON_DEATH.contains(ability.getCore().getRegistryKey().m_135827_())) {
          continue;
        }
        ability.getComponent(ModAbilityComponents.CONTINUOUS.get())
            .filter(ContinuousComponent::isContinuous)
            .ifPresent(con -> con.stopContinuity(entity));
      }
    });
  }

  /**
   * A player cloned without dying has the original's abilities stopped when
   * {@link BaseModFixes#abilitiesAcrossDeath} is on.
   */
  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void onCopy(PlayerEvent.Clone event) {
    Player original = event.getOriginal();
    // Only non-death clones are handled here; a death clone has already had onDeath stop
    // everything.
    if (event.isWasDeath() || original.m_9236_().m_5776_() || !BaseModFixes.abilitiesAcrossDeath) {
      return;
    }
    // The original's capabilities are invalid by this point, so they are revived to reach its
    // abilities and invalidated again afterwards.
    original.reviveCaps();
    stopEverything(original);
    original.invalidateCaps();

  }

  public static void stopEverything(LivingEntity entity) {
    AbilityCapability.get(entity).ifPresent(data -> {
      for (IAbility ability : data.getEquippedAndPassiveAbilities()) {
        AbilityHelper.emergencyStopAbility(entity, ability);
      }
    });
  }

  /** Gives the gravity back to a player who logs in still marked by {@link #noGravity}. */
  @SubscribeEvent
  public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
    // An absent key reads as false, so an unmarked player is left alone.
    if (event.getEntity().getPersistentData().m_128471_(NO_GRAVITY)) {
      endNoGravity(event.getEntity());
    }
  }
}
