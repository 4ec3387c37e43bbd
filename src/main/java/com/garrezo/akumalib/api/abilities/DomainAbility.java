/*
 * Gives domain abilities four life-cycle sound hooks, a set of affected entity UUIDs and helpers
 * for acting on them. Each sound hook plays the matching slot of a configured ZoneSoundSet, or a
 * default room sound when none is set. The interval hook first asks a shared Interval whether to
 * play at all. Tracked UUIDs are turned back into live entities only through the server level.
 * Effects are applied by adding a fresh effect instance on each call.
 */
package com.garrezo.akumalib.api.abilities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Base for domains: the zone's life-cycle sounds, the entities affected by it and helpers for
 * what happens to them.
 *
 * <p>Affected entities are tracked by UUID, never by reference. Resolution goes back through the
 * level, and a stale UUID resolves to {@code null}.
 */
public abstract class DomainAbility extends Ability {

    /**
     * A set, so adding the same entity twice keeps one entry.
     */
    protected final Set<UUID> affectedEntities = new HashSet<>();

    /**
     * Gates the interval sound to once per 18 ticks by default.
     */
    protected Interval playSoundInterval = new Interval(18);

    /**
     * Null selects the default room sounds in each hook below.
     */
    private ZoneSoundSet zoneSounds = null;

    protected DomainAbility(AbilityCore<? extends IAbility> core) {
        super(core);
    }

    /**
     * Sets the sounds for the zone's four life-cycle slots. Passing {@code null} keeps the default
     * room SFX. A positive interval from the set replaces the sound interval.
     */
    protected final void setZoneSounds(ZoneSoundSet sounds) {
        this.zoneSounds = sounds;
        // A null set or a non-positive interval keeps the current Interval, so clearing the sounds
        // does not restore the default 18 ticks.
        int intervalTicks = sounds == null ? 0 : sounds.getIntervalTicks();
        if (intervalTicks > 0)
            this.playSoundInterval = new Interval(intervalTicks);
    }

    protected void playSoundOnCreate(LivingEntity entity) {
        if (this.zoneSounds != null) {
            this.zoneSounds.play(entity, ZoneSoundSet.Slot.CREATE);
            return;
        }
        // The default sound plays at the caster's block position with volume 5 and pitch 1, the
        // same values as the other defaults.
        entity.m_9236_().m_5594_(null, entity.m_20183_(), ModSounds.ROOM_CREATE_SFX.get(), SoundSource.PLAYERS, 5F, 1f);
    }

    protected void playSoundAtInterval(LivingEntity entity) {
        // The interval check runs first, so custom and default sounds share the same rate.
        if (!playSoundInterval.canTick()) return;
        if (this.zoneSounds != null) {
            this.zoneSounds.play(entity, ZoneSoundSet.Slot.INTERVAL);
            return;
        }
        entity.m_9236_().m_5594_(null, entity.m_20183_(), ModSounds.ROOM_CHARGE_SFX.get(), SoundSource.PLAYERS, 5F, 1f);
    }

    protected void playSoundAtChargeEnd(LivingEntity entity) {
        if (this.zoneSounds != null) {
            this.zoneSounds.play(entity, ZoneSoundSet.Slot.CHARGE_END);
            return;
        }
        entity.m_9236_().m_5594_(null, entity.m_20183_(), ModSounds.ROOM_EXPAND_SFX.get(), SoundSource.PLAYERS, 5F, 1f);
    }

    protected void playSoundAtEnd(LivingEntity entity) {
        if (this.zoneSounds != null) {
            this.zoneSounds.play(entity, ZoneSoundSet.Slot.END);
            return;
        }
        entity.m_9236_().m_5594_(null, entity.m_20183_(), ModSounds.ROOM_CLOSE_SFX.get(), SoundSource.PLAYERS, 5F, 1f);
    }

    /** Allows interrupting the domain during its charging phase. */
    public boolean interruptCharge(LivingEntity entity) {
        // No domain is interruptible by default; subclasses return true to allow it.
        return false;
    }

    /** Fired when an entity leaves the domain. */
    protected void onEntityLeavesZone(LivingEntity entity, LivingEntity target) {

    }

    /** Re-resolves a tracked target from its UUID. Returns null if the entity is gone or dead. */
    protected LivingEntity findLivingEntityByUuid(LivingEntity caster, UUID uuid) {
        // Guards against a null caster, level or UUID before any lookup.
        if (caster == null || caster.m_9236_() == null || uuid == null)
            return null;

        // Lookup works only on a ServerLevel; on the client this always returns null.
        if (caster.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(uuid);
            // A UUID that resolves to a dead or non-living entity also gives null, so callers
            // treat it as gone.
            if (entity instanceof LivingEntity livingEntity && livingEntity.m_6084_())
                return livingEntity;
        }
        return null;
    }

    /** Applies (or refreshes) an effect by adding a new instance of it. */
    protected void applyOrRefresh(LivingEntity entity, MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        if (entity == null || effect == null)
            return;
        // A new instance is built on every call, so the duration and amplifier passed in are the
        // ones requested again.
        entity.m_7292_(new MobEffectInstance(effect, duration, amplifier, ambient, visible));
    }

}
