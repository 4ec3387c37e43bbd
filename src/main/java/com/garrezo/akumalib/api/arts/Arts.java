/*
 * Keeps a registry of arts and records each player's progress with them in a compound-tag
 * attachment, sending a copy to that player's client after each change. A player knows an art by
 * being born with it or by having it taught. Teaching can happen directly, through a time-limited
 * offer from a nearby player, or once per art at login when the player already holds one of its
 * abilities. Accepting an offer starts the art's trial quest without a fee, and a once-per-second
 * tick check then completes or drops that trial. Ability-use events count finished, non-continuous
 * uses of tracked abilities. Lazily built indexes, cleared on every registration, add unlock
 * conditions and coloured tooltips to ability nodes.
 */
package com.garrezo.akumalib.api.arts;

import com.garrezo.akumalib.commands.ArtCommand;
import com.garrezo.akumalib.init.AkumaAttachments;
import com.garrezo.akumalib.mixins.AbilityNodeAccessor;
import com.garrezo.akumalib.network.SyncArtsPacket;
import com.garrezo.akumalib.util.AkumaCurrency;
import com.garrezo.akumalib.util.AkumaStats;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.network.PacketDistributor;
import com.garrezo.akumalib.network.AkumaNetwork;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions.NodeUnlockCondition;
import xyz.pixelatedw.mineminenomi.api.enums.Currency;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.QuestData;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncQuestDataPacket;

/**
 * Registry and per-player progress of arts: teaching, trials, use counts and node gating.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class Arts {

    private Arts() {}

    /**
     * Keys inside each art's entry in the attachment, except USES, which names a top-level
     * compound that maps ability registry keys to use counts.
     */
    private static final String USES = "uses";
    private static final String TAUGHT = "taught";
    private static final String PAID = "paid";
    private static final String LOOKED = "looked";
    private static final String SELF = "self";
    private static final String FREE = "free";

    /**
     * Maximum distance in blocks between teacher and student; near() compares squared distances,
     * so 8 becomes 64.
     */
    public static final double TEACH_REACH = 8.0;
    /**
     * Offer lifetime in game ticks: 20 * 60 = 1200 ticks, which is one minute at 20 ticks per
     * second.
     */
    public static final long OFFER_TICKS = 20 * 60;

    /**
     * Linked map, so iteration follows registration order; onInteract relies on this when it picks
     * the first teachable art.
     */
    private static final Map<ResourceLocation, Art> ARTS = new LinkedHashMap<>();

    /**
     * Registering again with the same id replaces the earlier art. All three derived indexes are
     * cleared so that the next gate() or counted() rebuilds them with the new art.
     */
    public static synchronized Art register(Art art) {
        ARTS.put(art.id(), art);
        gateIndex = null;
        masteryIndex = null;
        countedIndex = null;
        return art;
    }

    public static @Nullable Art get(ResourceLocation id) {
        return ARTS.get(id);
    }

    /**
     * Returns the live values view of the registry, not a snapshot.
     */
    public static Collection<Art> all() {
        return ARTS.values();
    }

    // ---------------------------------------------------------------------
    // Progress
    // ---------------------------------------------------------------------

    public static boolean isBorn(@Nullable LivingEntity user, Art art) {
        // Being born with an art is decided entirely by the art itself, and nothing in the
        // attachment affects it.
        return art.isBorn(user);
    }

    public static boolean isTaught(@Nullable LivingEntity user, Art art) {
        // Only reads the entry: for a missing entry getCompound returns an empty tag, so the
        // result is false and nothing is created. Entities that are not players are never taught.
        return user instanceof Player player && kept(player).m_128469_(art.id().toString()).m_128471_(TAUGHT);
    }

    public static boolean knows(@Nullable LivingEntity user, Art art) {
        // Answers both trial checks and node gates, so an art counts as known whichever way it was
        // gained.
        return isBorn(user, art) || isTaught(user, art);
    }

    public static void teach(ServerPlayer player, Art art) {
        // teach marks the art as taught and drops PAID and SELF, because a fee or a running
        // self-started trial no longer matters once the art is known.
        CompoundTag entry = art(player, art);
        entry.m_128379_(TAUGHT, true);
        entry.m_128473_(PAID);
        entry.m_128473_(SELF);
        sync(player);
    }

    public static void forget(ServerPlayer player, Art art) {
        // forget sets LOOKED so that lookAtWhatIsHeld will not give the art back at the next login
        // because of abilities the player still holds.
        CompoundTag entry = art(player, art);
        entry.m_128473_(TAUGHT);
        entry.m_128379_(LOOKED, true);
        sync(player);
    }

    /** Whether the trial would start for this player right now (still pays nothing). */
    public static boolean canStart(ServerPlayer player, Art art) {
        // A fee of zero or less, or a fee already marked PAID, skips the affordability check.
        // Otherwise the player must be able to cover the belly amount, although nothing is taken
        // here.
        return !knows(player, art)
                && art.accepts(player)
                && AkumaStats.getDoriki(player) >= art.minDoriki()
                && (art.belly() <= 0 || art(player, art).m_128471_(PAID)
                    || AkumaCurrency.canAfford(player, Currency.BELLY, art.belly()));
    }

    /** Charges the fee once; a free start or an earlier payment skips it. */
    public static boolean pay(ServerPlayer player, Art art) {
        CompoundTag entry = art(player, art);
        // The FREE flag is checked before any fee and is used up by the first call, so it waives
        // exactly one payment. accept sets it just before the trial starts.
        if (entry.m_128471_(FREE)) {
            entry.m_128473_(FREE);
            return true;
        }
        // PAID stays set after a successful charge, so starting the same art again does not charge
        // twice until teach clears it.
        if (art.belly() <= 0 || entry.m_128471_(PAID)) {
            return true;
        }
        // When the charge fails, PAID stays unset and false is returned.
        if (!AkumaCurrency.take(player, Currency.BELLY, art.belly())) {
            return false;
        }
        entry.m_128379_(PAID, true);
        return true;
    }

    // ---------------------------------------------------------------------
    // Learning from a player – the teach offer
    // ---------------------------------------------------------------------

    public static boolean canLearnFromPlayer(ServerPlayer learner, Art art) {
        // Beyond the checks in canStart, learning from a player needs a trial quest that is not
        // already in progress. Without quest data the answer is false. No fee is checked here.
        QuestId trial = art.trial();
        return trial != null
                && !knows(learner, art)
                && art.accepts(learner)
                && AkumaStats.getDoriki(learner) >= art.minDoriki()
                && QuestData.get(learner)
                        .map(quests -> !quests.hasInProgressQuest(trial))
                        .orElse(false);
    }

    /**
     * Offers the teacher's art to the target, like a quest invitation.
     *
     * @return the message for the teacher, or null when the offer went through
     */
    public static @Nullable Component offer(ServerPlayer teacher, ServerPlayer student, Art art) {
        // Conditions are checked in order: the teacher must know the art, the two must be
        // different players, they must be within reach, and the student must be able to learn it.
        // Each failure returns a message for the teacher.
        if (!knows(teacher, art)) {
            return Component.m_237110_("akumalib.arts.teach.unknown", art.name());
        }
        if (teacher == student || !near(teacher, student) || !canLearnFromPlayer(student, art)) {
            return Component.m_237110_("akumalib.arts.teach.cannot", student.m_5446_(), art.name());
        }
        // A student holds at most one offer: a newer offer replaces any pending one. The teacher
        // is held weakly, and the deadline is an absolute game time; for example, an offer made at
        // tick 5000 expires after tick 6200.
        OFFERS.put(student, new Offer(new WeakReference<>(teacher), art, student.m_9236_().m_46467_() + OFFER_TICKS));
        student.m_213846_(Component.m_237110_("akumalib.arts.teach.offer",
                teacher.m_5446_(), art.name(),
                Component.m_237115_("akumalib.arts.teach.accept")
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GREEN)
                                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                        "/akumalib art accept")))));
        return null;
    }

    /** Accepts the pending offer: the trial starts at once and the teacher is told. */
    public static @Nullable Component accept(ServerPlayer learner) {
        // The offer is removed before any check, so an expired or failed offer cannot be accepted
        // again.
        Offer offer = OFFERS.remove(learner);
        if (offer == null) {
            return Component.m_237115_("akumalib.arts.teach.no_offer");
        }
        ServerPlayer teacher = offer.teacher.get();
        // The teacher must still exist, be online and not removed, and the current game time must
        // not be past the offer's deadline.
        if (teacher == null || learner.m_9236_().m_46467_() > offer.until
                || teacher.m_213877_() || teacher.m_9232_()) {
            return Component.m_237115_("akumalib.arts.teach.no_offer");
        }
        // Knowledge, distance and eligibility are checked again, because any of them may have
        // changed since the offer was made.
        if (!knows(teacher, offer.art) || !near(teacher, learner)
                || !canLearnFromPlayer(learner, offer.art)) {
            return Component.m_237110_("akumalib.arts.teach.cannot", learner.m_5446_(), offer.art.name());
        }

        // The trial counts as prepaid while it starts.
        CompoundTag entry = art(learner, offer.art);
        // FREE makes any pay() call during the quest start succeed without charging. SELF marks
        // the trial as started from an offer, so selfValidate will watch it.
        entry.m_128379_(FREE, true);
        entry.m_128379_(SELF, true);
        QuestId trial = offer.art.trial();
        // The trial cannot be null here, because canLearnFromPlayer has just required a trial.
        Quest quest = trial.createQuest();
        quest.onQuestStart(learner);
        // Clears FREE again in case the quest start never called pay(), so the waiver cannot carry
        // over to a later start.
        entry.m_128473_(FREE);
        syncQuests(learner, offer.art);

        teacher.m_213846_(Component.m_237110_("akumalib.arts.teach.started", learner.m_5446_(), offer.art.name()));
        return null;
    }

    /** Shift-clicking a player accepts their pending offer, or offers them an art they are missing. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // One event fires per hand, so only the main hand counts.
        if (event.getHand() != InteractionHand.MAIN_HAND
                || !(event.getEntity() instanceof ServerPlayer teacher)
                || !(event.getTarget() instanceof ServerPlayer student)
                || !teacher.m_6144_()
                || !teacher.m_21205_().m_41619_()
                || teacher.m_20202_() == student) {
            return;
        }
        // The clicking player is named teacher, but when they hold an offer from the clicked
        // player they are the learner, and this branch accepts that offer for them.
        Offer pending = OFFERS.get(teacher);
        if (pending != null && pending.teacher.get() == student) {
            Component message = accept(teacher);
            if (message != null) {
                teacher.m_213846_(message);
            }
        } else {
            // Only arts that have a trial, that the clicker knows and that the target does not
            // know can be offered.
            var teachable = ARTS.values().stream()
                    .filter(art -> art.trial() != null && knows(teacher, art) && !knows(student, art))
                    .toList();
            if (teachable.isEmpty()) {
                return;
            }
            // Prefer an art the student can start now, else the first one.
            Art art = teachable.stream()
                    .filter(candidate -> canLearnFromPlayer(student, candidate))
                    .findFirst()
                    .orElse(teachable.get(0));
            // The fallback art may fail offer()'s checks, in which case the teacher receives the
            // refusal message instead of a confirmation.
            Component message = offer(teacher, student, art);
            teacher.m_213846_(message != null ? message
                    : Component.m_237110_("akumalib.arts.teach.offered", art.name(), student.m_5446_()));
        }
        // Stop the click from falling through.
        event.setCancellationResult(InteractionResult.SUCCESS);
        // The event is only cancelled when the click was handled. An empty teachable list returns
        // earlier and leaves the click alone.
        event.setCanceled(true);
    }

    /**
     * A pending teach offer: the teacher is held weakly, and until is the last game tick at which
     * the offer can still be accepted.
     */
    private record Offer(WeakReference<ServerPlayer> teacher, Art art, long until) {}

    /**
     * Keyed by student and held weakly, so offers from players who have gone are dropped without
     * any cleanup.
     */
    private static final Map<ServerPlayer, Offer> OFFERS = new WeakHashMap<>();

    /** Every second, checks the trials the player started from a teach offer. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // tickCount % 20 passes one tick in every 20, which is once a second per player.
        // Client-side and fake-less non-server entities are ignored.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.f_19797_ % 20 != 0) {
            return;
        }
        selfValidate(player);
    }

    /**
     * Changes to entries here are not followed by sync(), so the client's copy of SELF can lag
     * until the next sync.
     */
    public static void selfValidate(ServerPlayer player) {
        for (Art art : ARTS.values()) {
            CompoundTag entry = kept(player).m_128469_(art.id().toString());
            QuestId trial = art.trial();
            // Entries are read without being created; an empty entry has no SELF and is skipped.
            if (!entry.m_128471_(SELF) || trial == null) {
                continue;
            }
            Quest quest = QuestData.get(player).map(data -> data.getInProgressQuest(trial)).orElse(null);
            // A trial that is no longer in progress has been finished or abandoned elsewhere, so
            // the self-started mark is simply dropped.
            if (quest == null) {
                entry.m_128473_(SELF);
            } else if (quest.isComplete() && quest.tryComplete(player)) {
                entry.m_128473_(SELF);
                syncQuests(player, art);
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        ArtCommand.register(event.getDispatcher());
    }

    /** Sends the player's quest data when the art has a registered trial. */
    private static void syncQuests(ServerPlayer player, Art art) {
        // The packet is only sent when the trial has a registry key.
        if (art.trial() != null && art.trial().getRegistryKey() != null) {
            ModNetwork.sendTo(new SSyncQuestDataPacket(player), player);
        }
    }

    private static boolean near(ServerPlayer a, ServerPlayer b) {
        return a.m_9236_() == b.m_9236_() && a.m_20280_(b) <= TEACH_REACH * TEACH_REACH;
    }

    // ---------------------------------------------------------------------
    // Uses
    // ---------------------------------------------------------------------

    public static int uses(@Nullable LivingEntity user, AbilityCore<?> mine) {
        // Use counts are stored under the ability core's registry key. Entities that are not
        // players, and cores without a key, always read as 0.
        ResourceLocation id = mine.getRegistryKey();
        return user instanceof Player player && id != null
                ? kept(player).m_128469_(USES).m_128451_(id.toString())
                : 0;
    }

    // ---------------------------------------------------------------------
    // Node gating
    // ---------------------------------------------------------------------

    public static NodeUnlockCondition taught(Art art) {
        // Unlock condition that passes when the entity knows the art through birth or teaching.
        return new NodeUnlockCondition() {
            @Override
            public boolean test(LivingEntity user) {
                return knows(user, art);
            }

            @Override
            public MutableComponent getTooltip() {
                return Component.m_237110_("akumalib.arts.node.taught", art.name());
            }
        };
    }

    /**
     * Unlock condition that passes only for entities born with the art. Teaching the art does not
     * satisfy it.
     */
    public static NodeUnlockCondition born(Art art) {
        return new NodeUnlockCondition() {
            @Override
            public boolean test(LivingEntity user) {
                return isBorn(user, art);
            }

            @Override
            public MutableComponent getTooltip() {
                return Component.m_237110_("akumalib.arts.node.born", art.name());
            }
        };
    }

    @SafeVarargs
    public static NodeUnlockCondition usedEach(int times, Supplier<? extends AbilityCore<?>>... cores) {
        return new NodeUnlockCondition() {
            @Override
            public boolean test(LivingEntity user) {
                for (Supplier<? extends AbilityCore<?>> core : cores) {
                    if (uses(user, core.get()) < times) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public MutableComponent getTooltip() {
                // The same counts, coloured against the viewer's own techniques.
                return Component.m_237110_("akumalib.arts.node.used_each", times,
                        MutableComponent.m_237204_(new UsesLine(times, cores)));
            }
        };
    }

    /**
     * The count line of a mastery gate, coloured against the player's own techniques: green once
     * the count is reached, gray otherwise. Without a viewer only the names are listed.
     */
    @SafeVarargs
    public static MutableComponent usesLine(@Nullable Player viewer, int times, Supplier<? extends AbilityCore<?>>... cores) {
        // For example, with times = 5, a viewer with 7 uses sees "Name 5/5" in green because the
        // count is capped at times, and one with 2 uses sees "Name 2/5" in gray. Entries are
        // separated by commas.
        MutableComponent line = Component.m_237119_();
        for (int i = 0; i < cores.length; i++) {
            if (i > 0) {
                line.m_7220_(Component.m_237113_(", "));
            }
            AbilityCore<?> core = cores[i].get();
            line.m_7220_(core.getLocalizedName());
            if (viewer != null) {
                int today = Math.min(uses(viewer, core), times);
                line.m_7220_(Component.m_237113_(" " + today + "/" + times)
                        .m_130940_(today >= times ? ChatFormatting.GREEN : ChatFormatting.GRAY));
            }
        }
        return line;
    }

    /**
     * Contents that rebuild the mastery line each time they are read, against the local player
     * on the client.
     */
    private record UsesLine(int times, Supplier<? extends AbilityCore<?>>[] cores) implements ComponentContents {

        @Override
        public <T> Optional<T> m_213874_(FormattedText.StyledContentConsumer<T> consumer, Style style) {
            // Both visit methods rebuild the line on each call, so the tooltip follows the
            // viewer's current counts instead of those at creation time.
            return usesLine(viewer(), this.times, this.cores).m_7451_(consumer, style);
        }

        @Override
        public <T> Optional<T> m_213724_(FormattedText.ContentConsumer<T> consumer) {
            return usesLine(viewer(), this.times, this.cores).m_5651_(consumer);
        }

        private static @Nullable Player viewer() {
            // On a dedicated server there is no local player, and the line lists names only. The
            // client class is reached only through ClientViewer, and only when running on the
            // client.
            return FMLEnvironment.dist == Dist.CLIENT ? ClientViewer.player() : null;
        }
    }

    /**
     * Keeps the reference to the client Minecraft class in its own class, so server code never
     * loads it.
     */
    @OnlyIn(Dist.CLIENT)
    private static final class ClientViewer {
        static @Nullable Player player() {
            return Minecraft.m_91087_().f_91074_;
        }
    }

    /** Adds the art and mastery conditions of the core to its node, together with their tooltips. */
    public static AbilityNode gate(AbilityCore<?> mine, @Nullable AbilityNode node) {
        // gate() passes a null node straight through, so callers can wrap node lookups that may
        // fail.
        if (node == null) {
            return null;
        }
        List<NodeUnlockCondition> gates = new ArrayList<>();
        // Arts touching the same core are combined with OR. For example, if art A teaches core X
        // and art B reserves X, the node for X unlocks when A is known or B is inborn.
        List<NodeUnlockCondition> any = gates().get(mine);
        if (any != null) {
            // The node unlocks on any of its arts.
            NodeUnlockCondition either = any.get(0);
            for (int i = 1; i < any.size(); i++) {
                either = either.or(any.get(i));
            }
            gates.add(either);
        }
        // Mastery conditions are added separately, so each one must hold on its own.
        gates.addAll(masteries().getOrDefault(mine, List.of()));

        AbilityNodeAccessor accessor = (AbilityNodeAccessor) node;
        for (NodeUnlockCondition gate : gates) {
            // Each new gate is combined with AND onto the node's current condition, so conditions
            // the node already had still apply.
            NodeUnlockCondition existing = accessor.akumalib$unlockCondition();
            accessor.akumalib$setUnlockCondition(existing == null ? gate : existing.and(gate));
            // A newline is added before each tooltip line only when the tooltip already has text,
            // so it never starts with a blank line.
            if (!node.getTooltip().getString().isEmpty()) {
                node.appendTooltip(Component.m_237113_("\n"));
            }
            node.appendTooltip(gate.getTooltip());
        }
        return node;
    }

    /**
     * Lazily built caches derived from ARTS, all cleared by register(). They are identity maps
     * keyed by the core instances the suppliers return.
     */
    private static @Nullable Map<AbilityCore<?>, List<NodeUnlockCondition>> gateIndex;
    private static @Nullable Map<AbilityCore<?>, List<NodeUnlockCondition>> masteryIndex;
    private static @Nullable Map<AbilityCore<?>, Boolean> countedIndex;

    private static synchronized Map<AbilityCore<?>, List<NodeUnlockCondition>> gates() {
        if (gateIndex == null) {
            Map<AbilityCore<?>, List<NodeUnlockCondition>> index = new IdentityHashMap<>();
            for (Art art : ARTS.values()) {
                // Teachable cores get a taught condition and reserved cores get a born condition.
                // Both go into the same list per core, and gate() combines that list with OR.
                art.teachable().forEach(core -> index.computeIfAbsent(core.get(), c -> new ArrayList<>()).add(taught(art)));
                art.reserved().forEach(core -> index.computeIfAbsent(core.get(), c -> new ArrayList<>()).add(born(art)));
            }
            gateIndex = index;
        }
        return gateIndex;
    }

    /**
     * Each mastery is indexed under the core it gates, and its condition counts uses of the
     * mastery's own listed cores.
     */
    private static synchronized Map<AbilityCore<?>, List<NodeUnlockCondition>> masteries() {
        if (masteryIndex == null) {
            Map<AbilityCore<?>, List<NodeUnlockCondition>> index = new IdentityHashMap<>();
            for (Art art : ARTS.values()) {
                art.masteries().forEach(mastery -> index
                        .computeIfAbsent(mastery.core().get(), c -> new ArrayList<>())
                        .add(usedEach(mastery.times(), mastery.cores().toArray(new Supplier[0]))));
            }
            masteryIndex = index;
        }
        return masteryIndex;
    }

    /**
     * Cores whose uses are counted: those an art lists as counted, plus every core that a mastery
     * counts towards.
     */
    private static synchronized Map<AbilityCore<?>, Boolean> counted() {
        if (countedIndex == null) {
            Map<AbilityCore<?>, Boolean> index = new IdentityHashMap<>();
            for (Art art : ARTS.values()) {
                art.counted().forEach(core -> index.put(core.get(), Boolean.TRUE));
                art.masteries().forEach(mastery -> mastery.cores().forEach(core -> index.put(core.get(), Boolean.TRUE)));
            }
            countedIndex = index;
        }
        return countedIndex;
    }

    // ---------------------------------------------------------------------
    // The counter
    // ---------------------------------------------------------------------

    /** Remembers whether a counted use keeps running or charges; such a use is not counted. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void beforeUse(AbilityUseEvent.Pre event) {
        // Runs at lowest priority, after handlers of higher priority. It records whether the
        // ability is continuous or charging at this moment; abilities that are not Ability
        // instances are recorded as not busy.
        if (counts(event.getEntity(), event.getAbility())) {
            BUSY.put(event.getAbility(), event.getAbility() instanceof Ability ability
                    && (ability.isContinuous() || ability.isCharging()));
        }
    }

    /**
     * Pairs each Pre event with its Post event through the ability instance. It is weak, so
     * abilities left without a Post event do not stay in memory.
     */
    private static final Map<IAbility, Boolean> BUSY = new WeakHashMap<>();

    @SubscribeEvent
    public static void afterUse(AbilityUseEvent.Post event) {
        // remove() uses the record up, so a Post event without a matching counted Pre event adds
        // nothing.
        Boolean busy = BUSY.remove(event.getAbility());
        if (busy != null && !busy && event.getEntity() instanceof ServerPlayer player) {
            ResourceLocation id = event.getAbility().getCore().getRegistryKey();
            CompoundTag uses = kept(player).m_128469_(USES);
            // Adds one to the stored count; a missing key reads as 0, so the first use stores 1.
            uses.m_128405_(id.toString(), uses.m_128451_(id.toString()) + 1);
            // put() is needed because getCompound returns a new detached tag when USES is absent,
            // and without it the first count would be lost.
            kept(player).m_128365_(USES, uses);
            sync(player);
        }
    }

    /**
     * Only real server players count. Fake players and cores outside counted() are ignored.
     */
    private static boolean counts(LivingEntity user, IAbility ability) {
        return user instanceof ServerPlayer && !(user instanceof FakePlayer) && counted().containsKey(ability.getCore());
    }

    // ---------------------------------------------------------------------
    // Player events
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onLogIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The one-time check at login runs before the sync, so the client receives any arts it
            // grants.
            lookAtWhatIsHeld(player);
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player);
        }
    }

    /** Once per art, marks it taught when the player already has one of its teachable abilities. */
    public static void lookAtWhatIsHeld(ServerPlayer player) {
        // Without ability data nothing happens and no art is marked LOOKED, so the check is tried
        // again at the next login.
        AbilityCapability.get(player).ifPresent(data -> {
            for (Art art : ARTS.values()) {
                CompoundTag entry = art(player, art);
                // LOOKED is set whatever the outcome, so each art is checked at most once per
                // player, even when the check grants nothing.
                if (entry.m_128471_(LOOKED)) {
                    continue;
                }
                entry.m_128379_(LOOKED, true);
                // Inborn and already-taught arts are left alone. Otherwise holding any unlocked
                // teachable ability of the art is enough to mark it taught.
                if (!art.isBorn(player) && !entry.m_128471_(TAUGHT)
                        && art.teachable().stream().anyMatch(core -> data.hasUnlockedAbility(core.get()))) {
                    entry.m_128379_(TAUGHT, true);
                }
            }
        });
    }

    private static void sync(ServerPlayer player) {
        // Fake players and players without a network connection get no packet. The packet carries
        // a copy, so later changes on the server do not reach the client until the next sync.
        if (!(player instanceof FakePlayer) && player.f_8906_ != null) {
            AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncArtsPacket(kept(player).m_6426_()));
        }
    }

    /** Stores the arts data received from the server on the client player. */
    public static void setOnClient(Player player, CompoundTag arts) {
        // Replaces the client's whole arts attachment with the tag the server sent.
        AkumaAttachments.setData(player, AkumaAttachments.ARTS, arts);
    }

    // ---------------------------------------------------------------------
    // Storage
    // ---------------------------------------------------------------------

    private static CompoundTag art(Player player, Art art) {
        CompoundTag all = kept(player);
        String id = art.id().toString();
        // getCompound returns a new detached tag for a missing key, so the entry is stored first
        // so that writes to the returned tag are kept.
        if (!all.m_128441_(id)) {
            all.m_128365_(id, new CompoundTag());
        }
        return all.m_128469_(id);
    }

    /**
     * The per-player attachment that holds every art entry and the USES compound; all reads and
     * writes in the storage helpers go through it.
     */
    private static CompoundTag kept(Player player) {
        return AkumaAttachments.getData(player, AkumaAttachments.ARTS);
    }
}
