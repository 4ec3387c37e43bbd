package com.garrezo.akumalib.util;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.util.Result;

/**
 * A material an ability costs: free when enough matching blocks are nearby or the player has instant build,
 * otherwise paid with matching items from the player's inventory.
 */
public final class MatterSource {
  private final TagKey<Block> blocks;
  private final TagKey<Item> items;
  private final int radius;
  private final int needed;
  private final String refusal;

  /** @param radius How far around the entity blocks are searched
   *  @param needed Number of nearby blocks that makes the material free
   *  @param refusal Translation key of the failure message, formatted with the cost */
  public MatterSource(TagKey<Block> blocks, TagKey<Item> items, int radius, int needed, String refusal) {
    this.blocks = blocks;
    this.items = items;
    this.radius = radius;
    this.needed = needed;
    this.refusal = refusal;
  }

  /** How many matching blocks are around the entity. */
  public int ground(LivingEntity entity) {
    // needed is passed along, which may let the scan stop counting once enough blocks are found.
    return BlockScan.countAround(entity, this.blocks, this.radius, this.needed);
  }

  public boolean groundProvides(LivingEntity entity) {
    return ground(entity) >= this.needed;
  }

  /** How many matching items the player carries. */
  public int carried(Player player) {
    int amount = 0;
    var inventory = player.m_150109_();
    for (int slot = 0; slot < inventory.m_6643_(); slot++) {
      var stack = inventory.m_8020_(slot);
      if (stack.m_204117_(this.items)) {
        amount += stack.m_41613_();
      }
    }
    return amount;
  }

  // MARK: Checking

  private boolean free(LivingEntity entity) {
    // Players with instant build never pay.
    return (entity instanceof Player player && player.m_150110_().f_35937_)
        || groundProvides(entity);
  }

  /** Whether the entity can pay the given amount. */
  public boolean canPay(LivingEntity entity, int amount) {
    // Non-players pay nothing but can only use the material when the ground provides it.
    return free(entity) || (entity instanceof Player player && carried(player) >= amount);
  }

  /**
   * A use check that fails with the refusal message when the entity cannot pay the given amount.
   */
  public Ability.ICanUseEvent costing(int amount) {
    return (entity, ability) -> canPay(entity, amount)
        ? Result.success()
        : Result.fail(Component.m_237110_(refusal, amount));
  }

  // MARK: Paying

  /** Pays the given amount: nothing when the material is free, otherwise from the player's inventory.
   *  @return whether it was paid */
  public boolean pay(LivingEntity entity, int amount) {
    if (free(entity)) {
      return true;
    }
    // The full amount is checked first, so the loop below never takes a partial payment.
    if (!(entity instanceof Player player) || carried(player) < amount) {
      return false;
    }
    int remaining = amount;
    var inventory = player.m_150109_();
    for (int slot = 0; slot < inventory.m_6643_() && remaining > 0; slot++) {
      var stack = inventory.m_8020_(slot);
      if (stack.m_204117_(this.items)) {
        int taken = Math.min(remaining, stack.m_41613_());
        stack.m_41774_(taken);
        remaining -= taken;
      }
    }
    // The inventory menu is told its contents changed after stacks were shrunk in place.
    player.f_36095_.m_38946_();
    return true;
  }
}
