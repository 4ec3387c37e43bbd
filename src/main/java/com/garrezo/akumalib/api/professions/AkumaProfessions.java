package com.garrezo.akumalib.api.professions;

import com.garrezo.akumalib.api.advancements.AkumaCriteria;
import com.garrezo.akumalib.api.professions.talents.AkumaTalents;
import com.garrezo.akumalib.api.titles.AkumaTitles;
import com.garrezo.akumalib.api.workstations.ProfessionRecipe;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.config.ProfessionSettings;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncProfessionDataPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;

/**
 * Consumer API for AkumaLib's profession framework — query and mutate a
 * player's professions. State-changing operations fire Forge events
 * ({@linkplain ProfessionChangeEvent}, {@linkplain ProfessionLevelUpEvent},
 * {@linkplain ProfessionXpEvent}).
 */
public final class AkumaProfessions {

    private AkumaProfessions() {}

    /** The player's persistent data, if the capability is present. */
    public static Optional<ProfessionData> getData(Player player) {
        return player.getCapability(ProfessionData.CAPABILITY).resolve();
    }

    // --- Mode --------------------------------------------------------------

    /** The effective mode for a server: AUTO resolves to CREW on a dedicated server, SOLO otherwise. */
    public static ProfessionMode getMode(MinecraftServer server) {
        ProfessionMode mode = AkumaServerConfig.PROFESSION_MODE.get();
        if (mode == ProfessionMode.AUTO) {
            // m_6982_ decides the AUTO split between CREW and SOLO.
            return server.m_6982_() ? ProfessionMode.CREW : ProfessionMode.SOLO;
        }
        return mode;
    }

    /** On a client, reads the mode decided by the server (synced with the data). */
    public static ProfessionMode getMode(Player player) {
        if (player instanceof ServerPlayer sp) {
            return getMode(sp.f_8924_);
        }
        // With no capability attached the client falls back to SOLO.
        return getData(player).map(d -> d.getClientMode()).orElse(ProfessionMode.SOLO);
    }

    // --- Trades ------------------------------------------------------------

    /** The player's chosen profession, if any. */
    public static Optional<Profession> getChosen(Player player) {
        return getData(player).map(ProfessionData::getChosen).map(AkumaProfessionRegistry::get);
    }

    /** Trades held, in order; unknown ids are skipped. */
    public static List<Profession> getTrades(Player player) {
        List<Profession> out = new ArrayList<>();
        getData(player).ifPresent(d -> d.getTrades().forEach(
                id -> {
                    Profession profession = AkumaProfessionRegistry.get(id);
                    if (profession != null) {
                        out.add(profession);
                    }
                }));
        return out;
    }

    /** How many trades a player may hold; read from the synced snapshot on the client. */
    public static int maxTrades(Player player) {
        return player instanceof ServerPlayer
                ? AkumaServerConfig.MAX_TRADES.get()
                : getData(player).map(ProfessionData::getClientMaxTrades).orElse(1);
    }

    /** The level required before the next trade; read from the synced snapshot on the client. */
    public static int nextTradeLevel(Player player) {
        return player instanceof ServerPlayer
                ? AkumaServerConfig.NEXT_TRADE_LEVEL.get()
                : getData(player).map(ProfessionData::getClientNextTradeLevel).orElse(1);
    }

    /** Why {@link #canTakeNext} would refuse. */
    public enum NextTrade {
        OK, SOLO_MODE, NONE_YET, FULL, LEVEL_TOO_LOW, ALREADY_HELD, DISABLED, REFUSED
    }

    /**
     * Whether {@code player} may take {@code profession} next. Has no side effects.
     *
     * <p>The level gate is checked against the most recently taken trade, the last
     * one in the list.
     */
    public static NextTrade canTakeNext(Player player, Profession profession) {
        if (getMode(player) == ProfessionMode.SOLO) {
            return NextTrade.SOLO_MODE;
        }
        List<Profession> held = getTrades(player);
        if (held.isEmpty()) {
            return NextTrade.NONE_YET;
        }
        if (held.contains(profession)) {
            return NextTrade.ALREADY_HELD;
        }
        // A disabled profession cannot be taken.
        if (AkumaProfessions.isDisabled(player, profession)) {
            return NextTrade.DISABLED;
        }
        // Counts raw stored ids, including ones no longer registered, so unknown ids still occupy
        // trade slots.
        if (getData(player).map(d -> d.getTrades().size()).orElse(0) >= maxTrades(player)) {
            return NextTrade.FULL;
        }
        // Gated on the last trade taken.
        Profession latest = held.get(held.size() - 1);
        if (getLevel(player, latest) < nextTradeLevel(player)) {
            return NextTrade.LEVEL_TOO_LOW;
        }
        return NextTrade.OK;
    }

    /** Whether {@code player} may take any further trade right now. */
    public static boolean canTakeAnyNext(Player player) {
        // Stops at the first profession that passes every check.
        for (Profession profession : AkumaProfessionRegistry.all()) {
            if (canTakeNext(player, profession) == NextTrade.OK) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends {@code profession} as the next trade; trades already held are kept.
     * Fires {@link ProfessionChangeEvent} (cancellable); returns {@link NextTrade#REFUSED}
     * if a listener cancels.
     */
    public static NextTrade takeNext(ServerPlayer player, Profession profession) {
        NextTrade verdict = canTakeNext(player, profession);
        // Verdict is checked first so the reason is returned even when data is absent.
        ProfessionData data = getData(player).orElse(null);
        if (verdict != NextTrade.OK || data == null) {
            return verdict;
        }
        if (MinecraftForge.EVENT_BUS.post(new ProfessionChangeEvent(player, null, profession))) {
            return NextTrade.REFUSED;
        }

        // Clears any leftover talents and XP so the new trade starts from zero.
        clearTrade(player, data, profession);
        // Copy before mutating; the list returned by getTrades is not edited in place.
        List<ResourceLocation> trades = new ArrayList<>(data.getTrades());
        trades.add(profession.getId());
        data.setTrades(trades);
        sync(player);
        return NextTrade.OK;
    }

    /**
     * Replaces {@code oldProfession} with {@code newProfession} in the same slot of
     * the trade list. The talents and XP of both are cleared.
     *
     * @return {@code false} when a listener cancels the change, or when the swap
     *         does not fit (outgoing not held, incoming already held or disabled).
     */
    public static boolean forget(ServerPlayer player, Profession oldProfession, Profession newProfession) {
        ProfessionData data = getData(player).orElse(null);
        // Rejects swaps where the outgoing trade is missing or the incoming one would duplicate a
        // slot.
        if (data == null || !data.hasTrade(oldProfession.getId()) || data.hasTrade(newProfession.getId())) {
            return false;
        }
        // A disabled profession cannot be taken.
        if (AkumaProfessions.isDisabled(player, newProfession)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new ProfessionChangeEvent(player, oldProfession, newProfession))) {
            return false;
        }

        // Both sides are cleared before the slot is rewritten, so neither keeps talents or XP
        // after the swap.
        clearTrade(player, data, oldProfession);
        clearTrade(player, data, newProfession);
        List<ResourceLocation> trades = new ArrayList<>(data.getTrades());
        // indexOf is non-negative because hasTrade was confirmed above, keeping the old slot
        // position.
        trades.set(trades.indexOf(oldProfession.getId()), newProfession.getId());
        data.setTrades(trades);
        sync(player);
        return true;
    }

    /** Wipes a trade's talents and XP. */
    private static void clearTrade(ServerPlayer player, ProfessionData data, Profession profession) {
        // Only run the talent reset when some talents are spent.
        if (!data.getTalents(profession.getId()).isEmpty()) {
            AkumaTalents.reset(player, profession);
        }
        // Talents and XP are wiped even when the reset call above was skipped.
        data.setTalents(profession.getId(), Set.of());
        data.setXp(profession.getId(), 0L);
    }

    // --- Disabled professions ----------------------------------------------

    /** Ids this server disables, parsed from the config; unparsable entries are skipped. */
    public static Set<ResourceLocation> disabled() {
        Set<ResourceLocation> out = new HashSet<>();
        for (String raw : AkumaServerConfig.DISABLED_PROFESSIONS.get()) {
            // Surrounding whitespace is trimmed; null marks an unparsable entry, which is dropped.
            ResourceLocation id = ResourceLocation.m_135820_(raw.trim());
            if (id != null) {
                out.add(id);
            }
        }
        return out;
    }

    /**
     * Whether {@code profession} is disabled on this server. Server-side reads the
     * config directly; client-side reads the synced snapshot.
     */
    public static boolean isDisabled(Player player, Profession profession) {
        if (player instanceof ServerPlayer) {
            return disabled().contains(profession.getId());
        }
        return getData(player).map(d -> d.getClientDisabled().contains(profession.getId())).orElse(false);
    }

    /**
     * Clears the player's disabled professions.
     *
     * <ul>
     *   <li>In <b>crew</b> mode, disabled trades are removed from the trade list; if
     *       none remain, the player is fully {@linkplain #reset reset}.</li>
     *   <li>Every disabled profession then has its talents reset and its XP zeroed.</li>
     * </ul>
     */
    public static void settleDisabled(ServerPlayer player) {
        Set<ResourceLocation> dead = disabled();
        ProfessionData data = getData(player).orElse(null);
        if (dead.isEmpty() || data == null) {
            return;
        }
        // Only crew mode stores a trade list to prune; solo players keep their data apart from XP
        // and talents.
        if (getMode(player.f_8924_) == ProfessionMode.CREW && !data.getTrades().isEmpty()) {
            List<ResourceLocation> trades = new ArrayList<>(data.getTrades());
            trades.removeAll(dead);
            if (trades.isEmpty()) {
                // No trade left: full reset.
                reset(player);
                return;
            }
            data.setTrades(trades);
        }
        for (ResourceLocation id : dead) {
            Profession profession = AkumaProfessionRegistry.get(id);
            if (profession == null) {
                continue;
            }
            if (!data.getTalents(id).isEmpty()) {
                AkumaTalents.reset(player, profession);
            }
            // XP is zeroed even for a profession the player never held.
            data.setXp(id, 0L);
        }
    }

    /** Whether the player may practice/level this profession (held in crew, always in solo — unless it is disabled). */
    public static boolean canPractice(Player player, Profession profession) {
        if (isDisabled(player, profession)) {
            return false;
        }
        if (getMode(player) == ProfessionMode.SOLO) {
            return true;
        }
        return getData(player).map(d -> d.hasTrade(profession.getId())).orElse(false);
    }

    /**
     * Sets (or changes) the chosen profession. Fires {@link ProfessionChangeEvent}
     * (cancellable); returns {@code false} if it was cancelled, already chosen or disabled.
     */
    public static boolean choose(ServerPlayer player, Profession profession) {
        ProfessionData data = getData(player).orElse(null);
        // Choosing the profession already chosen is a no-op and returns false.
        if (data == null || profession.getId().equals(data.getChosen())) {
            return false;
        }
        // A disabled profession cannot be chosen.
        if (AkumaProfessions.isDisabled(player, profession)) {
            return false;
        }
        return change(player, data, profession);
    }

    /** Why {@link #chooseFirst} could not set the chosen profession. */
    public enum FirstChoice {
        /** The profession was chosen. */
        OK,
        /** SOLO mode: no profession is chosen. */
        SOLO_MODE,
        /** A profession is already chosen. */
        ALREADY_CHOSEN,
        /** A listener cancelled the change. */
        REFUSED,
        /** The profession is disabled on this server — it cannot be taken. */
        DISABLED
    }

    /**
     * Chooses the <em>first</em> profession. {@link #canTakeNext} refuses a player
     * without any trade, so this is how the first one is taken.
     */
    public static FirstChoice chooseFirst(ServerPlayer player, Profession profession) {
        if (getMode(player) == ProfessionMode.SOLO) {
            return FirstChoice.SOLO_MODE;
        }
        if (getChosen(player).isPresent()) {
            return FirstChoice.ALREADY_CHOSEN;
        }
        if (isDisabled(player, profession)) {
            return FirstChoice.DISABLED;
        }
        // At this point choose can only fail through a cancelled event, which is reported as
        // REFUSED.
        return choose(player, profession) ? FirstChoice.OK : FirstChoice.REFUSED;
    }

    /** Clears the chosen profession and the player's profession data. */
    public static boolean reset(ServerPlayer player) {
        ProfessionData data = getData(player).orElse(null);
        return data != null && change(player, data, null);
    }

    /**
     * Shared by choose and reset: a null profession clears the choice; the event sees the old and
     * new choices.
     */
    private static boolean change(ServerPlayer player, ProfessionData data, @Nullable Profession newProfession) {
        Profession oldProfession = data.getChosen() == null ? null : AkumaProfessionRegistry.get(data.getChosen());
        if (MinecraftForge.EVENT_BUS.post(new ProfessionChangeEvent(player, oldProfession, newProfession))) {
            return false;
        }
        // Wipes all profession data and crafted state before setting the new choice.
        data.clear();
        data.clearCrafted();
        data.setChosen(newProfession == null ? null : newProfession.getId());
        sync(player);
        return true;
    }

    // --- Levels & XP -------------------------------------------------------

    /** The player's total XP in a profession (0 when none); read from the synced snapshot on the client. */
    public static long getXp(Player player, Profession profession) {
        return getProgress(player, profession).totalXp();
    }

    /** The player's level in a profession, {@code 1..getMaxLevel()}; read from the synced snapshot on the client. */
    public static int getLevel(Player player, Profession profession) {
        return getProgress(player, profession).level();
    }

    /** Level + XP progress against the profession's curve, computed on the fly. */
    public static ProfessionProgress getProgress(Player player, Profession profession) {
        ResourceLocation id = profession.getId();
        return getData(player).map(data -> {
            // On a client the progress computed by the server arrives with the data
            // sync and is read as-is.
            if (player.m_9236_().m_5776_()) {
                ProfessionProgress fromServer = data.getClientProgress(id);
                return fromServer != null ? fromServer : ProfessionProgress.NONE;
            }
            // Server-side: computed from the profession's curve.
            ProfessionCurve curve = ProfessionCurves.get(profession);
            return curve.progressFor(data.getXp(id), profession.getMaxLevel());
        }).orElse(ProfessionProgress.NONE);
    }

    /**
     * Grants XP. Scaled by {@link ProfessionSettings}, run through
     * {@link ProfessionXpEvent}, and capped at the profession's max level. Returns
     * the XP actually gained (0 if the player can't practice, the event cancelled,
     * or the profession is already capped).
     */
    public static long addXp(ServerPlayer player, Profession profession, long amount) {
        // Non-positive amounts and professions the player cannot practice grant nothing and fire
        // no event.
        if (amount <= 0 || !canPractice(player, profession)) return 0L;
        ProfessionData data = getData(player).orElse(null);
        if (data == null) return 0L;

        // Profession multiplier, using the player's random source.
        long scaled = ProfessionSettings.scale(amount, ProfessionSettings.multiplier(profession),
                player.m_217043_());
        if (scaled <= 0) {
            return 0L;
        }

        ProfessionXpEvent event = new ProfessionXpEvent(player, profession, scaled);
        // Listeners may lower the amount; a cancel or a non-positive result grants nothing.
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0) {
            return 0L;
        }

        ResourceLocation id = profession.getId();
        ProfessionCurve curve = ProfessionCurves.get(profession);
        // XP beyond the max level's threshold is discarded.
        long cap = curve.totalXpToReach(profession.getMaxLevel());
        long current = data.getXp(id);
        // Saturating add prevents a huge grant wrapping into a negative total.
        long target = Math.min(cap, saturatedAdd(current, event.getAmount()));
        // Already at the cap, or no effective gain: nothing is written or synced.
        if (target <= current) return 0L;

        // Levels are taken before and after the write so a multi-level jump fires one event
        // covering the whole range.
        int fromLevel = curve.levelFor(current, profession.getMaxLevel());
        data.setXp(id, target);
        int toLevel = curve.levelFor(target, profession.getMaxLevel());
        sync(player);
        if (toLevel > fromLevel) {
            MinecraftForge.EVENT_BUS.post(new ProfessionLevelUpEvent(player, profession, fromLevel, toLevel));
        }
        return target - current;
    }

    /** Admin — sets the XP total directly (clamped to the curve's cap). */
    public static void setXp(ServerPlayer player, Profession profession, long xp) {
        getData(player).ifPresent(data -> {
            ProfessionCurve curve = ProfessionCurves.get(profession);
            long max = curve.totalXpToReach(profession.getMaxLevel());
            // Clamped into 0..cap; e.g. -5 becomes 0.
            data.setXp(profession.getId(), Math.max(0, Math.min(max, xp)));
            sync(player);
        });
    }

    /** Admin — sets the level directly by jumping to that level's XP floor. */
    public static void setLevel(ServerPlayer player, Profession profession, int level) {
        // Level is clamped into 1..max before lookup; e.g. 0 becomes 1.
        int clamped = Math.max(1, Math.min(profession.getMaxLevel(), level));
        ProfessionCurve curve = ProfessionCurves.get(profession);
        setXp(player, profession, curve.totalXpToReach(clamped));
    }

    /** Pushes the player's professions data (levels computed against the curve) to their client. */
    public static void sync(ServerPlayer player) {
        // Progress is computed against each curve on the server; every level also
        // triggers the profession-level advancement criterion.
        Map<ResourceLocation, ProfessionProgress> levels = new HashMap<>();
        ProfessionData data = getData(player).orElse(null);
        // Progress is sent for every registered profession, not only held ones; missing data
        // counts as 0 XP.
        for (Profession profession : AkumaProfessionRegistry.all()) {
            ProfessionCurve curve = ProfessionCurves.get(profession);
            long xp = data == null ? 0 : data.getXp(profession.getId());
            ProfessionProgress progress = curve.progressFor(xp, profession.getMaxLevel());
            levels.put(profession.getId(), progress);
            AkumaCriteria.PROFESSION_LEVEL.trigger(player, profession, progress.level());
        }
        List<ResourceLocation> trades = data == null ? List.of() : data.getTrades();
        Set<ResourceLocation> crafted = data == null ? Set.<ResourceLocation>of() : data.getCrafted();
        Set<ResourceLocation> learned = data == null ? Set.<ResourceLocation>of() : data.getLearned();
        Map<ResourceLocation, Set<String>> talents = data == null ? Map.of() : data.getAllTalents();
        // Titles refresh and criteria fire even when no packet can be sent.
        AkumaTitles.refresh(player);
        // Without an open connection the packet is skipped; server-side state is already updated.
        if (player.f_8906_ == null || !player.f_8906_.m_6198_()) {
            return; // no usable connection yet
        }
        AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncProfessionDataPacket(getMode(player.f_8924_), trades,
                        AkumaServerConfig.MAX_TRADES.get(), AkumaServerConfig.NEXT_TRADE_LEVEL.get(),
                        levels, crafted, learned, talents, disabled()));
    }

    // --- Profession recipes ------------------------------------------------

    /** Whether the player knows this recipe — auto-known recipes are always known. */
    public static boolean knows(Player player, ProfessionRecipe recipe) {
        // Recipes that need no learning count as known even without profession data.
        if (!recipe.mustBeLearned()) return true;
        return getData(player).map(d -> d.hasLearned(recipe.m_6423_())).orElse(false);
    }

    /**
     * Teaches a recipe, then re-syncs the player. Returns false when it was not
     * added.
     */
    public static boolean learn(ServerPlayer player, ResourceLocation recipeId) {
        boolean added = getData(player).map(d -> d.learn(recipeId)).orElse(false);
        if (added) sync(player);
        return added;
    }

    /** Settles disabled professions for all online players and re-syncs them. */
    public static void syncAll(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Settle before re-syncing, so the pushed data already reflects it.
            settleDisabled(player);
            sync(player);
        }
    }

    private static long saturatedAdd(long a, long b) {
        long sum = a + b;
        // Overflow when the sum's sign differs from both operands' signs.
        if (((a ^ sum) & (b ^ sum)) < 0) {
            return Long.MAX_VALUE;
        }
        return sum;
    }
}
