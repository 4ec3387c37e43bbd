/*
 * Chases and strikes a player the creature notices. It runs while attacks remain and the creature
 * is not released. The start check stores the nearest visible noticed player as the target.
 * Starting the chase unperches the creature and makes flyers take off. Each tick steers toward the
 * target and hits on a cooldown, and stopping clears the target and the path.
 */
package com.garrezo.akumalib.api.entities.creatures;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Makes a {@link CatchableCreature} fly at the player and attack them, until it has spent all
 * of its attacks. The creature relies on its
 * {@link CatchableCreature#getFleeDistance() notice range} — and on its
 * {@linkplain CatchableCreature#addQuietStep(java.util.function.ToDoubleFunction) quiet-stepping}
 * — to know when a player is worth attacking.
 */
public class CreatureAttackGoal extends Goal
{
    /** Minimum time between two attacks, in ticks. */
    public static final int COOLDOWN_TICKS = 25;
    /**
     * The chase continues until the target is farther than twice the flee distance; a flee
     * distance of 6 gives 12 blocks, checked squared against 144.
     */
    private static final double CHASE_FACTOR = 2.0D;

    private final CatchableCreature creature;
    @Nullable
    private Player target;
    private int cooldown;

    public CreatureAttackGoal(CatchableCreature creature)
    {
        this.creature = creature;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_()
    {
        if (!this.creature.canStillAttack() || this.creature.isReleased())
        {
            return false;
        }
        // The search radius is the full flee distance, but notices then shrinks it by
        // quiet-stepping, so a sneaking player inside the radius can still be skipped.
        Player player = this.creature.m_9236_().m_45930_(this.creature, this.creature.getFleeDistance());
        if (player == null || !this.creature.notices(player) || !this.creature.m_142582_(player))
        {
            return false;
        }
        this.target = player;
        return true;
    }

    @Override
    public boolean m_8045_()
    {
        Player target = this.target;
        double range = this.creature.getFleeDistance() * CHASE_FACTOR;
        return target != null && target.m_6084_() && this.creature.canStillAttack()
            && CatchableCreature.scares(target) && this.creature.m_20280_(target) < range * range;
    }

    @Override
    public boolean m_183429_()
    {
        // Ticked every game tick, so the cooldown counts down one per tick.
        return true;
    }

    @Override
    public void m_8056_()
    {
        this.creature.unperch();
        if (this.creature instanceof CatchableFlyingCreature flyer)
        {
            flyer.takeOff();
        }
        // The first strike waits 12 ticks, less than the 25-tick cooldown between later hits.
        this.cooldown = 12;
    }

    @Override
    public void m_8041_()
    {
        this.target = null;
        this.creature.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_()
    {
        Player target = this.target;
        if (target == null)
        {
            return;
        }
        this.creature.m_21563_().m_24960_(target, 30.0F, 30.0F);
        this.creature.m_21573_().m_26519_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6D, target.m_20189_(), this.creature.getAttackSpeed());

        if (this.cooldown > 0)
        {
            this.cooldown--;
            return;
        }
        // Hits once close enough and in sight, then cools down.
        double reach = this.creature.m_20205_() * 0.5D + target.m_20205_() * 0.5D + 0.8D;
        // Reach is half of each width plus 0.8; widths 0.5 and 0.6 give 1.35, squared 1.8225,
        // measured to the target's mid-height.
        if (this.creature.m_20275_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_()) <= reach * reach
            && this.creature.m_142582_(target))
        {
            if (target.m_6469_(this.creature.m_269291_().m_269333_(this.creature), this.creature.getAttackDamage()))
            {
                this.creature.onAttackHit(target);
            }
            // Counted even when the hurt call returns false, so a blocked hit still uses up an
            // attack.
            this.creature.recordAttack();
            this.cooldown = COOLDOWN_TICKS;
        }
    }
}
