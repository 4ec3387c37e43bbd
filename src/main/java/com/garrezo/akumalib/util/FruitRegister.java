package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.loot.FruitBoxMode;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.config.GeneralConfig;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;

/**
 * Reads the one-fruit-per-world register and reports which fruits are currently
 * claimed, and by whom.
 */
public final class FruitRegister {

    private FruitRegister() {
    }

    /**
     * Where a claimed fruit currently sits.
     */
    public enum State {
        /** Dropped in the world. */
        DROPPED,
        /** Held in an inventory. */
        HELD,
        /** Eaten; its powers are in use. */
        EATEN,
    }

    /**
     * One fruit currently under a claim.
     *
     * @param holder    holder name; empty when it could not be resolved
     * @param dimension where it sits — only when detailed and both dimension and position are known
     * @param pos       same caveats as {@code dimension}
     * @param changed   time of the last update, or {@code 0} when not detailed or unknown
     */
    public record Entry(
            ResourceLocation fruit,
            State state,
            String holder,
            @Nullable ResourceLocation dimension,
            @Nullable BlockPos pos,
            long changed) {
    }

    /**
     * Whether the one-fruit-per-world rule is on.
     */
    public static boolean ruleOn() {
        return ServerConfig.hasOneFruitPerWorldSimpleLogic();
    }

    /**
     * The permission level needed to check fruits: 0 when the public check is on, otherwise 2.
     */
    public static int permission() {
        // 2 is the usual operator level for vanilla commands.
        return GeneralConfig.PUBLIC_CHECK_FRUITS.get() ? 0 : 2;
    }

    /**
     * Whether fruit tiers matter, i.e. the fruit box mode is anything but
     * {@link FruitBoxMode#MIXED}.
     */
    public static boolean tiersMatter() {
        return AkumaServerConfig.FRUIT_BOX_MODE.get() != FruitBoxMode.MIXED;
    }

    /** The claimed fruits, with holder names looked up through the server. */
    public static List<Entry> taken(MinecraftServer server, boolean detailed) {
        // Reads the register of the world data through its static getter, not through the server
        // passed in.
        return taken(OneFruitWorldData.get().getOneFruitEntries(), id -> name(server, id), detailed);
    }

    /** Folds register entries into {@link Entry} records, naming holders through {@code holderOf}. */
    public static List<Entry> taken(Collection<OneFruitEntry> register, Function<UUID, String> holderOf, boolean detailed) {
        List<Entry> out = new ArrayList<>();
        for (OneFruitEntry one : register) {
            // The switch covers every status, so a new status in the register makes this fail to
            // compile instead of being silently dropped.
            State state = switch (one.getStatus()) {
                case DROPPED -> State.DROPPED;
                case INVENTORY -> State.HELD;
                case IN_USE -> State.EATEN;
                // Lost fruits are not reported.
                case LOST -> null;
            };

            if (state == null) {
                continue;
            }

            // An owner with no resolvable name becomes an empty string, as does an entry with no
            // owner at all.
            String holder = one.getOwner().map(holderOf).orElse("");
            // Position is reported only when both the block position and the dimension are
            // present, so dimension and pos are always both null or both set.
            boolean located = detailed && one.getBlockPos().isPresent() && one.getDimensionLocation().isPresent();
            out.add(new Entry(
                    one.getKey(),
                    state,
                    holder == null ? "" : holder,
                    located ? one.getDimensionLocation().get() : null,
                    located ? one.getBlockPos().get() : null,
                    detailed && one.getLastUpdate() != null ? one.getLastUpdate().getTime() : 0L));
        }

        return out;
    }

    private static String name(MinecraftServer server, UUID id) {
        // Online players are named first; only offline ones go through the profile cache.
        ServerPlayer online = server.m_6846_().m_11259_(id);
        if (online != null) {
            return online.m_36316_().getName();
        }

        // The profile cache can be absent, in which case offline holders get an empty name.
        if (server.m_129927_() == null) {
            return "";
        }

        return server.m_129927_().m_11002_(id).map(GameProfile::getName).orElse("");
    }
}
