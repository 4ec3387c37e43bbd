// Stand-in for the base mod's ThrowKnifeGoal: a bandit throws a number of knives at its target (no projectiles here, it only counts them down).
package xyz.pixelatedw.mineminenomi.entities.ai.goals;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class ThrowKnifeGoal extends Goal {
    private final Mob entity;
    private int amount = 1;

    public ThrowKnifeGoal(Mob entity) {
        this.entity = entity;
    }

    /** How many knives are thrown in all. */
    public ThrowKnifeGoal setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    @Override
    public boolean m_8036_() {
        return this.amount > 0 && this.entity.m_5448_() != null;
    }

    @Override
    public void m_8056_() {
        this.amount--;
    }
}
