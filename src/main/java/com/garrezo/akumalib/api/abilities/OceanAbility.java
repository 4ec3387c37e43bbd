/*
 * Charges an ability while the user is animated and held in place, then, on the server, places a
 * subclass-chosen block above the surfaces around the user. The use event starts the charge. The
 * charge start event plays the crossed-arms animation and blocks movement for the charge time; the
 * end event and onChargeInterrupted both undo that. On a completed charge, collectSurfaces finds
 * the topmost solid block of each column inside the circle, getBlockPredicate filters those by
 * vertical reach, a sturdy top, a coverable block above and a distance-based chance, and each
 * accepted surface gets the ocean block above it under getPlacementRule before the cooldown
 * starts.
 */
package com.garrezo.akumalib.api.abilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Abstract base class for ocean-type abilities. Charges up, then places the ocean block on top of
 * the surfaces around the user; surfaces close by are always covered, farther ones by chance.
 */
public abstract class OceanAbility extends Ability implements IChargeInterruptible {

    /** Maximum vertical reach (in blocks, above and below the user) an ability may cover. */
    protected static final int VERTICAL_REACH = 10;

    /** A block-replacement rule extending the default air/foliage rule: the ocean may also
     *  replace coverable blocks that hold no fluid. */
    public static final BlockProtectionRule OCEAN_COVER = new BlockProtectionRule.Builder(DefaultProtectionRules.AIR_FOLIAGE)
            .addReplaceRules((level, pos, state) -> state.m_60819_().m_76178_() && isCoverable(state))
            .build();
    protected final ChargeComponent chargeComponent;
    protected final AnimationComponent animationComponent;

    public OceanAbility(AbilityCore core) {
        super(core);

        // Start and end are paired: whatever onChargeStart applies, onChargeEnd and
        // onChargeInterrupted remove again.
        this.chargeComponent = new ChargeComponent(this)
                .addStartEvent(this::onChargeStart)
                .addEndEvent(this::onChargeEnd);
        this.animationComponent = new AnimationComponent(this);

        this.addComponents(new AbilityComponent[]{this.chargeComponent, this.animationComponent});

        this.addUseEvent(this::useEvent);
    }

    /** The ocean block to place. */
    protected abstract Block getOceanBlock(LivingEntity entity);

    /** The sound played when the charge ends. */
    protected abstract SoundEvent getChargeEndSound();

    /** Radius (in blocks) of the covered area. */
    protected abstract int getRadius();

    /** Charge time in ticks. */
    protected abstract float getChargeTime();

    /** Cooldown applied after raising the ocean. */
    protected abstract int getCooldown();

    private void useEvent(LivingEntity entity, IAbility ability) {
        // Using the ability again mid-charge does nothing, so a running charge is never restarted
        // or extended.
        if (this.chargeComponent.isCharging()) {
            return;
        }

        this.chargeComponent.startCharging(entity, this.getChargeTime());
    }

    protected void onChargeStart(LivingEntity entity, IAbility ability) {
        this.animationComponent.start(entity, ModAnimations.CROSSED_ARMS);
        // The effect lasts the charge time truncated to whole ticks, with amplifier 1, not ambient
        // and not visible.
        entity.m_7292_(new MobEffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), (int) this.getChargeTime(), 1, false, false));
    }

    protected void onChargeEnd(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        entity.m_21195_(ModEffects.MOVEMENT_BLOCKED.get());

        // The sound, the placement and the cooldown happen only on the server; the client still
        // stops the animation and removes the effect above.
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        entity.m_9236_().m_5594_(null, entity.m_20183_(), this.getChargeEndSound(), SoundSource.PLAYERS, 1.0F, 1.0F);

        Block oceanBlock = this.getOceanBlock(entity);
        for (BlockPos pos : this.collectSurfaces(entity)) {
            BlockPos above = pos.m_7494_();

            if (isCoverable(entity.m_9236_().m_8055_(above))) {
                // Flag 2 and getPlacementRule are passed to NuWorld.setBlockState, and the rule
                // decides whether the block already there may be replaced.
                NuWorld.setBlockState(entity, above, oceanBlock.m_49966_(), 2, this.getPlacementRule());
            }
        }

        // The cooldown starts only after a completed charge; an interrupted charge goes through
        // onChargeInterrupted, which starts none.
        this.cooldownComponent.startCooldown(entity, this.getCooldown());
    }

    @Override
    public void onChargeInterrupted(LivingEntity entity) {
        // Performs the same cleanup as the start of onChargeEnd but places nothing and starts no
        // cooldown.
        this.animationComponent.stop(entity);
        entity.m_21195_(ModEffects.MOVEMENT_BLOCKED.get());
    }

    /**
     * Gathers the surface positions around the user: for each horizontal column inside the radius,
     * scans downward from the lower of the terrain height and the vertical reach above the user,
     * down to the vertical reach below, and takes the first block that is neither air nor coverable.
     */
    protected List<BlockPos> collectSurfaces(LivingEntity entity) {
        Level level = entity.m_9236_();
        BlockPos center = entity.m_20183_();
        int radius = this.getRadius();
        // The window is the user's block Y plus or minus VERTICAL_REACH; for example, at Y 64 the
        // scan covers 74 down to 54.
        int maxY = center.m_123342_() + VERTICAL_REACH;
        int minY = center.m_123342_() - VERTICAL_REACH;
        Predicate<BlockPos> predicate = this.getBlockPredicate(entity);
        List<BlockPos> positions = new ArrayList<>();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Keeps only columns inside the circle: with radius 3, offset (2,2) gives 8, which
                // is at most 9, and is scanned; (3,1) gives 10 and is skipped.
                if (dx * dx + dz * dz > radius * radius) {
                    continue;
                }

                int x = center.m_123341_() + dx;
                int z = center.m_123343_() + dz;
                // Starting from this heightmap skips the open air above the terrain and, because
                // this heightmap type ignores leaves, any leaves above it; the cap at maxY keeps
                // the scan from starting far above the user.
                int startY = Math.min(maxY, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z));

                for (int y = startY; y >= minY; y--) {
                    mutable.m_122178_(x, y, z);
                    BlockState state = level.m_8055_(mutable);

                    // Air and coverable blocks are passed through so the scan lands on the ground
                    // beneath plants and replaceable blocks.
                    if (state.m_60795_() || isCoverable(state)) {
                        continue;
                    }

                    // A separate position is taken from the mutable cursor before it is stored,
                    // because the cursor is overwritten on later steps.
                    BlockPos found = mutable.m_7949_();
                    // A rejected top hit still ends the column, so lower blocks in that column are
                    // never tried.
                    if (predicate.test(found)) {
                        positions.add(found);
                    }

                    //Stop at the topmost hit
                    break;
                }
            }
        }

        return positions;
    }

    /** Whether a block can be covered by the ocean: replaceable blocks or bushes. */
    protected static boolean isCoverable(BlockState state) {
        return state.m_247087_() || state.m_60734_() instanceof BushBlock;
    }

    /** Rule deciding which blocks the ocean may replace. */
    protected BlockProtectionRule getPlacementRule() {
        return OCEAN_COVER;
    }

    /** Distance within which every surface is guaranteed to be covered. */
    protected double getGuaranteedDistance() {
        return 5D;
    }

    /** Multiplier applied to the falloff chance (higher = farther surfaces stay covered more often). */
    protected double getBoostFactor() {
        return 1.5D;
    }

    /** Accepts a surface strictly within the vertical reach of the user that is sturdy on top and has
     *  a coverable block above it; within the guaranteed distance it is always accepted, beyond that
     *  the chance falls off linearly with distance and past the radius nothing is accepted. */
    protected Predicate<BlockPos> getBlockPredicate(LivingEntity entity) {
        double radius = this.getRadius();
        double fullRadius = this.getGuaranteedDistance();
        double boostFactor = this.getBoostFactor();

        return (pos) -> {
            // Compares against the user's exact Y and excludes both bounds, so a surface exactly
            // VERTICAL_REACH away is rejected even though collectSurfaces may have scanned it.
            if (pos.m_123342_() <= entity.m_20186_() - VERTICAL_REACH || pos.m_123342_() >= entity.m_20186_() + VERTICAL_REACH) {
                return false;
            }

            //Only cover surfaces that are solid on top and have a coverable block above
            if (!entity.m_9236_().m_8055_(pos).m_60783_(entity.m_9236_(), pos, Direction.UP)
                    || !isCoverable(entity.m_9236_().m_8055_(pos.m_7494_()))) {
                return false;
            }

            // The distance runs from the block centre to the user's position in all three axes, so
            // a height difference also lowers the chance.
            double x = pos.m_123341_() + 0.5 - entity.m_20185_();
            double y = pos.m_123342_() + 0.5 - entity.m_20186_();
            double z = pos.m_123343_() + 0.5 - entity.m_20189_();

            double distance = Math.sqrt(x * x + y * y + z * z);
            // This test comes before the radius test, so if getGuaranteedDistance exceeds
            // getRadius, surfaces up to the guaranteed distance are still accepted.
            if (distance <= fullRadius) {
                return true;
            }

            if (distance > radius) {
                return false;
            }

            //Farther from the user = smaller chance to be covered
            double chance = Math.min(1D, (1D - (distance / radius)) * boostFactor);
            // One random draw per surface. Example with radius 10 and boost 1.5: distance 6 gives
            // min(1, 0.4 × 1.5) = 0.6 and distance 8 gives 0.3; the formula would reach 1 only
            // within about 3.33, which the guaranteed 5 already covers.
            return entity.m_217043_().m_188500_() < chance;
        };
    }
}
