/*
 * Grows a patch of replacement blocks around the user while the ability charges, keeps it as a
 * timed zone that applies effects, and then puts the original blocks back. Use starts a charge.
 * Each charge tick recomputes the radius from charge progress and a size factor, then converts a
 * capped, random batch of surface columns and records each original state. When the charge ends,
 * the placed blocks are queued for an optional hardened block, and a continuous phase runs
 * subclass ticks and periodic effects on living entities inside the circle. At zone end, entities
 * on ability blocks are lifted, placed blocks are restored a batch per tick, and a cooldown scaled
 * by the reached radius starts. A static set tracks zones from charge start until their restore
 * finishes, so they can also be restored at once, by owner or all together.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaAbilityHelper;
import com.garrezo.akumalib.util.AkumaProtection;
import com.garrezo.akumalib.util.AkumaSize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Subclasses supply the spread block, the per-tick zone behaviour and the per-entity effect. The
 * hardened block, radius easing, end hooks and effects to clear are optional overrides.
 */
public abstract class SpreadingBlockAbility extends DomainAbility {
    /**
     * Radius in blocks at full charge, before the size factor; at sizeGrow 1.5 the default 15
     * reaches 22.5.
     */
    protected int maxRadius = 15;
    /**
     * Charge length passed to startCharging, also used as the duration of the movement-blocking
     * effect and of the animation.
     */
    protected int chargeTime = 240;
    /**
     * A second use while charging is ignored until the charge component's getChargeTime reaches
     * this value.
     */
    protected float minChargeTime = 60;
    /**
     * Bounds for the end cooldown, which is maxCooldown times the reached-radius ratio clamped
     * into this range (see onContinuityEnd).
     */
    protected float minCooldown = 2400;
    protected float maxCooldown = 2400;

    /**
     * Length passed to startContinuity when the charge ends.
     */
    protected float zoneTime = 600;

    /**
     * When set, use goes ahead only if AkumaAbilityHelper.ensureOnGroundOrNotify passes.
     */
    protected boolean onGroundOnly = true;
    protected boolean allowAnimation = true;
    /**
     * Lets the owner be selected and affected by applyEffectsInZone.
     */
    protected boolean applyEffectOnUser = false;

    /**
     * Base count of blocks converted per charge tick; scaled by sizeGrow squared to give the
     * minimum burst, then multiplied by burstMultiplier for the maximum.
     */
    protected int blocksPerTick = 3;
    protected int burstMultiplier = 3;
    /**
     * Surface search range relative to the scanned position's y: from 4 above down to 8 below,
     * with the highest match winning.
     */
    protected int surfaceScanUp = 4;
    protected int surfaceScanDown = 8;

    /**
     * Depth of each converted column; layers below the top use the stricter
     * canReplaceSubSurfaceBlock check.
     */
    protected int surfaceLayers = 1;

    /**
     * Ticks between applyEffectsInZone runs during the zone phase.
     */
    private int effectsTickInterval = 20;

    // Number of ticks over which the restore / harden jobs are spread.
    protected int restoreTicks = 30;
    protected int hardenTicks = 30;
    /**
     * Upper bound on hardened blocks per tick; the restore batch has no such cap.
     */
    private static final int HARDEN_MAX_PER_TICK = 200;

    /**
     * Charge phase: start registers the zone, each tick grows it, and end fixes the final radius
     * and opens the zone phase.
     */
    private final ChargeComponent chargeComponent = new ChargeComponent(this)
            .addStartEvent(this::onStartCharge)
            .addTickEvent(this::onChargeTick)
            .addEndEvent(this::onChargeEnd);

    /**
     * Zone phase after the charge; its end event drives cleanup, restore and cooldown.
     */
    protected final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
            .addTickEvent(this::onContinuityTick)
            .addEndEvent(this::onContinuityEnd);

    private final AnimationComponent animationComponent = new AnimationComponent(this);

    /**
     * User's block position at use; null means no zone, which stops continuity and turns spreads,
     * effect scans and ejection into no-ops.
     */
    private BlockPos centerPos;
    /**
     * Radius reached so far; still read by the effect, ejection and cooldown logic after the
     * charge ends.
     */
    private float currentRadius = 0;
    /**
     * Last size factor from AkumaSize, kept so the cooldown ratio divides by the same scaled
     * maximum that produced currentRadius.
     */
    private float sizeGrow = 1.0f;

    /**
     * Positions currently holding a block this zone placed, in placement order; harden and restore
     * queues are snapshots of it.
     */
    private final List<BlockPos> placedBlocks = new ArrayList<>();

    // Original states of the replaced blocks, used when restoring.
    private final Map<BlockPos, BlockState> originalBlocks = new HashMap<>();

    /**
     * Column keys (ChunkPos.m_45589_ of x and z) already handled in this spread, so a column is
     * converted or rejected at most once. Columns skipped by the random roll are not added and are
     * retried on later ticks.
     */
    private final Set<Long> resolvedColumns = new HashSet<>();

    // Restore queue: the blocks to bring back are processed a batch per tick.
    private List<BlockPos> pendingRestores = null;
    /**
     * Index of the next queued restore; pendingRestores stays non-null until the cursor passes its
     * end.
     */
    private int restoreCursor = 0;
    private int restorePerTick = 0;

    // Harden queue: placed blocks are switched to the hardened block a batch per tick.
    private List<BlockPos> pendingHardens = null;
    private int hardenCursor = 0;
    private int hardenPerTick = 0;

    /**
     * Created lazily by getEffectsInterval and rebuilt when the configured interval changes.
     */
    private Interval effectsInterval;
    /**
     * Counts zone-phase ticks starting at 1; passed to onSpreadTick and to the per-entity effect
     * hook.
     */
    private int continuityElapsedTicks = 0;

    /**
     * Set at charge start and cleared once the zone is fully restored; the static restore helpers
     * use it to match zones and find their level.
     */
    private LivingEntity owner;
    /**
     * Concurrent set of zones from charge start to completed restore. The static helpers iterate
     * over copies because restoring removes entries.
     */
    private static final Set<SpreadingBlockAbility> ACTIVE_ZONES = Collections.newSetFromMap(new ConcurrentHashMap<>());

    protected SpreadingBlockAbility(AbilityCore<? extends IAbility> core) {
        super(core);

        super.addComponents(this.chargeComponent, this.continuousComponent, this.animationComponent);

        // Use drives the whole cycle, while the restore and harden queues advance from the
        // ability's own tick events rather than from the charge or continuous components.
        super.addUseEvent(this::onUseEvent);
        super.addTickEvent(this::onRestoreTick);
        super.addTickEvent(this::onHardenTick);
    }

    /**
     * Takes effect at the next effects check, because getEffectsInterval compares against this
     * value on every call.
     */
    protected final void setEffectsTickInterval(int effectsTickInterval) {
        this.effectsTickInterval = effectsTickInterval;
    }

    protected final int getEffectsTickInterval() {
        return this.effectsTickInterval;
    }

    /**
     * Rebuilds the Interval whenever its length differs from effectsTickInterval, so a changed
     * setting is not ignored.
     */
    private Interval getEffectsInterval() {
        if (this.effectsInterval == null || this.effectsInterval.getInterval() != this.effectsTickInterval)
            this.effectsInterval = new Interval(this.effectsTickInterval);
        return this.effectsInterval;
    }

    /**
     * State placed at each converted position; its block is also what isAbilityBlock and the
     * harden step compare against.
     */
    protected abstract BlockState getSpreadBlock();

    /**
     * Returning null disables hardening; a non-null state is swapped in after the charge and also
     * counts as an ability block for restore and ejection.
     */
    protected BlockState getHardenedBlock() {
        return null;
    }

    /**
     * Called once per zone-phase tick with the elapsed count, which starts at 1.
     */
    protected abstract void onSpreadTick(LivingEntity owner, int abilityTick);

    protected abstract void applyEffectToLivingEntityInZone(LivingEntity owner, LivingEntity target, int abilityTick);

    protected void onChargeEndTransition(LivingEntity owner) {
    }

    /**
     * Maps charge progress in [0,1] to a radius fraction; the identity grows linearly, e.g.
     * progress 0.5 with maxRadius 15 gives 7.5.
     */
    protected float easeRadiusProgress(float chargeProgress) {
        return chargeProgress;
    }

    /**
     * Runs before blocks are restored (at zone end, on interrupt and in restoreImmediately), while
     * placed blocks are still in the world.
     */
    protected void onZoneEndBlocks(Level level) {
    }

    protected List<MobEffect> getEffectsToClearOnEnd() {
        return new ArrayList<>();
    }

    /**
     * The same use toggles phases: while charging it ends the charge once minChargeTime is
     * reached, while the zone runs it ends the zone, and otherwise it starts a new spread.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (this.chargeComponent.isCharging()) {
            if (this.chargeComponent.getChargeTime() < this.minChargeTime)
                return;

            this.chargeComponent.stopCharging(entity);
            return;
        }

        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        if (this.onGroundOnly) {
            if (!AkumaAbilityHelper.ensureOnGroundOrNotify(entity))
                return;
        }

        // Drains any earlier restore queue first, because that work reads originalBlocks, which is
        // cleared just below.
        this.finishPendingRestores(entity); 
        this.centerPos = entity.m_20183_();
        this.currentRadius = 0;
        this.placedBlocks.clear();
        this.originalBlocks.clear();
        this.resolvedColumns.clear();
        this.affectedEntities.clear();
        this.continuityElapsedTicks = 0;

        this.playSoundOnCreate(entity);

        this.chargeComponent.startCharging(entity, this.chargeTime);
    }

    private void onStartCharge(LivingEntity entity, IAbility ability) {
        // Returns early when the level's f_46443_ flag is set; the same guard sits on each
        // world-changing path below.
        if (entity.m_9236_().f_46443_)
            return;

        this.owner = entity;
        ACTIVE_ZONES.add(this);

        // Movement block lasts exactly chargeTime; onChargeEnd and interruptCharge remove it
        // early.
        entity.m_7292_(new MobEffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), this.chargeTime, 1, false, false));

        if(this.allowAnimation)
            this.animationComponent.start(entity, ModAnimations.RYU_NO_IBUKI, this.chargeTime);
    }

    private void onChargeTick(LivingEntity entity, IAbility ability) {
        if (entity.m_9236_().f_46443_)
            return;

        // Clamped so that, for an ease that keeps [0,1] in [0,1], the radius stays between 0 and
        // maxRadius times sizeGrow.
        float progress = Mth.m_14036_(this.chargeComponent.getChargePercentage(), 0, 1);

        // Size factor is re-read each tick, so the radius follows size changes during the charge.
        this.sizeGrow = AkumaSize.factor(entity, this, AkumaSize.Family.REACH);

        // Example: progress 0.4, maxRadius 15 and sizeGrow 1 give a radius of 6.
        this.currentRadius = this.easeRadiusProgress(progress) * this.maxRadius * this.sizeGrow;

        this.spreadBlocksToRadius(entity, this.currentRadius);

        this.playSoundAtInterval(entity);
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        if (entity.m_9236_().f_46443_)
            return;

        this.animationComponent.stop(entity);

        entity.m_21195_(ModEffects.MOVEMENT_BLOCKED.get());

        // Recomputed once more so a charge stopped early fixes the final radius at its real
        // progress.
        float progress = Mth.m_14036_(this.chargeComponent.getChargePercentage(), 0, 1);

        this.sizeGrow = AkumaSize.factor(entity, this, AkumaSize.Family.REACH);

        this.currentRadius = this.easeRadiusProgress(progress) * this.maxRadius * this.sizeGrow;

        this.spreadBlocksToRadius(entity, this.currentRadius);

        // Queue the placed blocks for hardening, if a hardened block is defined.
        this.hardenAllBlocks(entity);

        // Runs after the final spread and harden queueing, before continuity starts.
        this.onChargeEndTransition(entity);

        this.playSoundAtChargeEnd(entity);
        this.continuousComponent.startContinuity(entity, this.zoneTime);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        if (entity.m_9236_().f_46443_)
            return;

        // A zone cleared elsewhere, such as by an interrupt or an immediate restore, ends
        // continuity instead of ticking.
        if (this.centerPos == null) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        this.continuityElapsedTicks++;
        this.onSpreadTick(entity, this.continuityElapsedTicks);

        if (this.getEffectsInterval().canTick())
            this.applyEffectsInZone(entity);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        // Order matters: effect clearing and ejection need centerPos and currentRadius, and
        // ejection looks for ability blocks in the world, so both run before the restore is queued
        // and centerPos is nulled.
        this.clearEffectsOnEnd(entity);
        this.ejectEntitiesFromZone(entity);

        this.onZoneEndBlocks(entity.m_9236_());

        this.restoreAllBlocks(entity);

        this.centerPos = null;
        this.continuityElapsedTicks = 0;

        this.playSoundAtEnd(entity);

        // Example: radius 7.5 with a scaled maximum of 15 gives ratio 0.5 and 2400 × 0.5 = 1200,
        // which the clamp raises to minCooldown 2400.
        float ratio = this.currentRadius / (this.maxRadius * this.sizeGrow);
        float cooldown = Mth.m_14036_(this.maxCooldown * ratio, this.minCooldown, this.maxCooldown);

        this.cooldownComponent.startCooldown(entity, cooldown);
    }

    /**
     * Collects unconverted surface positions inside the circle, shuffles them, and converts them
     * column by column until the tick's cap is reached, with farther columns more likely to wait.
     */
    private void spreadBlocksToRadius(LivingEntity entity, float radius) {
        if (this.centerPos == null)
            return;

        if (entity.m_9236_().f_46443_)
            return;

        // Scan bounds use the ceiling, e.g. radius 6.2 scans -7..7 on both axes, and the distance
        // test then drops the corners.
        int intRadius = (int) Math.ceil(radius);
        RandomSource random = entity.m_9236_().f_46441_;

        int spawned = 0;

        List<BlockPos> candidates = new ArrayList<>();

        for (int x = -intRadius; x <= intRadius; x++) {
            for (int z = -intRadius; z <= intRadius; z++) {
                double distance = Math.sqrt(x * x + z * z);

                if (distance > radius)
                    continue;

                long columnKey = ChunkPos.m_45589_(this.centerPos.m_123341_() + x, this.centerPos.m_123343_() + z);

                if (this.resolvedColumns.contains(columnKey))
                    continue;

                BlockPos examplePos = this.centerPos.m_7918_(x, 0, z);
                BlockPos surfacePos = this.findSurfaceBlock(entity, examplePos);

                // Columns with no surface in the scan range are marked resolved so later ticks do
                // not rescan them.
                if (surfacePos == null) {
                    this.resolvedColumns.add(columnKey);
                    continue;
                }

                // Positions already recorded in originalBlocks are never converted twice.
                if (this.originalBlocks.containsKey(surfacePos))
                    continue;

                candidates.add(surfacePos);
            }
        }

        // Shuffling spreads each tick's batch over the whole circle instead of favouring low x and
        // z offsets.
        Collections.shuffle(candidates);

        // Example with defaults (blocksPerTick 3, burstMultiplier 3, sizeGrow 1): minBurst 3 and
        // maxBurst 9; 60 candidates give 60/3 = 20, clamped to 9, while 6 candidates give 2,
        // raised to 3.
        int minBurst = Mth.m_14167_(this.blocksPerTick * this.sizeGrow * this.sizeGrow);
        int maxBurst = minBurst * Math.max(1, this.burstMultiplier);
        int cap = Mth.m_14045_(candidates.size() / 3, minBurst, maxBurst);

        for (BlockPos posToCheck : candidates) {
            // The cap counts converted blocks, not columns, since convertColumn returns the number
            // of layers it placed.
            if (spawned >= cap)
                break;

            // Blocks farther from the center are more likely to be skipped this tick.
            double closenessFactor = Math.sqrt(posToCheck.m_123331_(this.centerPos)) / (radius + 1);

            // Keep chance is 1 minus closeness squared; at distance 8 with radius 10, closeness is
            // 8/11 ≈ 0.727, so about 47% of such columns are converted this tick.
            if (random.m_188500_() > 1.0 - (closenessFactor * closenessFactor))
                continue;

            // Marked before conversion, so a column whose conversion places nothing is not tried
            // again in this spread.
            this.resolvedColumns.add(ChunkPos.m_45589_(posToCheck.m_123341_(), posToCheck.m_123343_()));
            spawned += this.convertColumn(entity, posToCheck);
        }
    }

    /**
     * Converts up to surfaceLayers blocks downward from the surface and returns how many it
     * placed.
     */
    private int convertColumn(LivingEntity entity, BlockPos surfacePos) {
        List<BlockPos> toConvert = new ArrayList<>(surfaceLayers);
        List<BlockState> originals = new ArrayList<>(surfaceLayers);

        for (int layer = 0; layer < surfaceLayers; layer++) {
            BlockPos pos = surfacePos.m_6625_(layer);

            // Stops at the first already-recorded or rejected layer, so the converted stack stays
            // contiguous from the surface down.
            if (this.originalBlocks.containsKey(pos))
                break;

            BlockState original = entity.m_9236_().m_8055_(pos);
            boolean ok = (layer == 0)
                    ? this.canReplaceBlock(entity, pos, original)
                    : this.canReplaceSubSurfaceBlock(entity, pos, original);

            if (!ok)
                break;

            toConvert.add(pos.m_7949_());
            originals.add(original);
        }

        // Trims from the bottom until the block under the lowest kept layer passes the
        // Direction.UP m_60783_ test, so a stack is placed only on such a support; if none
        // qualifies, nothing is placed.
        while (!toConvert.isEmpty()) {
            BlockPos bottom = toConvert.get(toConvert.size() - 1).m_7495_();
            if (entity.m_9236_().m_8055_(bottom).m_60783_(entity.m_9236_(), bottom, Direction.UP))
                break;
            toConvert.remove(toConvert.size() - 1);
            originals.remove(originals.size() - 1);
        }

        if (toConvert.isEmpty())
            return 0;

        BlockState placeState = this.getSpreadBlock();

        // Each original state is recorded before m_46597_ overwrites that position.
        for (int i = 0; i < toConvert.size(); i++) {
            BlockPos pos = toConvert.get(i);
            this.originalBlocks.put(pos, originals.get(i));
            entity.m_9236_().m_46597_(pos, placeState);
            this.placedBlocks.add(pos);
        }

        return toConvert.size();
    }

    /**
     * Scans top to bottom, so the highest match wins; with defaults that is from y+4 to y-8, 13
     * positions.
     */
    private BlockPos findSurfaceBlock(LivingEntity entity, BlockPos examplePos) {
        for (int y = this.surfaceScanUp; y >= -this.surfaceScanDown; y--) {
            BlockPos currentPos = examplePos.m_7918_(0, y, 0);

            if (this.isSurfaceBlock(entity, currentPos))
                return currentPos;
        }

        return null;
    }

    protected boolean isSurfaceBlock(LivingEntity entity, BlockPos pos) {
        if (!entity.m_9236_().m_8055_(pos).m_60783_(entity.m_9236_(), pos, Direction.UP))
            return false;

        BlockState above = entity.m_9236_().m_8055_(pos.m_7494_());

        return above.m_60795_()
                || !above.m_280555_()
                || above.m_247087_();
    }

    protected boolean canReplaceBlock(LivingEntity entity, BlockPos pos, BlockState state) {
        if (state.m_60795_())
            return false;

        if (state.m_60800_(entity.m_9236_(), pos) < 0)
            return false;

        if (!state.m_60783_(entity.m_9236_(), pos, Direction.UP))
            return false;

        return canAlter(entity, pos, state);
    }

    /**
     * Compared with canReplaceBlock, lower layers also need an empty fluid state and m_280555_,
     * but skip the Direction.UP face test.
     */
    protected boolean canReplaceSubSurfaceBlock(LivingEntity entity, BlockPos pos, BlockState state) {
        if (state.m_60795_())
            return false;

        if (!state.m_60819_().m_76178_())
            return false;

        if (state.m_60800_(entity.m_9236_(), pos) < 0)
            return false;

        if (!state.m_280555_())
            return false;

        return canAlter(entity, pos, state);
    }

    /**
     * Last check shared by both layer rules: rejects m_155947_ states and positions
     * AkumaProtection does not allow.
     */
    private static boolean canAlter(LivingEntity entity, BlockPos pos, BlockState state) {
        return !state.m_155947_() && AkumaProtection.canAlterBlocksAt(entity, pos);
    }

    /**
     * Runs at zone end and lifts living entities, found within the radius square and 5 blocks of
     * the center's height, above an ability block at, below or above their feet.
     */
    private void ejectEntitiesFromZone(LivingEntity owner) {
        if (owner == null || owner.m_9236_() == null || owner.m_9236_().f_46443_)
            return;

        if (this.centerPos == null || this.currentRadius <= 0)
            return;

        double r = this.currentRadius;

        AABB aabb = new AABB(
                this.centerPos.m_123341_() - r,
                this.centerPos.m_123342_() - 5,
                this.centerPos.m_123343_() - r,
                this.centerPos.m_123341_() + r,
                this.centerPos.m_123342_() + 5,
                this.centerPos.m_123343_() + r
        );

        for (LivingEntity victim : AbilityContext.fixed(() -> owner.m_9236_().m_6443_(
                LivingEntity.class,
                aabb,
                e -> e != null && e.m_6084_()))) {

            BlockPos standPos = victim.m_20183_();

            // Lift the entity on top of the nearest ability block around its feet.
            for (int dy = -1; dy <= 1; dy++) {
                BlockPos checkPos = standPos.m_7918_(0, dy, 0);

                if (!this.isAbilityBlock(owner.m_9236_().m_8055_(checkPos)))
                    continue;

                // Puts the entity at the block's y plus 1.01, just over its top, keeping its x and
                // z.
                double targetY = checkPos.m_123342_() + 1.01;

                victim.m_6021_(victim.m_20185_(), targetY, victim.m_20189_());

                // Vertical motion and f_19789_ are zeroed after the move; horizontal motion is
                // kept.
                victim.m_20334_(victim.m_20184_().f_82479_, 0, victim.m_20184_().f_82481_);
                victim.f_19789_ = 0;

                // Only the first match, checking from dy -1 upward, is used.
                break;
            }
        }
    }

    /**
     * Compares blocks, not full states, so any state of the spread or hardened block counts.
     */
    private boolean isAbilityBlock(BlockState state) {
        if (state.m_60734_() == this.getSpreadBlock().m_60734_())
            return true;

        BlockState hardened = this.getHardenedBlock();
        return hardened != null && state.m_60734_() == hardened.m_60734_();
    }

    /**
     * Example: 450 placed blocks over 30 hardenTicks give 450/30 + 1 = 16 per tick, done in 29
     * ticks; an empty list still yields 1 and is cleared on the next harden tick.
     */
    private void hardenAllBlocks(LivingEntity entity) {
        if (this.getHardenedBlock() == null)
            return; // no hardened block defined
        if (entity.m_9236_().f_46443_)
            return;

        this.pendingHardens = new ArrayList<>(this.placedBlocks);
        this.hardenCursor = 0;

        int total = this.pendingHardens.size();
        this.hardenPerTick = Mth.m_14045_(total / Math.max(1, this.hardenTicks) + 1, 1, HARDEN_MAX_PER_TICK);
    }

    private void onHardenTick(LivingEntity entity, IAbility ability) {
        if (this.pendingHardens == null)
            return;
        if (entity.m_9236_().f_46443_)
            return;

        BlockState hardened = this.getHardenedBlock();
        if (hardened == null) {
            this.clearHardenQueue();
            return;
        }

        for (int i = 0; i < this.hardenPerTick && this.hardenCursor < this.pendingHardens.size(); i++) {
            BlockPos pos = this.pendingHardens.get(this.hardenCursor++);

            // Only convert blocks that are still the spread block.
            if (entity.m_9236_().m_8055_(pos).m_60734_() == this.getSpreadBlock().m_60734_()) {
                entity.m_9236_().m_46597_(pos, hardened);
            }
        }

        // Queue is dropped once the cursor passes the end, which ends the harden ticks.
        if (this.hardenCursor >= this.pendingHardens.size())
            this.clearHardenQueue();
    }

    private void clearHardenQueue() {
        this.pendingHardens = null;
        this.hardenCursor = 0;
        this.hardenPerTick = 0;
    }

    // Restores the whole zone at once using only the level, for when no entity is at hand.
    public void restoreImmediately(Level level) {
        if (level == null || level.f_46443_)
            return;
        this.clearHardenQueue();
        this.onZoneEndBlocks(level);
        // Queued restores are drained before originalBlocks is cleared, since restoreOne reads it.
        // The queue holds positions already removed from placedBlocks, so the two loops below
        // cover separate lists.
        if (this.pendingRestores != null) {
            while (this.restoreCursor < this.pendingRestores.size()) {
                this.restoreOne(level, this.pendingRestores.get(this.restoreCursor++));
            }
            this.pendingRestores = null;
            this.restoreCursor = 0;
        }
        for (BlockPos pos : this.placedBlocks) {
            this.restoreOne(level, pos);
        }
        this.placedBlocks.clear();
        this.resolvedColumns.clear();
        this.originalBlocks.clear();
        this.affectedEntities.clear();
        this.centerPos = null;
        this.currentRadius = 0;
        // Unlike the queued path, here the zone leaves ACTIVE_ZONES directly.
        ACTIVE_ZONES.remove(this);
        this.owner = null;
    }

    // Stops an ongoing charge and restores the blocks placed so far.
    @Override
    public boolean interruptCharge(LivingEntity entity) {
        // Returns false without side effects when no charge is running.
        if (!this.chargeComponent.isCharging())
            return false;
        this.chargeComponent.forceStopCharging(entity);
        if (!entity.m_9236_().f_46443_) {
            this.animationComponent.stop(entity);
            entity.m_21195_(ModEffects.MOVEMENT_BLOCKED.get());
            this.onZoneEndBlocks(entity.m_9236_());
            // Blocks go through the batched restore queue, so the zone stays in ACTIVE_ZONES until
            // that queue drains.
            this.restoreAllBlocks(entity);
            this.affectedEntities.clear();
            this.centerPos = null;
            this.currentRadius = 0;
        }
        return true;
    }

    // Restores every zone owned by the entity. Iterates over a snapshot
    // because restoreImmediately removes the zone from the set.
    public static void restoreZonesOf(LivingEntity entity, Level level) {
        if (entity == null)
            return;
        for (SpreadingBlockAbility ability : new ArrayList<>(ACTIVE_ZONES)) {
            // Owners are matched by m_20148_, not by reference.
            if (ability.owner != null && ability.owner.m_20148_().equals(entity.m_20148_())) {
                // The given level is used when present; otherwise the owner's m_9236_ is used.
                ability.restoreImmediately(level != null ? level : ability.owner.m_9236_());
            }
        }
    }

    // Restores all open zones, iterating over a snapshot of the set.
    public static void restoreAllZones() {
        for (SpreadingBlockAbility ability : new ArrayList<>(ACTIVE_ZONES)) {
            ability.restoreImmediately(ability.owner != null ? ability.owner.m_9236_() : null);
        }
        ACTIVE_ZONES.clear();
    }

    /**
     * Queues the placed blocks for batched restore and clears placedBlocks and resolvedColumns.
     * originalBlocks is kept until the queue drains because restoreOne reads it.
     */
    private void restoreAllBlocks(LivingEntity entity) {
        if (entity.m_9236_().f_46443_)
            return;

        // The harden queue is dropped so no more hardened blocks are placed once restoring begins.
        this.clearHardenQueue();

        this.pendingRestores = new ArrayList<>(this.placedBlocks);
        this.restoreCursor = 0;

        int total = this.pendingRestores.size();
        // Example: 450 blocks with restoreTicks 30 restore 16 per tick and finish in 29 ticks;
        // with restoreTicks 0 the divisor becomes 1, giving 451 per tick.
        this.restorePerTick = Math.max(1, total / Math.max(1, this.restoreTicks) + 1);

        this.placedBlocks.clear();
        this.resolvedColumns.clear();
    }

    private void onRestoreTick(LivingEntity entity, IAbility ability) {
        if (this.pendingRestores == null)
            return;

        if (entity.m_9236_().f_46443_)
            return;

        for (int i = 0; i < this.restorePerTick && this.restoreCursor < this.pendingRestores.size(); ++i) {
            BlockPos pos = this.pendingRestores.get(this.restoreCursor++);
            this.restoreOne(entity, pos);
        }

        // Clearing also empties originalBlocks and removes the zone from ACTIVE_ZONES.
        if (this.restoreCursor >= this.pendingRestores.size()) {
            this.clearRestoreQueue();
        }
    }

    // Finishes the pending restore queue at once, before a new spread.
    private void finishPendingRestores(LivingEntity entity) {
        // A pending harden must not touch the new zone.
        this.clearHardenQueue();
        if (this.pendingRestores == null)
            return;
        // With the f_46443_ flag set nothing is restored, but the queue is still cleared below.
        if (!entity.m_9236_().f_46443_) {
            while (this.restoreCursor < this.pendingRestores.size()) {
                this.restoreOne(entity, this.pendingRestores.get(this.restoreCursor++));
            }
        }
        this.clearRestoreQueue();
    }

    private void restoreOne(LivingEntity entity, BlockPos pos) {
        this.restoreOne(entity.m_9236_(), pos);
    }

    /**
     * Skips positions that no longer hold an ability block, so blocks changed since placement are
     * left alone; positions without a recorded original fall back to the default state of
     * Blocks.f_50016_.
     */
    private void restoreOne(Level level, BlockPos pos) {
        if (level == null)
            return;
        if (!this.isAbilityBlock(level.m_8055_(pos)))
            return;

        BlockState original = this.originalBlocks.getOrDefault(
                pos,
                Blocks.f_50016_.m_49966_()
        );

        level.m_46597_(pos, Block.m_49931_(original, level, pos));
    }

    /**
     * Called only after the queue is drained, or abandoned on the f_46443_ side, because it
     * empties originalBlocks.
     */
    private void clearRestoreQueue() {
        this.pendingRestores = null;
        this.restoreCursor = 0;
        this.originalBlocks.clear();
        // zone fully restored: no owner left to track
        ACTIVE_ZONES.remove(this);
        this.owner = null;
    }

    /**
     * Works by difference: entities that have left since the last pass get onEntityLeavesZone and
     * are dropped from affectedEntities, then each entity now inside is added and gets the
     * per-entity hook again.
     */
    private void applyEffectsInZone(LivingEntity owner) {
        if (owner == null || owner.m_9236_() == null || owner.m_9236_().f_46443_)
            return;

        if (this.centerPos == null || this.currentRadius <= 0)
            return;

        double r = this.currentRadius;

        // The box spans ±4 vertically; the selector's isInZone test then trims its corners to the
        // circle.
        AABB aabb = new AABB(
                this.centerPos.m_123341_() - r,
                this.centerPos.m_123342_() - 4,
                this.centerPos.m_123343_() - r,
                this.centerPos.m_123341_() + r,
                this.centerPos.m_123342_() + 4,
                this.centerPos.m_123343_() + r
        );

        Predicate<Entity> selector = e ->
                e != null
                        && e.m_6084_()
                        && (this.applyEffectOnUser || !e.equals(owner))
                        && this.isInZone(e);

        List<LivingEntity> inZone =
                AbilityContext.fixed(() -> owner.m_9236_().m_6443_(
                LivingEntity.class,
                aabb,
                selector
        ));

        Set<UUID> currentlyInZone = new HashSet<>();

        for (LivingEntity entity : inZone)
            currentlyInZone.add(entity.m_20148_());

        // Leavers found through findLivingEntityByUuid get the leave hook; those not found are
        // still removed from the set.
        Iterator<UUID> iterator = this.affectedEntities.iterator();

        while (iterator.hasNext()) {
            UUID uuid = iterator.next();

            if (currentlyInZone.contains(uuid))
                continue;

            LivingEntity entity = this.findLivingEntityByUuid(owner, uuid);

            if (entity != null)
                this.onEntityLeavesZone(owner, entity);

            iterator.remove();
        }

        for (LivingEntity entity : inZone) {
            if (!this.applyEffectOnUser && entity.equals(owner))
                continue;

            this.affectedEntities.add(entity.m_20148_());
            this.applyEffectToLivingEntityInZone(owner, entity, this.continuityElapsedTicks);
        }
    }

    /**
     * Horizontal only, measured to the center block's x and z coordinates; e.g. offsets 3 and 4
     * give 5, inside a radius of 5. The vertical limit comes only from the callers' boxes.
     */
    protected boolean isInZone(Entity entity) {
        if (this.centerPos == null)
            return false;

        double dx = entity.m_20185_() - this.centerPos.m_123341_();
        double dz = entity.m_20189_() - this.centerPos.m_123343_();
        double dist = Math.sqrt(dx * dx + dz * dz);

        return dist <= this.currentRadius;
    }

    /**
     * Runs at zone end before ejection: each affected entity still found gets the leave hook and
     * loses every listed effect, then the set is emptied.
     */
    private void clearEffectsOnEnd(LivingEntity owner) {
        if (owner == null || owner.m_9236_() == null || owner.m_9236_().f_46443_)
            return;

        for (UUID uuid : this.affectedEntities) {
            LivingEntity entity = this.findLivingEntityByUuid(owner, uuid);

            if (entity == null)
                continue;

            this.onEntityLeavesZone(owner, entity);

            for (MobEffect effect : this.getEffectsToClearOnEnd()) {
                if (effect != null)
                    entity.m_21195_(effect);
            }
        }

        this.affectedEntities.clear();
    }

    public float getCurrentRadius() {
        return this.currentRadius;
    }

    public BlockPos getCenterPos() {
        return this.centerPos;
    }

    public int getContinuityElapsedTicks() {
        return this.continuityElapsedTicks;
    }

    /**
     * Restores the given positions that this zone placed, forgets their originals and unresolves
     * their columns, then returns how many were consumed; positions not placed by this zone are
     * ignored.
     */
    public int consumePlacedBlocks(LivingEntity entity, Collection<BlockPos> positions) {
        if (entity.m_9236_().f_46443_)
            return 0;

        if (positions == null || positions.isEmpty() || this.placedBlocks.isEmpty())
            return 0;

        Set<BlockPos> placed = new HashSet<>(this.placedBlocks);
        Set<BlockPos> toConsume = new HashSet<>();

        for (BlockPos pos : positions) {
            if (placed.contains(pos))
                toConsume.add(pos);
        }

        if (toConsume.isEmpty())
            return 0;

        for (BlockPos pos : toConsume) {
            // restoreOne runs before the originalBlocks entry is removed, since it reads that
            // entry.
            this.restoreOne(entity, pos);

            this.originalBlocks.remove(pos);
            // Unresolving the column lets a running charge convert it again on a later tick.
            this.resolvedColumns.remove(
                    ChunkPos.m_45589_(pos.m_123341_(), pos.m_123343_())
            );
        }

        this.placedBlocks.removeAll(toConsume);

        return toConsume.size();
    }

    /**
     * Read-only view of the live list, so it reflects later placements and clears.
     */
    public List<BlockPos> getPlacedBlocks() {
        return Collections.unmodifiableList(this.placedBlocks);
    }
}
