package com.garrezo.akumalib.util;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.TradeEntry;
import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.entities.ITrainer;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.world.EventsWorldData;
import xyz.pixelatedw.mineminenomi.data.world.FactionsWorldData;
import xyz.pixelatedw.mineminenomi.data.world.NPCWorldData;
import xyz.pixelatedw.mineminenomi.entities.mobs.BarkeeperEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.TraderEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WhiteWalkieEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.civilians.DoctorTrainerEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.civilians.SkypieanTraderEntity;

/**
 * Server-side checks for the values a client sends in packets.
 */
public final class PacketChecks {
    /**
     * Descriptor of {@code NetworkEvent.Context#enqueueWork}.
     */
    public static final String ENQUEUE_WORK = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;";

    /**
     * How far around the player a barkeeper is looked for.
     */
    private static final double BARKEEPER_REACH = 8.0D;
    /**
     * How close the player has to be to a white walkie to turn its pages.
     */
    private static final float WALKIE_REACH = 8.0F;

    /**
     * Longest crew name accepted.
     */
    public static final int CREW_NAME_LENGTH = 255;

    private PacketChecks() {
    }

    /**
     * Whether the entity is a Skypiean trader with at least the given amount of trades left.
     */
    public static boolean maySell(@Nullable ServerPlayer player, int entityId, int amount) {
        // The amount must lie between 1 and the trades left; zero or negative amounts are refused.
        return player != null && player.m_9236_().m_6815_(entityId) instanceof SkypieanTraderEntity trader && amount >= 1 && amount <= trader.getTradesLeft();
    }

    /**
     * Whether the player may buy the amount of the stack from a trader: the trader has to trade
     * with the player, the price has to fit an int and the inventory has to have room for it.
     */
    public static boolean mayBuy(@Nullable ServerPlayer player, int entityId, @Nullable ItemStack stack, int amount) {
        if (player == null) {
            return false;
        }
        // An empty or null stack or a non-positive amount is refused before any trade is looked
        // at.
        if (!(player.m_9236_().m_6815_(entityId) instanceof TraderEntity trader) || stack == null || stack.m_41619_() || amount <= 0) {
            return false;
        }
        if (!trader.canTrade(player)) {
            return false;
        }
        for (final TradeEntry entry : trader.getTradingItems()) {
            // Trades are matched by item alone.
            if (!entry.getItemStack().m_41720_().equals(stack.m_41720_())) {
                continue;
            }
            // Widened to long so, for example, a price of 100 times 30000000 is caught rather than
            // wrapping negative.
            if ((long) entry.getPrice() * amount > Integer.MAX_VALUE) {
                return false;
            }
            // The stack the player would be given, clone marker included.
            final ItemStack item = new ItemStack(entry.getItemStack().m_41720_());
            if (entry.getItemStack().m_41784_().m_128471_("isClone")) {
                item.m_41784_().m_128379_("isClone", true);
            }
            // Only the first trade for the item is used; later entries with the same item are
            // never checked.
            return room(player, item) >= amount;
        }
        return false;
    }

    // How many of the pattern the player's main inventory can still take.
    private static long room(final ServerPlayer player, final ItemStack pattern) {
        long room = 0L;
        // Only the main inventory is counted, not armor or offhand slots.
        for (final ItemStack slot : player.m_150109_().f_35974_) {
            if (slot.m_41619_()) {
                // An empty slot holds a full stack of the pattern, e.g. 64 for most items.
                room += pattern.m_41741_();
            } else if (ItemStack.m_150942_(slot, pattern)) {
                // Clamped at 0 so an overfull slot cannot lower the total.
                room += Math.max(0, slot.m_41741_() - slot.m_41613_());
            }
        }
        return room;
    }

    /**
     * Whether the entity is a doctor trainer.
     */
    public static boolean mayBeHealedBy(@Nullable ServerPlayer player, int entityId) {
        return player != null && player.m_9236_().m_6815_(entityId) instanceof DoctorTrainerEntity;
    }

    /**
     * Whether the entity is a trainer.
     */
    public static boolean mayResetTreeAt(@Nullable ServerPlayer player, int entityId) {
        return player != null && player.m_9236_().m_6815_(entityId) instanceof ITrainer;
    }

    /**
     * Whether a living barkeeper is near the player.
     */
    public static boolean isAtABar(@Nullable ServerPlayer player) {
        return player != null
            && !player
                .m_9236_()
                .m_6443_(BarkeeperEntity.class, player.m_20191_().m_82400_(BARKEEPER_REACH), Entity::m_6084_)
                .isEmpty();
    }

    /**
     * Whether the player is at a bar and there are notorious targets or tracked mobs to hear about.
     */
    public static boolean mayAskForNews(@Nullable ServerPlayer player) {
        if (!isAtABar(player)) {
            return false;
        }

        final EventsWorldData events = EventsWorldData.get();
        final NPCWorldData npc = NPCWorldData.get();

        // Either kind of news is enough; a missing world data counts as no news of that kind.
        return events != null && !events.getNotoriousTargets().isEmpty() || npc != null && !npc.getTrackedMobs().isEmpty();
    }

    /**
     * Whether the slot lies on one of the configured ability bars, of 8 slots each, and the
     * ability is not a passive one.
     */
    public static boolean mayEquip(int slot, ResourceLocation abilityId) {
        // Example: with 2 bars, slots 0 to 15 are accepted.
        if (slot < 0 || slot >= ServerConfig.getAbilityBars() * 8) {
            return false;
        }

        final AbilityCore<?> ability = WyRegistry.ABILITIES.get().getValue(abilityId);
        // An unknown ability id is let through; only a known passive one is refused.
        return ability == null || ability.getType() != AbilityType.PASSIVE;
    }

    /**
     * Whether the entity is a living white walkie close to the player and the page exists.
     */
    public static boolean mayTurnPage(@Nullable ServerPlayer player, int entityId, int page) {
        return player != null
            && player.m_9236_().m_6815_(entityId) instanceof WhiteWalkieEntity book
            && book.m_6084_()
            && book.m_20270_(player) < WALKIE_REACH
            && page >= 0
            && page < book.getInventoryMaxPage();
    }

    /**
     * Whether the name is not blank, not too long and gives a non-empty resource name.
     */
    public static boolean isACrewName(@Nullable String name) {
        // A name made only of characters that give an empty resource name is refused, as it could
        // not be told apart from others.
        return name != null && !name.isBlank() && name.length() <= CREW_NAME_LENGTH && !WyHelper.getResourceName(name).isEmpty();
    }

    /**
     * Whether a crew with the same resource name already exists.
     */
    public static boolean isCrewNameTaken(String name) {
        final FactionsWorldData crews = FactionsWorldData.get();
        if (crews == null) {
            return false;
        }

        final String taken = WyHelper.getResourceName(name);
        for (final Crew crew : crews.getCrews()) {
            // Compared by resource name, so names that differ only in ways the resource name drops
            // count as taken.
            if (WyHelper.getResourceName(crew.getName()).equals(taken)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the player is neither in a challenge dimension nor in combat.
     */
    public static boolean mayStartChallenge(@Nullable ServerPlayer player) {
        return player != null && !NuWorld.isChallengeDimension(player.m_9236_()) && !WyHelper.isInCombat(player);
    }
}
