package com.garrezo.akumalib.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Side-map that remembers who applied which MobEffect to whom, keyed by target UUID.
 * Entries are dropped when the effect is found gone, when they grow too old, or when
 * the server stops.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EffectOwners {

    /** Entries older than this many game ticks are swept. */
    private static final long MAX_AGE_TICKS = 12_000L;

    private static final Map<UUID, Map<MobEffect, Entry>> OWNERS = new ConcurrentHashMap<>();

    /** Who applied the effect, and on which game tick, so stale entries can be swept. */
    private static final class Entry {
        private final UUID owner;
        private final long setAt;

        private Entry(UUID owner, long setAt) {
            this.owner = owner;
            this.setAt = setAt;
        }
    }

    private EffectOwners() {}

    public static void set(LivingEntity target, MobEffect effect, LivingEntity owner) {
        if (target == null || effect == null || owner == null) return;

        // The game time of the target's level is the clock for both the entry's age and the sweep
        // below.
        long now = target.m_9236_().m_46467_();
        // Drop stale entries before recording a new one.
        sweep(now);

        // The inner map is concurrent as well, so effects can be added and removed for one target
        // while other targets are swept.
        OWNERS.computeIfAbsent(target.m_20148_(), k -> new ConcurrentHashMap<>())
                .put(effect, new Entry(owner.m_20148_(), now));
    }

    /**
     * The UUID of the last recorded applier, or {@code null} if unknown. If the target no
     * longer has the effect, its entry is removed and {@code null} is returned.
     */
    @Nullable
    public static UUID getId(LivingEntity target, MobEffect effect) {
        if (target == null || effect == null) return null;
        Map<MobEffect, Entry> inner = OWNERS.get(target.m_20148_());
        if (inner == null) return null;
        // An effect the target no longer has is treated as unowned, and its stale entry is pruned
        // here so reads also tidy the map.
        if (!target.m_21023_(effect)) {
            inner.remove(effect);
            // Empty inner maps are dropped so OWNERS does not keep a key for every target ever
            // affected.
            if (inner.isEmpty()) OWNERS.remove(target.m_20148_());
            return null;
        }
        Entry entry = inner.get(effect);
        return entry == null ? null : entry.owner;
    }

    /**
     * Resolves the last recorded applier, or {@code null} if unknown / unloaded.
     */
    @Nullable
    public static LivingEntity get(LivingEntity target, MobEffect effect) {
        // getId may remove the entry as a side effect, so this lookup also prunes.
        UUID ownerId = getId(target, effect);
        if (ownerId == null) return null;
        // Resolve through the level so the owner can be any LivingEntity currently loaded.
        if (target.m_9236_() instanceof ServerLevel serverLevel) {
            // The UUID may belong to an entity that is unloaded or is not a LivingEntity; both
            // give null.
            return serverLevel.m_8791_(ownerId) instanceof LivingEntity living ? living : null;
        }
        return null;
    }

    public static boolean isAppliedBy(LivingEntity target, MobEffect effect, LivingEntity expectedApplier) {
        if (expectedApplier == null) return false;
        UUID id = getId(target, effect);
        return id != null && id.equals(expectedApplier.m_20148_());
    }

    public static void clear(LivingEntity target, MobEffect effect) {
        if (target == null || effect == null) return;
        Map<MobEffect, Entry> inner = OWNERS.get(target.m_20148_());
        if (inner == null) return;
        inner.remove(effect);
        if (inner.isEmpty()) OWNERS.remove(target.m_20148_());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The server is shutting down; drop everything.
        OWNERS.clear();
    }

    /** Drops entries idled past {@link #MAX_AGE_TICKS} and entries emptied of effects. */
    private static void sweep(long now) {
        // With MAX_AGE_TICKS at 12000, an entry set at tick 1000 survives a sweep at tick 13000
        // and goes at tick 13001. The sweep only runs from set(), so old entries linger until the
        // next effect is recorded.
        OWNERS.values().forEach(map -> map.values().removeIf(e -> now - e.setAt > MAX_AGE_TICKS));
        // Runs after the age pass so targets whose every entry just expired are removed too.
        OWNERS.values().removeIf(Map::isEmpty);
    }
}
