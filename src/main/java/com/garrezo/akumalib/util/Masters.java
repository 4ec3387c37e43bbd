package com.garrezo.akumalib.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;

/**
 * Registered claims that tell who a mob or player belongs to.
 */
public final class Masters {
  private static final Map<ResourceLocation, Function<Player, UUID>> PLAYER_CLAIMS = new ConcurrentHashMap<>();
  private static final Map<ResourceLocation, Function<Mob, UUID>> CLAIMS = new ConcurrentHashMap<>();

  private Masters() {
  }

  public static void claimPlayer(ResourceLocation id, Function<Player, UUID> claim) {
    // A second claim with the same id replaces the first.
    PLAYER_CLAIMS.put(id, claim);
  }

  /** The holder of the given player from the first claim that names one, or `null`. */
  @Nullable
  public static UUID holderOf(Player player) {
    // The maps are unordered, so when several claims name a holder, which one wins is not fixed.
    for (var claim : PLAYER_CLAIMS.values()) {
      var uuid = claim.apply(player);
      if (uuid != null) {
        return uuid;
      }
    }
    return null;
  }

  /** Whether the player is held by someone other than the given entity. */
  public static boolean isHeld(Player player, LivingEntity duelist) {
    var holder = holderOf(player);
    return holder != null && !holder.equals(duelist.m_20148_());
  }

  public static void claim(ResourceLocation id, Function<Mob, UUID> claim) {
    CLAIMS.put(id, claim);
  }

  /** The master of the given mob from the registered claims, its owner or its tamer, or `null`. */
  @Nullable
  public static UUID of(Mob mob) {
    for (var claim : CLAIMS.values()) {
      var uuid = claim.apply(mob);
      if (uuid != null) {
        return uuid;
      }
    }
    // Claims take precedence over the vanilla owner and the tamer.
    if (mob instanceof OwnableEntity ownable && ownable.m_21805_() != null) {
      return ownable.m_21805_();
    }
    var tamer = MobsHelper.getTamer(mob);
    return tamer == null ? null : tamer.m_20148_();
  }

  /** Whether the mob has a master other than the given entity. */
  public static boolean isTaken(Mob mob, LivingEntity duelist) {
    var master = of(mob);
    return master != null && !master.equals(duelist.m_20148_());
  }

  /** Whether the given entity is the mob's master. */
  public static boolean serves(Mob mob, LivingEntity master) {
    // A mob with no master gives null, which never equals a UUID, so this returns false.
    return master.m_20148_().equals(of(mob));
  }
}
