/*
 * Keeps mobs that hold a devil fruit out of water and pulls them back out when they end up in it.
 * Every twentieth tick per mob, sync saves the mob's own water path costs into an attachment,
 * blocks water for pathfinding, and installs one EscapeWater goal. Once the fruit is gone, the
 * saved costs are written back and the attachment is dropped. EscapeWater finds standable dry
 * ground with dryGround and steers the mob there by setting its velocity directly. leapsIntoWater
 * lets ability goals refuse a dash, jump or retreat whose path crosses water.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.entities.ai.AboveTargetAbilityWrapperGoal;
import com.garrezo.akumalib.init.AkumaAttachments;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.data.entity.DevilFruitData;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.DashAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.JumpAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ReactiveRetreatAbilityWrapperGoal;

@EventBusSubscriber(modid = "akumalib", bus = EventBusSubscriber.Bus.GAME)
public final class FruitUserWater {
    /**
     * Horizontal search radius, in blocks, for dry ground; the vertical radius passed alongside it
     * in dryGround is 6.
     */
    private static final int SEARCH = 12;
    private static final PathType[] WET = {
            PathType.WATER, PathType.WATER_BORDER
    };
    /**
     * Horizontal speed, in blocks per tick, that EscapeWater sets each tick toward the shore.
     */
    private static final double PUSH = 0.20;
    /**
     * Upward speed, set only while the mob is pressed against a block, so it can climb out over a
     * bank.
     */
    private static final double CLIMB = 0.30;
    /**
     * How many blocks behind the mob a reactive retreat is checked for water.
     */
    private static final double RETREAT = 8.0;

    private FruitUserWater() {
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Pre event) {
        // Adding the entity id staggers mobs across the 20-tick cycle: a mob with id 7 syncs when
        // tickCount is 13, 33, 53 and so on.
        if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide() || (mob.tickCount + mob.getId()) % 20 != 0)
            return;
        sync(mob);
    }

    public static boolean holdsFruit(Mob mob) {
        return DevilFruitData.get(mob).map(DevilFruitData::hasAnyDevilFruit).orElse(false);
    }

    /**
     * Can be called on every pass, because each step checks the current state first and writes
     * only when something differs.
     */
    public static void sync(Mob mob) {
        boolean holdsFruit = holdsFruit(mob);
        if (holdsFruit) {
            // The snapshot is taken only when no attachment exists yet, so later passes never
            // overwrite the mob's own costs with the -1 set below.
            if (!mob.hasData(AkumaAttachments.OWN_WATER_COST)) {
                var own = new CompoundTag();
                for (PathType type : WET)
                    own.putFloat(type.name(), mob.getPathfindingMalus(type));
                mob.setData(AkumaAttachments.OWN_WATER_COST, own);
            }

            // A malus of -1 makes pathfinding treat water and its border as blocked; the check
            // skips the setter when the value is already -1.
            for (PathType type : WET)
                if (mob.getPathfindingMalus(type) != -1F)
                    mob.setPathfindingMalus(type, -1F);
        } else if (mob.hasData(AkumaAttachments.OWN_WATER_COST)) {
            var own = mob.getData(AkumaAttachments.OWN_WATER_COST);
            for (PathType type : WET)
                mob.setPathfindingMalus(type,
                        own.contains(type.name()) ? own.getFloat(type.name()) : type.getMalus());
            // Dropping the attachment lets the next fruit pickup take a fresh snapshot.
            mob.removeData(AkumaAttachments.OWN_WATER_COST);
        }
        if (!holdsFruit || !(mob instanceof PathfinderMob pathfinder))
            return;
        // The goal is added once and never removed; after the fruit is lost it stays idle, because
        // canUse checks holdsFruit.
        boolean installed = mob.goalSelector.getAvailableGoals().stream()
                .anyMatch(priority -> priority.getGoal() instanceof EscapeWater);
        if (!installed)
            mob.goalSelector.addGoal(0, new EscapeWater(pathfinder));
    }

    /**
     * Returns the nearest position within 12 blocks horizontally and 6 vertically where the mob
     * can stand, or null when there is none.
     */
    @Nullable
    public static BlockPos dryGround(Mob mob) {
        return BlockPos.findClosestMatch(mob.blockPosition(), SEARCH, 6, pos -> standable(mob.level(), pos))
                .map(BlockPos::immutable)
                .orElse(null);
    }

    /**
     * Standable means a fluid-free block with a sturdy top face below, plus two free cells for the
     * mob's body, so a waterlogged block does not count as ground.
     */
    private static boolean standable(Level level, BlockPos pos) {
        BlockPos below = pos.below();
        BlockState blockState = level.getBlockState(below);
        return blockState.getFluidState().isEmpty()
                && blockState.isFaceSturdy(level, below, Direction.UP)
                && free(level, pos) && free(level, pos.above());
    }

    private static boolean free(Level level, BlockPos pos) {
        BlockState blockState = level.getBlockState(pos);
        return blockState.getFluidState().isEmpty()
                && blockState.getCollisionShape(level, pos).isEmpty();
    }

    /**
     * Walks a horizontal line one block at a time, toward the target for dash, jump and
     * above-target goals and away from it for reactive retreats, and reports whether water lies on
     * that line before solid footing.
     */
    public static boolean leapsIntoWater(Mob mob, AbilityWrapperGoal<?, ?> goal) {
        boolean forward = goal instanceof DashAbilityWrapperGoal
                || goal instanceof JumpAbilityWrapperGoal
                || goal instanceof AboveTargetAbilityWrapperGoal;
        LivingEntity target = mob.getTarget();
        // Because && binds first, this returns false when the goal is none of those kinds, when
        // there is no target, or when the mob holds no fruit.
        if (!forward && !(goal instanceof ReactiveRetreatAbilityWrapperGoal) || target == null || !holdsFruit(mob))
            return false;

        Vec3 start = mob.position();
        Vec3 toTarget = new Vec3(target.getX() - start.x, 0.0, target.getZ() - start.z);
        // Forward checks run two blocks past the target: a target 5 blocks away gives a reach of
        // 7, so distances 1 through 7 are sampled.
        double reach = forward ? toTarget.length() + 2.0 : RETREAT;
        // When the target is almost straight above or below, normalizing would divide by nearly
        // zero, so the step is zero and every sample lands in the mob's own column.
        Vec3 step = toTarget.lengthSqr() < 1.0E-4 ? Vec3.ZERO : toTarget.normalize().scale(forward ? 1.0 : -1.0);

        for (double distance = 1.0; distance <= reach; distance += 1.0) {
            BlockPos point = BlockPos.containing(start.add(step.scale(distance)));

            search:
            for (int dy = 1; dy >= -3; dy--) {
                BlockPos cellPos = point.above(dy);
                BlockState blockState = mob.level().getBlockState(cellPos);
                if (blockState.getFluidState().is(FluidTags.WATER))
                    return true;
                if (blockState.isFaceSturdy(mob.level(), cellPos, Direction.UP))
                    break search;
            }
        }

        return false;
    }

    /**
     * Movement goal that runs only while the mob is in water and a shore was found; the MOVE flag
     * keeps other movement goals from running alongside it.
     */
    static final class EscapeWater extends Goal {
        private final PathfinderMob mob;

        @Nullable
        private BlockPos shore;
        /**
         * Game time before which canUse will not search again. It is set 20 ticks ahead after a
         * failed search, so a mob with no shore in range does not rescan every tick.
         */
        private long nextSearch;

        EscapeWater(PathfinderMob mob) {
            this.mob = mob;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            long gameTime = this.mob.level().getGameTime();
            if (gameTime < this.nextSearch || !this.mob.isInWater() || !holdsFruit(this.mob))
                return false;
            this.shore = dryGround(this.mob);
            if (this.shore == null)
                this.nextSearch = gameTime + 20L;
            return this.shore != null;
        }

        @Override
        public boolean canContinueToUse() {
            return this.mob.isInWater() && this.shore != null;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            // The shore's bottom centre minus the mob's position gives the direction. Only its
            // horizontal part sets the speed, and within 0.1 block the mob is not pushed.
            Vec3 toShore = Vec3.atBottomCenterOf(this.shore).subtract(this.mob.position());
            Vec3 horizontal = new Vec3(toShore.x, 0.0, toShore.z);
            if (horizontal.lengthSqr() > 0.01) {
                Vec3 velocity = horizontal.normalize().scale(PUSH);
                // Vertical speed is kept unless the mob is against a wall, where CLIMB lifts it up
                // the bank.
                this.mob.setDeltaMovement(velocity.x, this.mob.horizontalCollision ? CLIMB : this.mob.getDeltaMovement().y, velocity.z);
            }
            // Adding the eye position to the offset aims the look at the shore point raised to the
            // mob's eye height.
            this.mob.getLookControl().setLookAt(toShore.add(this.mob.getEyePosition()));
        }

        @Override
        public void stop() {
            // Clearing the shore makes the next canUse search again instead of reusing an old
            // target.
            this.shore = null;
        }
    }
}
