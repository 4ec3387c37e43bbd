// Stand-in for Minecraft 1.20.1's AbstractVillager: a mob that trades; it keeps the player it trades with, no trading is simulated.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends PathfinderMob implements Npc {
    @Nullable
    private Player tradingPlayer;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    /** setTradingPlayer (SRG id a guess) */
    public void m_7189_(@Nullable Player player) {
        this.tradingPlayer = player;
    }

    /** getTradingPlayer (SRG id a guess): the player trading with it, or null */
    @Nullable
    public Player m_7962_() {
        return this.tradingPlayer;
    }
}
