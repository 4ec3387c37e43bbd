// Stand-in for Minecraft 1.20.1's TradeWithPlayerGoal: keeps a trading villager still; the trade check is not simulated.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.AbstractVillager;

public class TradeWithPlayerGoal extends Goal {
    private final AbstractVillager mob;

    public TradeWithPlayerGoal(AbstractVillager mob) {
        this.mob = mob;
    }

    /** canUse: no trading is simulated, so never */
    @Override
    public boolean m_8036_() {
        return false;
    }
}
