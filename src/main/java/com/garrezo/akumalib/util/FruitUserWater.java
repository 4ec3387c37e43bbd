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
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.DashAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.JumpAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ReactiveRetreatAbilityWrapperGoal;

@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FruitUserWater {
    /**
     * Horizontal search radius, in blocks, for dry ground; the vertical radius passed alongside it
     * in dryGround is 6.
     */
    private static final int SEARCH = 12;
    private static final BlockPathTypes[] WET = {
            BlockPathTypes.WATER, BlockPathTypes.WATER_BORDER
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
    public static void onTick(LivingEvent.LivingTickEvent event) {
        // Adding the entity id staggers mobs across the 20-tick cycle: a mob with id 7 syncs when
        // tickCount is 13, 33, 53 and so on.
        if (!(event.getEntity() instanceof Mob mob) || mob.m_9236_().f_46443_ || (mob.f_19797_ + mob.m_19879_()) % 20 != 0)
            return;
        sync(mob);
    }

    public static boolean holdsFruit(Mob mob) {
        return DevilFruitCapability.get(mob).map(IDevilFruit::hasAnyDevilFruit).orElse(false);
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
            if (!AkumaAttachments.hasData(mob, AkumaAttachments.OWN_WATER_COST)) {
                var own = new CompoundTag();
                for (BlockPathTypes type : WET)
                    own.m_128350_(type.name(), mob.m_21439_(type));
                AkumaAttachments.setData(mob, AkumaAttachments.OWN_WATER_COST, own);
            }

            // A malus of -1 makes pathfinding treat water and its border as blocked; the check
            // skips the setter when the value is already -1.
            for (BlockPathTypes type : WET)
                if (mob.m_21439_(type) != -1F)
                    mob.m_21441_(type, -1F);
        } else if (AkumaAttachments.hasData(mob, AkumaAttachments.OWN_WATER_COST)) {
            var own = AkumaAttachments.getData(mob, AkumaAttachments.OWN_WATER_COST);
            for (BlockPathTypes type : WET)
                mob.m_21441_(type,
                        own.m_128441_(type.name()) ? own.m_128457_(type.name()) : type.m_77124_());
            // Dropping the attachment lets the next fruit pickup take a fresh snapshot.
            AkumaAttachments.removeData(mob, AkumaAttachments.OWN_WATER_COST);
        }
        if (!holdsFruit || !(mob instanceof PathfinderMob pathfinder))
            return;
        // The goal is added once and never removed; after the fruit is lost it stays idle, because
        // canUse checks holdsFruit.
        boolean installed = mob.f_21345_.m_148105_().stream()
                .anyMatch(priority -> priority.m_26015_() instanceof EscapeWater);
        if (!installed)
            mob.f_21345_.m_25352_(0, new EscapeWater(pathfinder));
    }

    /**
     * Returns the nearest position within 12 blocks horizontally and 6 vertically where the mob
     * can stand, or null when there is none.
     */
    @Nullable
    public static BlockPos dryGround(Mob mob) {
        return BlockPos.m_121930_(mob.m_20183_(), SEARCH, 6, pos -> standable(mob.m_9236_(), pos))
                .map(BlockPos::m_7949_)
                .orElse(null);
    }

    /**
     * Standable means a fluid-free block with a sturdy top face below, plus two free cells for the
     * mob's body, so a waterlogged block does not count as ground.
     */
    private static boolean standable(Level level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        BlockState blockState = level.m_8055_(below);
        return blockState.m_60819_().m_76178_()
                && blockState.m_60783_(level, below, Direction.UP)
                && free(level, pos) && free(level, pos.m_7494_());
    }

    private static boolean free(Level level, BlockPos pos) {
        BlockState blockState = level.m_8055_(pos);
        return blockState.m_60819_().m_76178_()
                && blockState.m_60812_(level, pos).m_83281_();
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
        LivingEntity target = mob.m_5448_();
        // Because && binds first, this returns false when the goal is none of those kinds, when
        // there is no target, or when the mob holds no fruit.
        if (!forward && !(goal instanceof ReactiveRetreatAbilityWrapperGoal) || target == null || !holdsFruit(mob))
            return false;

        Vec3 start = mob.m_20182_();
        Vec3 toTarget = new Vec3(target.m_20185_() - start.f_82479_, 0.0, target.m_20189_() - start.f_82481_);
        // Forward checks run two blocks past the target: a target 5 blocks away gives a reach of
        // 7, so distances 1 through 7 are sampled.
        double reach = forward ? toTarget.m_82553_() + 2.0 : RETREAT;
        // When the target is almost straight above or below, normalizing would divide by nearly
        // zero, so the step is zero and every sample lands in the mob's own column.
        Vec3 step = toTarget.m_82556_() < 1.0E-4 ? Vec3.f_82478_ : toTarget.m_82541_().m_82490_(forward ? 1.0 : -1.0);

        for (double distance = 1.0; distance <= reach; distance += 1.0) {
            BlockPos point = BlockPos.m_274446_(start.m_82549_(step.m_82490_(distance)));

            search:
            for (int dy = 1; dy >= -3; dy--) {
                BlockPos cellPos = point.m_6630_(dy);
                BlockState blockState = mob.m_9236_().m_8055_(cellPos);
                if (blockState.m_60819_().m_205070_(FluidTags.f_13131_))
                    return true;
                if (blockState.m_60783_(mob.m_9236_(), cellPos, Direction.UP))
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
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            long gameTime = this.mob.m_9236_().m_46467_();
            if (gameTime < this.nextSearch || !this.mob.m_20069_() || !holdsFruit(this.mob))
                return false;
            this.shore = dryGround(this.mob);
            if (this.shore == null)
                this.nextSearch = gameTime + 20L;
            return this.shore != null;
        }

        @Override
        public boolean m_8045_() {
            return this.mob.m_20069_() && this.shore != null;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            // The shore's bottom centre minus the mob's position gives the direction. Only its
            // horizontal part sets the speed, and within 0.1 block the mob is not pushed.
            Vec3 toShore = Vec3.m_82514_(this.shore).m_82546_(this.mob.m_20182_());
            Vec3 horizontal = new Vec3(toShore.f_82479_, 0.0, toShore.f_82481_);
            if (horizontal.m_82556_() > 0.01) {
                Vec3 velocity = horizontal.m_82541_().m_82490_(PUSH);
                // Vertical speed is kept unless the mob is against a wall, where CLIMB lifts it up
                // the bank.
                this.mob.m_20334_(velocity.f_82479_, this.mob.f_19862_ ? CLIMB : this.mob.m_20184_().f_82480_, velocity.f_82481_);
            }
            // Adding the eye position to the offset aims the look at the shore point raised to the
            // mob's eye height.
            this.mob.m_21563_().m_24964_(toShore.m_82549_(this.mob.m_146892_()));
        }

        @Override
        public void m_8041_() {
            // Clearing the shore makes the next canUse search again instead of reusing an old
            // target.
            this.shore = null;
        }
    }
}
