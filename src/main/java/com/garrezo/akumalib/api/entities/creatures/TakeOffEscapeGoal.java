package com.garrezo.akumalib.api.entities.creatures;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The escape of a startled creature: it runs away from the scaring player for a while,
 * then climbs into the air, spinning, and disappears.
 */
public class TakeOffEscapeGoal extends Goal {

    /** How long the run lasts before take-off. */
    public static final int MIN_RUN_TICKS = 40;
    public static final int MAX_RUN_TICKS = 60;
    /** How many ticks of climbing before the creature is removed. */
    public static final int FLIGHT_TICKS = 24;

    private final CatchableCreature creature;

    private Vec3 direction = Vec3.f_82478_;

    private int runTicks;
    private int flightTicks;
    private boolean done;

    public TakeOffEscapeGoal(CatchableCreature creature) {
        this.creature = creature;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        // A startled creature flees even with no player in range, as long as it has not been
        // released.
        return scaringPlayer() != null || creature.isStartled() && !creature.isReleased();
    }

    @Override
    public boolean m_8045_() {
        return !done;
    }

    @Override
    public boolean m_6767_() {
        // Not interruptible: once begun, the escape runs until the creature is removed.
        return false;
    }

    @Override
    public boolean m_183429_() {
        // Ticks every game tick, so the run countdown and climb keep their tick counts.
        return true;
    }

    @Override
    public void m_8056_() {
        // Leaves the perch first, or PerchGoal would keep stopping the navigation.
        creature.unperch();
        Player player = scaringPlayer();
        Vec3 away = player == null ? Vec3.f_82478_
                : creature.m_20182_().m_82546_(player.m_20182_()).m_82542_(1, 0, 1);
        if (away.m_82556_() < 1.0e-4) {
            // No usable direction away from a player - pick any heading rather than stand still.
            float angle = creature.m_217043_().m_188501_() * (float) (Math.PI * 2);
            away = new Vec3(Mth.m_14089_(angle), 0, Mth.m_14031_(angle));
        }
        // Fan out over a ~60 degree cone from straight away.
        float spread = (creature.m_217043_().m_188501_() - 0.5f) * (float) Math.PI / 3f;
        // For example, a random 0.75 gives a spread of about 0.26 radians, some 15 degrees off
        // straight away.
        direction = away.m_82541_().m_82524_(spread);

        runTicks = Mth.m_216271_(creature.m_217043_(), MIN_RUN_TICKS, MAX_RUN_TICKS)
                + (player == null ? 0 : CatchableCreature.linger(player));
        flightTicks = 0;
        done = false;
    }

    @Override
    public void m_8041_() {
        // Only an escape cut short restores movement; a finished one has already removed the
        // creature.
        if (!done) {
            // Stopped before the creature was gone: leave the take-off state.
            creature.setTakingOff(false);
            if (creature instanceof CatchableFlyingCreature flier) {
                flier.takeOff();
            } else {
                creature.m_20242_(false);
            }
        }
    }

    @Override
    public void m_8037_() {
        if (runTicks > 0) {
            runTicks--;
            // Re-aims 6 blocks ahead every tick, so the run keeps its heading.
            Vec3 dest = creature.m_20182_().m_82549_(direction.m_82490_(6));
            creature.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, creature.getEscapeSpeed());
            if (runTicks == 0) {
                // The run is over: stop pathing and switch to the climb.
                creature.m_21573_().m_26573_();
                creature.setTakingOff(true);
                creature.m_20242_(true);
            }
            return;
        }

        // Climbing: a steady straight departure, turning as it rises.
        flightTicks++;
        // Upward speed grows each tick: 0.106 on the first tick and 0.244 on the 24th.
        creature.m_20334_(direction.f_82479_ * 0.08, 0.1 + flightTicks * 0.006, direction.f_82481_ * 0.08);
        // 25 degrees a tick gives exactly 600 degrees over the 24 climbing ticks.
        creature.m_146922_(creature.m_146908_() + 25f);
        creature.f_20883_ = creature.m_146908_();
        if (flightTicks >= FLIGHT_TICKS) {
            // Sends entity event 60 to clients before removal.
            creature.m_9236_().m_7605_(creature, (byte) 60);
            creature.m_146870_();
            done = true;
        }
    }

    /** The player this is running from, only while it is actually the thing scaring the creature. */
    private Player scaringPlayer() {
        if (creature.isReleased()) {
            return null;
        }
        Player startler = creature.getStartler();
        // An explicit startler is used whatever its distance or visibility.
        if (startler != null) {
            return startler;
        }
        Player player = creature.m_9236_().m_45930_(creature, creature.getFleeDistance());
        // A nearby player counts only if the creature notices it and has a line of sight to it.
        return player != null && creature.notices(player) && creature.m_142582_(player) ? player : null;
    }
}
