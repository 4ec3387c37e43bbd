/*
 * Lets a catchable flyer escape a player. m_8036_ picks the nearest player within flee distance
 * who is noticed and in sight, and stores it. m_8056_ then launches the creature and sets its path
 * away from that player, and the goal lasts until that path ends or the player dies.
 */
package com.garrezo.akumalib.api.entities.creatures;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.HoverRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Makes a catchable flyer take off and fly away from a player it notices and can see.
 */
public class FlyAwayGoal extends Goal {

    private final CatchableFlyingCreature creature;
    private final double speed;
    @Nullable
    private Player player;

    public FlyAwayGoal(CatchableFlyingCreature creature, double speed) {
        this.creature = creature;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (creature.isReleased()) {
            return false;
        }
        Player nearest = creature.m_9236_().m_45930_(creature, creature.getFleeDistance());
        if (nearest != null && creature.notices(nearest) && creature.m_142582_(nearest)) {
            this.player = nearest;
            return true;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        // Ends once navigation is done, so each start gives one flight.
        return !creature.m_21573_().m_26571_() && player != null && player.m_6084_();
    }

    @Override
    public void m_8056_() {
        // Leave any perch and take off first.
        creature.unperch();
        creature.takeOff();
        Vec3 sideways = creature.m_20182_().m_82546_(player.m_20182_());
        // Random hover spot up to 12 blocks out and 6 up or down, within a quarter turn of the
        // direction away from the player.
        Vec3 target = HoverRandomPos.m_148465_(creature, 12, 6, sideways.f_82479_, sideways.f_82481_, 1.5707964F, 4, 2);
        if (target == null) {
            // If no spot is found, the target is 8 blocks straight away and 4 up, e.g. player due
            // west gives 8 east, 4 up.
            target = creature.m_20182_().m_82549_(sideways.m_82541_().m_82490_(8.0)).m_82520_(0.0, 4.0, 0.0);
        }
        creature.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, speed);
    }

    @Override
    public void m_8041_() {
        player = null;
    }
}
