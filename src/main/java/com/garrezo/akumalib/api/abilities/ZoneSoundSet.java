/*
 * Holds one optional sound for each stage of a zone (creation, repeating interval, charge end,
 * end), with per-stage volume, pitch and pitch jitter set through chainable setters and played at
 * the caster. Each stage's values sit at its Slot ordinal in parallel arrays, so the Slot order,
 * the constructor's argument order and the setters' argument order all match. getIntervalTicks
 * converts the interval clip's length into ticks at the interval pitch.
 */
package com.garrezo.akumalib.api.abilities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

public final class ZoneSoundSet {
    public enum Slot { CREATE, INTERVAL, CHARGE_END, END }

    /**
     * Indexed by Slot ordinal: create, interval, charge end, end.
     */
    private static final float[] DEFAULT_VOLUMES = { 3.0F, 1.5F, 3.0F, 2.0F };
    private static final float DEFAULT_PITCH = 1.0F;

    private final List<Supplier<SoundEvent>> sounds;

    /**
     * Cloned so volume changes on one set do not alter the shared defaults.
     */
    private final float[] volumes = DEFAULT_VOLUMES.clone();
    private final float[] pitches = {
            DEFAULT_PITCH, DEFAULT_PITCH, DEFAULT_PITCH, DEFAULT_PITCH
    };
    /**
     * A jitter of zero plays the exact set pitch.
     */
    private final float[] jitters = { 0.0F, 0.0F, 0.0F, 0.0F };

    /** Values of 0 or less make getIntervalTicks return 0. */
    private float intervalClipSeconds = 0.0F;

    /**
     * Any supplier may be null, and play then does nothing for that slot.
     */
    private ZoneSoundSet(Supplier<SoundEvent> create, Supplier<SoundEvent> interval,
                         Supplier<SoundEvent> chargeEnd, Supplier<SoundEvent> end) {
        this.sounds = Arrays.asList(create, interval, chargeEnd, end);
    }

    public static ZoneSoundSet of(Supplier<SoundEvent> create, Supplier<SoundEvent> interval,
                                  Supplier<SoundEvent> chargeEnd, Supplier<SoundEvent> end) {
        return new ZoneSoundSet(create, interval, chargeEnd, end);
    }

    public ZoneSoundSet volumes(float create, float interval, float chargeEnd, float end) {
        this.volumes[Slot.CREATE.ordinal()]     = create;
        this.volumes[Slot.INTERVAL.ordinal()]   = interval;
        this.volumes[Slot.CHARGE_END.ordinal()] = chargeEnd;
        this.volumes[Slot.END.ordinal()]        = end;
        return this;
    }

    public ZoneSoundSet pitches(float create, float interval, float chargeEnd, float end) {
        this.pitches[Slot.CREATE.ordinal()]     = create;
        this.pitches[Slot.INTERVAL.ordinal()]   = interval;
        this.pitches[Slot.CHARGE_END.ordinal()] = chargeEnd;
        this.pitches[Slot.END.ordinal()]        = end;
        return this;
    }

    public ZoneSoundSet jitters(float create, float interval, float chargeEnd, float end) {
        this.jitters[Slot.CREATE.ordinal()]     = create;
        this.jitters[Slot.INTERVAL.ordinal()]   = interval;
        this.jitters[Slot.CHARGE_END.ordinal()] = chargeEnd;
        this.jitters[Slot.END.ordinal()]        = end;
        return this;
    }

    public ZoneSoundSet intervalClip(float seconds) {
        this.intervalClipSeconds = seconds;
        return this;
    }

    /**
     * A higher pitch plays the clip faster, so the clip length is divided by the pitch, converted
     * at 20 ticks per second and rounded up. A 2-second clip gives 40 ticks at pitch 1.0 and 27 at
     * 1.5. Pitch is floored at 0.05, which caps a 2-second clip at 800 ticks.
     */
    public int getIntervalTicks() {
        if (this.intervalClipSeconds <= 0.0F) return 0;
        float pitch = Math.max(0.05F, this.pitches[Slot.INTERVAL.ordinal()]);
        return (int) Math.ceil(this.intervalClipSeconds / pitch * 20.0F);
    }

    /**
     * Silent when the caster is null or the slot has no sound. Otherwise it plays at the caster's
     * block position in the player sound category, with a null player argument.
     */
    public void play(LivingEntity caster, Slot slot) {
        if (caster == null) return;
        Supplier<SoundEvent> supplier = this.sounds.get(slot.ordinal());
        SoundEvent event = supplier == null ? null : supplier.get();
        if (event == null) return;

        float pitch = this.pitches[slot.ordinal()];
        float jitter = this.jitters[slot.ordinal()];
        // Adds a random fraction of jitter, so the pitch never drops below the set value.
        if (jitter > 0.0F) {
            pitch += caster.m_9236_().f_46441_.m_188501_() * jitter;
        }

        caster.m_9236_().m_5594_(
                null,
                caster.m_20183_(),
                event,
                SoundSource.PLAYERS,
                this.volumes[slot.ordinal()],
                pitch
        );
    }
}
