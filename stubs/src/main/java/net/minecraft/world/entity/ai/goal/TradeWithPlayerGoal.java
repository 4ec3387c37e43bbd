// Stand-in for Minecraft 1.20.1's TradeWithPlayerGoal: keeps a trading villager still while its customer stays near with the trade open.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class TradeWithPlayerGoal extends Goal {
    private final AbstractVillager mob;

    public TradeWithPlayerGoal(AbstractVillager mob) {
        this.mob = mob;
    }

    /** canUse: the villager is alive and on the ground, and its customer is within 4 blocks with a menu open */
    @Override
    public boolean m_8036_() {
        Player customer = mob.m_7962_();
        if (!mob.m_6084_() || !mob.m_20096_() || customer == null) {
            return false;
        }
        return mob.m_20280_(customer) <= 16.0D && customer.f_36096_ != null;
    }
}
