// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffectInstance: an effect with duration, amplifier and display flags; ticks down; implements the base mod's accessor mixin as the mixin would.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance>, xyz.pixelatedw.mineminenomi.mixins.IMobEffectInstanceMixin {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect) {
        this(effect, 0, 0);
    }

    /** The base mod's accessor: sets the remaining duration. */
    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** The base mod's accessor: sets the amplifier. */
    @Override
    public void setAmplifier(int amplifier) {
        this.amplifier = amplifier;
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getDuration */
    public int m_19557_() {
        return duration;
    }

    /** getAmplifier */
    public int m_19564_() {
        return amplifier;
    }

    /** isAmbient */
    public boolean m_19571_() {
        return ambient;
    }

    /** isVisible */
    public boolean m_19572_() {
        return visible;
    }

    /** showIcon */
    public boolean m_19575_() {
        return showIcon;
    }

    /** isInfiniteDuration */
    public boolean m_267577_() {
        return duration == -1;
    }

    /** update(other): takes a stronger amplifier or, at the same amplifier, a longer duration; true if changed */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // The game keeps the losing instance, when it would outlast the winner, as a hidden effect
        // that resumes later; this stub drops it.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && (other.duration > duration || other.m_267577_()) && !m_267577_()) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** tick(entity, onUpdate): applies the effect when due and counts down; false once it has run out */
    public boolean m_19552_(LivingEntity entity, Runnable onUpdate) {
        // This stub never runs onUpdate and passes -1 for an infinite effect; the game passes the
        // entity's tick count and runs onUpdate when a hidden effect resumes.
        if (duration > 0 || m_267577_()) {
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267577_()) duration--;
        }
        return duration > 0 || m_267577_();
    }

    /** getDescriptionId */
    public String m_19576_() {
        return effect.m_19481_();
    }

    @Override
    public int compareTo(MobEffectInstance other) {
        // The game also orders by the ambient flag, infinite duration and the effect's sort order;
        // this stub compares durations only.
        return Integer.compare(duration, other.duration);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof MobEffectInstance other && effect == other.effect && duration == other.duration
                && amplifier == other.amplifier && ambient == other.ambient && visible == other.visible && showIcon == other.showIcon;
    }

    @Override
    public int hashCode() {
        return ((effect.hashCode() * 31 + duration) * 31 + amplifier) * 31 + (ambient ? 1 : 0);
    }

    @Override
    public String toString() {
        return m_19576_() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
