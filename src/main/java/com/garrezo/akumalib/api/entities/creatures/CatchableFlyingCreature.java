package com.garrezo.akumalib.api.entities.creatures;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A {@link CatchableCreature} that flies around instead of walking. It can optionally
 * {@linkplain #canLand() land} on the ground, resting for a while before taking off again.
 */
public abstract class CatchableFlyingCreature extends CatchableCreature
{
    /** Shortest time a creature rests on the ground, in ticks. */
    public static final int MIN_REST_TICKS = 400;
    /** Longest time a creature rests on the ground, in ticks. */
    public static final int MAX_REST_TICKS = 1200;
    /**
     * Kept only in memory, so a rest ends when the creature is reloaded.
     */
    private int restTicks;

    protected CatchableFlyingCreature(EntityType<? extends CatchableFlyingCreature> type, Level level)
    {
        super(type, level);
        // Hover mode is on, so the creature does not sink while it is idle in the air.
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
    }

    public static AttributeSupplier.Builder createCatchableFlyingAttributes()
    {
        // Adds a flying speed of 0.5 on top of the walking attributes.
        return createCatchableAttributes().m_22268_(Attributes.f_22280_, 0.5D);
    }

    /** Whether this creature can land on the ground to rest. */
    protected boolean canLand()
    {
        return false;
    }

    @Override
    protected PathNavigation m_6037_(Level level)
    {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        // Doors cannot be opened, floating is allowed, and doors can be passed through.
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    /** Whether this creature is resting on the ground. */
    public boolean isResting()
    {
        return this.restTicks > 0;
    }

    /** Settles the creature on the ground for a while. */
    public void land()
    {
        // Turns gravity back on so the creature settles onto the ground.
        this.m_20242_(false);
        this.m_21573_().m_26573_();
        // Example: the rest lasts a random number of ticks from 400 to 1200.
        this.restTicks = Mth.m_216271_(this.m_217043_(), MIN_REST_TICKS, MAX_REST_TICKS);
    }

    /** Takes off into the air again, ending any rest. */
    public void takeOff()
    {
        this.restTicks = 0;
        this.m_20242_(true);
    }

    @Override
    protected void m_8024_()
    {
        super.m_8024_();
        // Counts down in server AI ticks only; the creature takes off on the tick the count
        // reaches zero.
        if (this.restTicks > 0 && --this.restTicks == 0)
        {
            this.takeOff();
        }
    }

    @Override
    public boolean m_142535_(float height, float multiplier, DamageSource source)
    {
        // Flyers never take fall damage.
        return false;
    }

    /**
     * Left empty so falling never builds up fall distance.
     */
    @Override
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos)
    {
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
        @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag)
    {
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        // Unperched creatures land if spawned on the ground and able to, and fly if spawned in the air.
        if (!this.isPerched())
        {
            // The creature counts as on the ground when its bounding box, moved down by 0.2, would
            // collide with a block.
            boolean onGround = !level.m_45756_(this, this.m_20191_().m_82386_(0.0D, -0.2D, 0.0D));
            // A creature on the ground that cannot land keeps its default gravity and stays put.
            if (onGround && this.canLand())
            {
                this.land();
            }
            else if (!onGround)
            {
                this.m_20242_(true);
            }
        }
        return data;
    }

    @Override
    protected void m_8099_()
    {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        switch (this.getReaction())
        {
            case TAKE_OFF -> this.f_21345_.m_25352_(1, new TakeOffEscapeGoal(this));
            case FLEE -> this.f_21345_.m_25352_(1, new FlyAwayGoal(this, 1.5D));
            case ATTACK -> this.addAttackGoals();
            default -> {}
        }
        this.f_21345_.m_25352_(3, new PerchGoal(this));
        if (this.canLand())
        {
            this.f_21345_.m_25352_(4, new LandingGoal(this));
        }
        // Wanders around in the air, but not while resting.
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomFlyingGoal(this, 1.0D)
        {
            @Override
            public boolean m_8036_()
            {
                // Wandering is blocked while resting, so the landing does not end the moment it
                // starts.
                return !CatchableFlyingCreature.this.isResting() && super.m_8036_();
            }
        });
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
    }
}
