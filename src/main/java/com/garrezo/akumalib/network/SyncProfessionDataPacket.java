/*
 * Packs one player's whole profession state into one message and unpacks it in the same field
 * order. The state is the mode, trades and their cap, the next trade level, per-profession
 * progress, crafted, learned and disabled id sets, and talents per id. Arrival replaces nothing
 * piece by piece. handle passes every field, unchanged, to ClientProfessionSync.apply, and only on
 * a client dist. The three accessors read the packet's stored trade values.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.professions.ProfessionMode;
import com.garrezo.akumalib.api.professions.ProfessionProgress;
import com.garrezo.akumalib.client.ClientProfessionSync;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> the player's client: a snapshot of the player's whole profession state, handed to
 * {@link ClientProfessionSync} on arrival.
 */
public class SyncProfessionDataPacket {

    private final ProfessionMode mode;
    private final List<ResourceLocation> trades;
    private final int maxTrades;
    private final int nextTradeLevel;
    private final Map<ResourceLocation, ProfessionProgress> progress;
    private final Set<ResourceLocation> crafted;
    private final Set<ResourceLocation> learned;
    /**
     * Talent strings grouped under a resource id.
     */
    private final Map<ResourceLocation, Set<String>> talents;
    private final Set<ResourceLocation> disabled;

    /**
     * The given collections are stored as references, not copied, so changes the caller makes
     * before encode runs would reach the wire.
     */
    public SyncProfessionDataPacket(ProfessionMode mode, List<ResourceLocation> trades, int maxTrades,
            int nextTradeLevel, Map<ResourceLocation, ProfessionProgress> progress,
            Set<ResourceLocation> crafted, Set<ResourceLocation> learned,
            Map<ResourceLocation, Set<String>> talents, Set<ResourceLocation> disabled) {
        this.mode = mode;
        this.trades = trades;
        this.maxTrades = maxTrades;
        this.nextTradeLevel = nextTradeLevel;
        this.progress = progress;
        this.crafted = crafted;
        this.learned = learned;
        this.talents = talents;
        this.disabled = disabled;
    }

    /** The synced trades. */
    public List<ResourceLocation> trades() {
        return this.trades;
    }

    /** The synced trade cap. */
    public int maxTrades() {
        return this.maxTrades;
    }

    /** The synced {@code nextTradeLevel}. */
    public int nextTradeLevel() {
        return this.nextTradeLevel;
    }

    /**
     * Order is mode, trades, maxTrades, nextTradeLevel, progress, crafted, learned, talents,
     * disabled; decode reads in exactly this order, so adding or moving a field means changing
     * both methods together.
     */
    public static void encode(SyncProfessionDataPacket packet, FriendlyByteBuf buf) {
        buf.m_130068_(packet.mode);
        buf.m_236828_(packet.trades, (b, i) -> b.m_130085_(i));
        buf.m_130130_(packet.maxTrades);
        buf.m_130130_(packet.nextTradeLevel);
        // Progress is written by hand as a count followed by id and progress pairs, because each
        // value encodes itself through ProfessionProgress.encode.
        buf.m_130130_(packet.progress.size());
        packet.progress.forEach((id, p) -> {
            buf.m_130085_(id);
            p.encode(buf);
        });
        buf.m_236828_(packet.crafted, (b, i) -> b.m_130085_(i));
        buf.m_236828_(packet.learned, (b, i) -> b.m_130085_(i));
        // Talents form a nested map: each resource key is followed by its own list of strings.
        buf.m_236831_(packet.talents, (b, i) -> b.m_130085_(i),
                (b, set) -> b.m_236828_(set, (bb, s) -> bb.m_130070_(s)));
        buf.m_236828_(packet.disabled, (b, i) -> b.m_130085_(i));
    }

    public static SyncProfessionDataPacket decode(FriendlyByteBuf buf) {
        ProfessionMode mode = buf.m_130066_(ProfessionMode.class);
        List<ResourceLocation> trades = buf.m_236845_(b -> b.m_130281_());
        int maxTrades = buf.m_130242_();
        int nextTradeLevel = buf.m_130242_();
        // The count read here drives the loop. With count 2, two id and ProfessionProgress pairs
        // are consumed before crafted is read.
        int count = buf.m_130242_();
        Map<ResourceLocation, ProfessionProgress> progress = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            progress.put(buf.m_130281_(), ProfessionProgress.decode(buf));
        }
        Set<ResourceLocation> crafted = buf.m_236838_(HashSet::new, b -> b.m_130281_());
        Set<ResourceLocation> learned = buf.m_236838_(HashSet::new, b -> b.m_130281_());
        Map<ResourceLocation, Set<String>> talents = buf.m_236847_(
                b -> b.m_130281_(),
                b -> b.m_236838_(HashSet::new, bb -> bb.m_130277_()));
        Set<ResourceLocation> disabled = buf.m_236838_(HashSet::new, b -> b.m_130281_());
        return new SyncProfessionDataPacket(mode, trades, maxTrades, nextTradeLevel, progress, crafted, learned, talents, disabled);
    }

    public static void handle(SyncProfessionDataPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Every field goes to ClientProfessionSync.apply in a single call, so the client takes the
        // snapshot as a whole.
        AkumaPackets.work(context, () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientProfessionSync.apply(
                packet.mode, packet.trades, packet.maxTrades, packet.nextTradeLevel, packet.progress,
                packet.crafted, packet.learned, packet.talents, packet.disabled)));
        context.setPacketHandled(true);
    }
}
