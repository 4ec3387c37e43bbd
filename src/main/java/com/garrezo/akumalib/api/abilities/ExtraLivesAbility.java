/*
 * Counts a LivingEntity's remaining extra lives as a gauge and spends one to cancel a death.
 * savesFromDeath checks the server side, the damage type and the ability state, then calls
 * loseOne. loseOne records the game time, lowers the count, runs the subclass hook and syncs the
 * new values to tracking clients. reset restores the maximum and clears the recorded time. The
 * time of the last lost life is saved and loaded under a subclass-chosen NBT key, and isSpared
 * measures a window after it.
 */
package com.garrezo.akumalib.api.abilities;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdateAbilityNBTPacket;

/**
 * Base for passives that save their owner from death a limited number of times.
 * {@link #savesFromDeath} is the single entry point.
 *
 * <p>This base owns what every extra life shares: the count, the time of the last lost life
 * (saved, loaded and synced) and the one way to spend a life. Subclasses react through
 * {@link #onLifeLost} and {@link #onReset}, and may refuse a life through {@link #refuses(long)}.
 */
public abstract class ExtraLivesAbility extends GaugePassiveAbility {

    private final int max;
    private final String lostKey;

    /** Icon shown once no extra life is left to spend. */
    private final ResourceLocation doneIcon;
    /**
     * Length in ticks of the window after a lost life during which isSpared is true.
     */
    private final int sparedTicks;

    /**
     * The far-past sentinel makes isSpared false at any normal game time, since gameTime minus it
     * is far above sparedTicks.
     */
    private long lostAt = -4611686018427387904L;

    protected ExtraLivesAbility(AbilityCore<? extends ExtraLivesAbility> core, int max, String doneIconTexture, String lostKey, int sparedTicks) {
        super(core, max, max, "extraLives");
        this.max = max;
        this.doneIcon = new ResourceLocation(doneIconTexture);
        this.lostKey = lostKey;
        this.sparedTicks = sparedTicks;
    }

    /** The current count, clamped between 1 and the maximum. */
    public int count() {
        // A gauge value that rounds to 0, such as 0.4, still reports 1, so with loseOne's check
        // the count never goes below 1.
        return Mth.m_14045_(Math.round(this.getValue()), 1, this.max);
    }

    public long lostAt() {
        return this.lostAt;
    }

    /** Whether the given game time lies within {@code sparedTicks} after the last lost life. */
    public boolean isSpared(long gameTime) {
        // For example, lostAt 1000 and sparedTicks 100 give true from 1000 to 1099, and false
        // before 1000.
        return gameTime - this.lostAt >= 0 && gameTime - this.lostAt < this.sparedTicks;
    }

    /** Whether this class refuses to spend a life at the given game time. Never by default. */
    protected boolean refuses(long gameTime) {
        return false;
    }

    /** Called after a life has been spent. */
    protected abstract void onLifeLost(LivingEntity entity, long gameTime);

    /** Called when every life is restored, before the count is reset. */
    protected void onReset(LivingEntity entity) {
    }

    /**
     * Spends one life if more than one remains and the subclass does not refuse. Returns whether
     * a life was spent.
     */
    public final boolean loseOne(LivingEntity entity) {
        long gameTime = entity.m_9236_().m_46467_();
        // Refuses at a count of 1, so the final life is never spent through this path.
        if (this.count() <= 1 || this.refuses(gameTime)) {
            return false;
        }

        // The time is recorded before the count drops and the hook runs, and syncing comes last so
        // the packet carries the new count and time.
        this.lostAt = gameTime;
        this.setValue(entity, this.count() - 1);
        if (this.count() <= 1) {
            this.setDisplayIcon(this.doneIcon);
        }
        this.onLifeLost(entity, gameTime);
        this.sync(entity);
        return true;
    }

    /** Restores every life. */
    public void reset(LivingEntity entity) {
        // onReset runs before the count is restored, so the subclass still sees the old count.
        this.lostAt = -4611686018427387904L;
        this.onReset(entity);
        this.setValue(entity, this.max);
        this.setDisplayIcon(null);
        this.sync(entity);
    }

    public void sync(LivingEntity entity) {
        // Only the server sends; a client-side call does nothing.
        if (!entity.m_9236_().f_46443_) {
            ModNetwork.sendToAllTrackingAndSelf(new SUpdateAbilityNBTPacket(entity, this), entity);
        }
    }

    /**
     * On the server, cancels the death and sets the given health when the ability is enabled and
     * can spend a life. Damage of the excluded damage type tag is never saved from.
     */
    public static boolean savesFromDeath(LivingDeathEvent event, @Nullable ExtraLivesAbility ability, float health) {
        LivingEntity entity = event.getEntity();
        // loseOne is checked last, so a life is spent only when the side, the damage type and the
        // enabled state all allow it.
        if (!entity.m_9236_().m_5776_()
                && !event.getSource().m_269533_(DamageTypeTags.f_268738_)
                && ability != null
                && !ability.isAbilityDisabled()
                && ability.loseOne(entity)) {
            event.setCanceled(true);
            // The death is cancelled and the health set only after a life was actually spent.
            entity.m_21153_(health);
            return true;
        }
        return false;
    }

    @Override
    protected String gaugeText() {
        return this.count() + "/" + this.max;
    }

    /**
     * The gauge text, followed by the remaining wait in seconds, or in rounded-up minutes from
     * one minute on, when the wait is not negative.
     */
    protected String withWait(int remaining) {
        String text = this.gaugeText();
        if (remaining >= 0) {
            // Ticks round up to seconds, 21 ticks giving 2s; from 60 seconds on, minutes round up,
            // so 1300 ticks is 65 seconds and shows 2m.
            int seconds = (remaining + 19) / 20;
            text += " " + (seconds >= 60 ? ((seconds + 59) / 60) + "m" : seconds + "s");
        }
        return text;
    }

    @Override
    public void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        tag.m_128356_(this.lostKey, this.lostAt);
    }

    @Override
    public void loadAdditional(CompoundTag tag) {
        super.loadAdditional(tag);
        // A missing key falls back to the same far-past sentinel, so an old save has no spared
        // window.
        this.lostAt = tag.m_128441_(this.lostKey) ? tag.m_128454_(this.lostKey) : -4611686018427387904L;
        this.setDisplayIcon(this.count() <= 1 ? this.doneIcon : null);
    }
}
