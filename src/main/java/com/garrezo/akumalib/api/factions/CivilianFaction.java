package com.garrezo.akumalib.api.factions;

import com.garrezo.akumalib.util.BaseModGuards;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.CharacterCreatorSelectionInfo;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.api.helpers.StructuresHelper;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.handlers.entity.FactionHandler;
import xyz.pixelatedw.mineminenomi.init.ModFactions;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;

@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CivilianFaction {

    public static final ResourceLocation ICON = new ResourceLocation("akumalib", "textures/gui/icons/civilian.png");
    /** Position in the character-selection book. */
    public static final int ORDER = 5;
    /** Brown flag background. */
    public static final int FLAG = 0x8A5A2E;

    /** Strikes in one day that turn a civilian pirate. */
    public static final int STRUCK_TO_TURN = 3;

    /** Ticks (30 seconds) in which a struck bounty hunter or revolutionary may strike back. */
    public static final int STRIKE_BACK = 600;

    /** Taking one of these makes a pirate of you. */
    public static final TagKey<Item> TURNS_PIRATE = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("akumalib", "turns_civilian_pirate"));

    /** One day, in game time: strikes from an earlier day are forgotten. */
    private static final long DAY = 24000L;
    /** The strikes of the current day, kept in the player's persisted tag. */
    private static final String KEPT = "akumalib_civilian_struck";

    /**
     * Attacking civilian's UUID to the UUIDs of bounty hunters or revolutionaries it struck, each
     * with the game time of the last hit; lives in memory only and is dropped on logout.
     */
    private static final Map<UUID, Map<UUID, Long>> STRUCK = new ConcurrentHashMap<>();
    /**
     * Checked in insertion order; the first predicate that accepts excuses the strike.
     */
    private static final List<BiPredicate<ServerPlayer, LivingEntity>> SANCTIONED = new CopyOnWriteArrayList<>();

    private CivilianFaction() {
    }

    /** Strikes toward an entity matching the predicate do not count. */
    public static void exempt(BiPredicate<ServerPlayer, LivingEntity> exempted) {
        SANCTIONED.add(exempted);
    }

    public static boolean exempt(ServerPlayer player, LivingEntity target) {
        for (var excuse : SANCTIONED) {
            if (excuse.test(player, target)) {
                return true;
            }
        }
        return false;
    }

    public static void setUp() {
        ModFactions.CIVILIAN.get()
                .setBookDetails(new CharacterCreatorSelectionInfo(ICON, ORDER))
                .setFlagBackgroundColor(FLAG);
    }

    /** The entity's stats, or null when it has none. */
    private static IEntityStats stats(LivingEntity entity) {
        return EntityStatsCapability.get(entity).orElse(null);
    }

    public static boolean isCivilian(@Nullable LivingEntity entity) {
        var stats = entity == null ? null : stats(entity);
        return stats != null && stats.isCivilian();
    }

    // Stealing

    /**
     * Counts a theft by a civilian: a stack tagged TURNS_PIRATE turns them
     * pirate outright, anything else counts as a strike.
     */
    public static void stole(ServerPlayer player, ItemStack stolen) {
        var stats = stats(player);
        // Empty stacks never count, so callers may pass an empty stack when nothing was found.
        if (stats == null || !stats.isCivilian() || stolen.m_41619_()) {
            return;
        }
        if (stolen.m_204117_(TURNS_PIRATE)) {
            turn(player, stats, "akumalib.civilian.turned_theft");
        } else {
            strike(player, stats, null);
        }
        // Pirates made by this theft, by tag or by the strike reaching STRUCK_TO_TURN, also lose
        // loyalty; a theft that only warned does not.
        if (!stats.isCivilian()) {
            FactionHandler.tryLowerLoyaltyFromStealing(player);
        }
    }

    /** A civilian, neither in creative nor spectating, inside a Marine structure. */
    private static boolean stealsFromMarines(ServerPlayer player) {
        // Creative and spectator players never count as stealing.
        return !player.m_7500_() && !player.m_5833_()
                && isCivilian(player)
                && StructuresHelper.isInsideMarineStructure(player);
    }

    @SubscribeEvent
    public static void opened(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(event.getContainer() instanceof ChestMenu chest)) {
            return;
        }
        if (BaseModGuards.isChestOfThePlace(chest) && stealsFromMarines(player)) {
            // The snapshot is taken at opening, so only later changes to the chest count as
            // thefts.
            chest.m_38893_(new Watch(player, chest.m_39261_()));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void broke(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)
                || !(event.getLevel().m_7702_(event.getPos()) instanceof RandomizableContainerBlockEntity container)
                || !stealsFromMarines(player)) {
            return;
        }
        // the first tagged stack if there is one, otherwise the first non-empty one
        var worst = ItemStack.f_41583_;
        // Stops as soon as a tagged stack is chosen.
        for (int i = 0; i < container.m_6643_() && !worst.m_204117_(TURNS_PIRATE); i++) {
            var slot = container.m_8020_(i);
            if (worst.m_41619_() || slot.m_204117_(TURNS_PIRATE)) {
                worst = slot;
            }
        }
        stole(player, worst);
    }

    /**
     * Watches a chest opened by a civilian and reports the stacks taken out of
     * it, comparing each slot with what it held before.
     */
    private static final class Watch implements ContainerListener {

        private final ServerPlayer civilian;
        private final ItemStack[] held;
        private boolean struck;

        private Watch(ServerPlayer civilian, Container container) {
            this.civilian = civilian;
            this.held = new ItemStack[container.m_6643_()];
            for (int i = 0; i < held.length; i++) {
                held[i] = container.m_8020_(i).m_41777_();
            }
        }

        @Override
        public void m_7934_(AbstractContainerMenu menu, int slot, ItemStack now) {
            // Slots past the chest, such as the player's own inventory, are not watched.
            if (slot >= held.length) {
                return;
            }
            var was = held[slot];
            // The snapshot is updated before the early returns so the next change compares with
            // the current contents.
            held[slot] = now.m_41777_();
            // how many items left the slot since the last change
            var taken = (ItemStack.m_150942_(was, now) ? was.m_41613_() - now.m_41613_() : was.m_41613_());
            if (was.m_41619_() || taken <= 0) {
                return;
            }
            // only the first ordinary theft strikes; tagged stacks always count
            var pried = was.m_255036_(taken);
            // Each opening of the chest adds at most one ordinary strike however many stacks are
            // taken.
            if (pried.m_204117_(TURNS_PIRATE) || !struck) {
                struck = true;
                stole(civilian, pried);
            }
        }

        @Override
        public void m_142153_(AbstractContainerMenu menu, int slot, int value) {
            // data slot changes are not thefts
        }
    }

    // Strikes

    /**
     * A civilian striking a Marine or the World Government earns a strike. A
     * struck bounty hunter or revolutionary is remembered so it may strike back
     * for a while.
     */
    @SubscribeEvent
    public static void struck(LivingDamageEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)
                || event.getEntity() == player || exempt(player, event.getEntity())) {
            return;
        }
        var stats = stats(player);
        var target = stats(event.getEntity());
        if (stats == null || target == null || !stats.isCivilian()) {
            return;
        }
        if (target.isBountyHunter() || target.isRevolutionary()) {
            // Recorded before the Marine check, so a target in several of these groups is both
            // remembered and counted.
            STRUCK.computeIfAbsent(player.m_20148_(), uuid -> new ConcurrentHashMap<>())
                    .put(event.getEntity().m_20148_(), player.m_9236_().m_46467_());
        }
        if (target.isMarine() || target.isWorldGovernment()) {
            strike(player, stats, event.getEntity().m_20148_());
        }
    }

    /**
     * Records a strike (a struck entity, or a theft when target is null) in the
     * player's tag; strikes from an earlier day are dropped. Warns below
     * STRUCK_TO_TURN, turns the player pirate at it.
     */
    private static void strike(ServerPlayer player, IEntityStats stats, @Nullable UUID target) {
        var root = player.getPersistentData().m_128469_("PlayerPersisted");
        var kept = root.m_128469_(KEPT);
        // Day number from day time, so 50000 falls on day 2; a new day resets the list and theft
        // count.
        var day = player.m_9236_().m_46468_() / DAY;
        var today = kept.m_128454_("Day") == day;
        // Type 11 reads the list of integer-array tags that NbtUtils uses for UUIDs.
        var who = today ? kept.m_128437_("Struck", Tag.TAG_INT_ARRAY) : new ListTag();
        // Thefts add one each, while struck entities add one per distinct entity a day.
        var thefts = (today ? kept.m_128451_("Thefts") : 0) + (target == null ? 1 : 0);

        // each struck entity counts once a day
        if (target != null && !who.contains(NbtUtils.m_129226_(target))) {
            who.add(NbtUtils.m_129226_(target));
        }
        kept.m_128356_("Day", day);
        kept.m_128365_("Struck", who);
        kept.m_128405_("Thefts", thefts);
        root.m_128365_(KEPT, kept);
        // The tag is written back under PlayerPersisted, which keeps it across death.
        player.getPersistentData().m_128365_("PlayerPersisted", root);

        // Example: two entities struck and one theft make 3, which reaches STRUCK_TO_TURN.
        var count = who.size() + thefts;
        if (count < STRUCK_TO_TURN) {
            // The warning goes to the action bar and shows the count so far and the limit.
            player.m_5661_(Component.m_237110_(target == null ? "akumalib.civilian.warned_theft"
                    : "akumalib.civilian.warned", count, STRUCK_TO_TURN).m_130940_(ChatFormatting.GOLD), true);
            return;
        }
        turn(player, stats, target == null ? "akumalib.civilian.turned_theft" : "akumalib.civilian.turned");
    }

    /** Makes the civilian a pirate, syncs the stats and clears the strikes. */
    private static void turn(ServerPlayer player, IEntityStats stats, String key) {
        stats.setFaction(ModFactions.PIRATE.get());
        // Clients tracking the player need the new faction, not only the server.
        ModNetwork.sendToAllTrackingAndSelf(new SSyncEntityStatsPacket(player), player);
        forgetStrikes(player);
        player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.RED), false);
    }

    /** Today's struck entities and thefts, or zeros. */
    public static int[] strikes(ServerPlayer player) {
        var kept = player.getPersistentData().m_128469_("PlayerPersisted").m_128469_(KEPT);
        // Index 0 is distinct struck entities, index 1 is thefts; an older day yields {0, 0}.
        return kept.m_128454_("Day") == player.m_9236_().m_46468_() / DAY
                ? new int[]{kept.m_128437_("Struck", Tag.TAG_INT_ARRAY).size(), kept.m_128451_("Thefts")}
                : new int[2];
    }

    public static void forgetStrikes(ServerPlayer player) {
        var root = player.getPersistentData().m_128469_("PlayerPersisted");
        root.m_128473_(KEPT);
        player.getPersistentData().m_128365_("PlayerPersisted", root);
    }

    /**
     * Whether the pursuer, a bounty hunter or revolutionary struck by this
     * civilian, may still strike back.
     */
    public static boolean strikesBack(LivingEntity pursuer, LivingEntity struck) {
        if (pursuer == null || struck == null || STRUCK.isEmpty()) {
            return false;
        }
        var log = STRUCK.get(struck.m_20148_());
        var when = log == null ? null : log.get(pursuer.m_20148_());
        if (when == null) {
            return false;
        }
        // Past 600 ticks the entry is removed, so expired pairs are cleaned only when asked about.
        if (pursuer.m_9236_().m_46467_() - when > STRIKE_BACK) {
            log.remove(pursuer.m_20148_());
            return false;
        }
        var striker = stats(struck);
        var hunter = stats(pursuer);
        // Factions are checked again now, since either side may have changed faction since the
        // hit.
        return striker != null && hunter != null && striker.isCivilian()
                && (hunter.isBountyHunter() || hunter.isRevolutionary());
    }

    @SubscribeEvent
    public static void left(PlayerEvent.PlayerLoggedOutEvent event) {
        STRUCK.remove(event.getEntity().m_20148_());
    }
}
