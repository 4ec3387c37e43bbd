package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AkumaRoom;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.init.ModTags;

/**
 * A held ability that lets its caster phase through blocks: while the {@link ContinuousComponent} runs, the caster
 * has no collision and is steered each tick. Entering a restricted block puts them back on the last free spot and
 * ends the passage; when the passage ends they are moved out to {@link #wayOut}.
 */
public abstract class BlockPassageAbility extends Ability {

    protected final ContinuousComponent continuousComponent;

    /**
     * Counts ticks since startPassage; lastFree is the last spot found outside restricted blocks.
     */
    private int passed;
    @Nullable
    private Vec3 lastFree;

    protected BlockPassageAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true)
                .addTickEvent(this::passageTick)
                .addEndEvent(this::passageEnd);
        this.addComponents(new AbilityComponent[]{this.continuousComponent});
    }

    public boolean isPassing() {
        return this.continuousComponent.isContinuous();
    }

    protected int passedTicks() {
        return this.passed;
    }

    protected void startPassage(LivingEntity entity, float duration) {
        // Both are reset so a new passage never teleports back to a spot from the last one.
        this.passed = 0;
        this.lastFree = null;
        this.continuousComponent.startContinuity(entity, duration);
    }

    protected void endPassage(LivingEntity entity) {
        this.continuousComponent.stopContinuity(entity);
    }

    /** Whether the block at this position is protection-restricted and can't be passed through. */
    public static boolean isRestricted(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_204336_(ModTags.Blocks.BLOCK_PROT_RESTRICTED);
    }

    /**
     * The caster's walking input as a horizontal vector relative to their yaw, normalised when longer than one.
     */
    protected static Vec3 walking(LivingEntity entity) {
        // The forward vector from yaw with zero pitch, and a perpendicular side vector.
        Vec3 f = Vec3.m_82498_(0.0F, entity.m_146908_());
        Vec3 side = new Vec3(f.f_82481_, 0.0D, -f.f_82479_);
        Vec3 m = f.m_82490_(entity.f_20902_).m_82549_(side.m_82490_(entity.f_20900_));
        // Holding forward and strafe gives a length near 1.41, so it is normalised to 1 to keep
        // diagonals from being faster.
        return m.m_82556_() > 1.0D ? m.m_82541_() : m;
    }

    private void passageTick(LivingEntity entity, IAbility ability) {
        this.passed++;
        // Collision is turned off and fall distance cleared every tick, so nothing else can
        // restore them mid-passage.
        entity.f_19794_ = true;
        entity.f_19789_ = 0.0F;
        Level level = entity.m_9236_();
        // Players are moved on their client, every other entity on the server
        Vec3 vector = this.steer(entity);
        // Applying motion on both sides would make the client and server fight over the position.
        boolean authoritative = entity instanceof Player ? level.m_5776_() : !level.m_5776_();
        if (vector != null && authoritative) {
            entity.m_20256_(vector);
            // Non-players need their motion marked for sync so clients see it.
            entity.f_19864_ = !(entity instanceof Player);
        }
        if (level instanceof ServerLevel serverLevel) {
            BlockPos feet = entity.m_20183_();
            // Both feet and head blocks are checked, so a restricted block at either height stops
            // the passage.
            if (isRestricted(serverLevel, feet) || isRestricted(serverLevel, feet.m_7494_())) {
                // With no free spot yet, the passage ends without moving the caster.
                if (this.lastFree != null) {
                    entity.m_6021_(this.lastFree.f_82479_, this.lastFree.f_82480_, this.lastFree.f_82481_);
                }

                this.endPassage(entity);
                // The position isn't recorded and the tick hook is skipped.
                return;
            }

            this.lastFree = entity.m_20182_();
            this.onPassageTick(serverLevel, entity);
        }
    }

    private void passageEnd(LivingEntity entity, IAbility ability) {
        // Collision comes back before the exit move, on both sides.
        entity.f_19794_ = false;
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            // move the caster to the exit spot unless they are already there
            Vec3 out = this.wayOut(serverLevel, entity);
            // Skips teleporting when the exit is within a millionth of a block squared of the
            // current position.
            if (out.m_82557_(entity.m_20182_()) > 1.0E-6D) {
                entity.m_6021_(out.f_82479_, out.f_82480_, out.f_82481_);
            }
        }

        this.onPassageEnd(entity);
    }

    /** The caster's motion for this tick, or null to leave it untouched. */
    @Nullable
    protected abstract Vec3 steer(LivingEntity entity);

    /** Per-tick server-side extras, run after the restriction check. */
    protected void onPassageTick(ServerLevel level, LivingEntity entity) {
    }

    /**
     * Where the caster comes out when the passage ends; by default the first free room above them.
     */
    protected Vec3 wayOut(ServerLevel level, LivingEntity entity) {
        // Starts the search from the caster's current position.
        return AkumaRoom.firstRoomAbove(level, entity, entity.m_20182_());
    }

    /** Called once after the passage ends and the caster has been moved out. */
    protected abstract void onPassageEnd(LivingEntity entity);
}
