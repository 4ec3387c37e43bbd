package com.garrezo.akumalib.api.factions;

import com.garrezo.akumalib.api.entities.MarineRecruiterEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved record of which Marine Recruiter holds each desk, and where it was last seen.
 */
public final class DeskRecruiters extends SavedData {
    private static final String NAME = "akumalib_desk_recruiters";

    private static final TicketType<ChunkPos> CALLED_IN = TicketType.m_9465_("akumalib_desk_recruiter",
            Comparator.comparingLong(ChunkPos::m_45588_), 200);

    /** Loaded recruiters not tied to a desk; weakly held so dropped entities fall out. */
    private static final Set<MarineRecruiterEntity> UNMARKED =
            Collections.newSetFromMap(new java.util.WeakHashMap<>());

    private record Holder(UUID id, GlobalPos last) {
    }

    private final Map<GlobalPos, Holder> holders = new HashMap<>();

    static DeskRecruiters get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(DeskRecruiters::load, DeskRecruiters::new, NAME);
    }

    private static DeskRecruiters load(CompoundTag tag) {
        var desks = new DeskRecruiters();
        for (var element : tag.m_128437_("Desks", Tag.TAG_COMPOUND)) {
            var entry = (CompoundTag) element;
            var desk = GlobalPos.f_122633_.parse(NbtOps.f_128958_, entry.m_128423_("Desk")).result().orElse(null);
            var last = GlobalPos.f_122633_.parse(NbtOps.f_128958_, entry.m_128423_("Last")).result().orElse(null);
            if (desk == null || last == null || !entry.m_128403_("Id")) {
                continue;
            }
            desks.holders.put(desk, new Holder(entry.m_128342_("Id"), last));
        }
        return desks;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        var desks = new ListTag();
        holders.forEach((desk, holder) -> {
            var entry = new CompoundTag();
            GlobalPos.f_122633_.encodeStart(NbtOps.f_128958_, desk).result()
                    .ifPresent(nbt -> entry.m_128365_("Desk", nbt));
            GlobalPos.f_122633_.encodeStart(NbtOps.f_128958_, holder.last()).result()
                    .ifPresent(nbt -> entry.m_128365_("Last", nbt));
            entry.m_128362_("Id", holder.id());
            desks.add(entry);
        });
        tag.m_128365_("Desks", desks);
        return tag;
    }

    boolean has(GlobalPos desk) {
        return holders.containsKey(desk);
    }

    void set(GlobalPos desk, MarineRecruiterEntity recruiter) {
        var last = GlobalPos.m_122643_(recruiter.m_9236_().m_46472_(), recruiter.m_20183_());
        var holder = holders.get(desk);
        // Only rewrite, and mark dirty, when the holder, the dimension or the chunk changes.
        if (holder == null
                || !holder.id().equals(recruiter.m_20148_())
                || holder.last().m_122640_() != last.m_122640_()
                || !new ChunkPos(holder.last().m_122646_()).equals(new ChunkPos(last.m_122646_()))) {
            holders.put(desk, new Holder(recruiter.m_20148_(), last));
            m_77762_();
        }
    }

    private void forget(GlobalPos desk) {
        holders.remove(desk);
        m_77762_();
    }

    /** Resolves a desk's marine to a live entity in any level. */
    @Nullable
    MarineRecruiterEntity find(MinecraftServer server, GlobalPos desk) {
        var holder = holders.get(desk);
        if (holder == null) {
            return null;
        }
        for (var level : server.m_129785_()) {
            if (level.m_8791_(holder.id()) instanceof MarineRecruiterEntity recruiter) {
                return recruiter;
            }
        }
        var level = server.m_129880_(holder.last().m_122640_());
        var chunk = new ChunkPos(holder.last().m_122646_());
        // The record is dropped only when its dimension is gone, or when its chunk is loaded and
        // the recruiter is not in it. An unloaded chunk keeps the record.
        if (level == null
                || level.m_143319_(chunk.m_45588_()) && level.m_7726_().m_7131_(chunk.f_45578_, chunk.f_45579_) != null) {
            // Its level is gone, or its chunk is loaded without it: the record is stale, so drop it.
            forget(desk);
        }
        return null;
    }

    void callIn(MinecraftServer server, GlobalPos desk) {
        // Assumes the desk has a holder. Callers must check has() first, or this throws on null.
        var last = holders.get(desk).last();
        var level = server.m_129880_(last.m_122640_());
        if (level != null) {
            var chunk = new ChunkPos(last.m_122646_());
            // The ticket level is 0 and the ticket expires after 200 ticks, so the chunk loads
            // only briefly to bring the recruiter back.
            level.m_7726_().m_8387_(CALLED_IN, chunk, 0, chunk);
        }
    }

    /** Live, loaded recruiters without a desk in this level. */
    static List<MarineRecruiterEntity> unmarked(ServerLevel level) {
        // Recruiters that were removed or that gained a desk are pruned here. The weak set only
        // drops entities that nothing else references.
        UNMARKED.removeIf(e -> e.m_213877_() || !e.isUnmarked());
        return UNMARKED.stream()
                .filter(e -> e.m_9236_() == level
                        && level.m_8791_(e.m_20148_()) == e
                        && e.m_6084_())
                .toList();
    }

    public static void came(ServerLevel level, MarineRecruiterEntity recruiter) {
        if (recruiter.isUnmarked()) {
            UNMARKED.add(recruiter);
            return;
        }
        if (recruiter.desk() == null) {
            return;
        }
        var desks = get(level.m_7654_());
        var holder = desks.holders.get(recruiter.desk());
        // A recruiter whose desk is held by another is not recorded here. ticked() later takes the
        // desk away from it or removes it.
        if (holder == null || holder.id().equals(recruiter.m_20148_())) {
            desks.set(recruiter.desk(), recruiter);
        }
        // Otherwise another recruiter holds the desk.
    }

    /**
     * Keeps the desk's record up to date. A recruiter whose desk is held by another loses the desk if
     * named, and is removed otherwise.
     */
    public static void ticked(ServerLevel level, MarineRecruiterEntity recruiter) {
        var desk = recruiter.desk();
        if (desk == null) {
            return;
        }
        var desks = get(level.m_7654_());
        var holder = desks.holders.get(desk);
        if (holder == null || holder.id().equals(recruiter.m_20148_())) {
            // Unclaimed or already his.
            desks.set(desk, recruiter);
            return;
        }
        // A named recruiter loses only its desk claim. An unnamed one is removed from the world.
        if (recruiter.m_8077_()) {
            recruiter.setDesk(null);
        } else {
            recruiter.m_146870_();
        }
    }

    /** Forgets the desk when its recruiter is killed or discarded, and records its place when it unloads. */
    public static void left(ServerLevel level, MarineRecruiterEntity recruiter) {
        var desk = recruiter.desk();
        var reason = recruiter.m_146911_();
        // A change of dimension keeps the record, and the recruiter is looked up again wherever it
        // lands.
        if (desk == null || reason == Entity.RemovalReason.CHANGED_DIMENSION) {
            return;
        }
        var desks = get(level.m_7654_());
        var holder = desks.holders.get(desk);
        if (holder == null || !holder.id().equals(recruiter.m_20148_())) {
            return; // not his record.
        }
        // Killed or discarded ends the claim. Any other removal, such as unloading, keeps the
        // claim and records the last position.
        if (reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED) {
            desks.forget(desk);
        } else {
            desks.set(desk, recruiter); // just unloaded: remember where.
        }
    }
}
