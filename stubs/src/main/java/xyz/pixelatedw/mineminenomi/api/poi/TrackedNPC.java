// Stand-in for the base mod's TrackedNPC: an NPC the world keeps track of between its spawns: its faction, its bounty (capped
// at the start, growing by at least a flat amount) and the difficulty worked out from that bounty. The base mod's
// bounty-tracking system that creates, keeps and saves them is not rebuilt here.
package xyz.pixelatedw.mineminenomi.api.poi;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

public class TrackedNPC {
    private final ServerLevel level;
    private final long trackedSince;
    private final Faction faction;
    private long bounty;
    private int difficulty;

    public TrackedNPC(ServerLevel level, long trackedSince, Faction faction, long bounty) {
        this.level = level;
        this.trackedSince = trackedSince;
        this.faction = faction;
        this.bounty = Math.min(bounty, 100000L);
    }

    /** The NPC's bounty grows by the gain, at least the flat amount, and its difficulty is a step per flat amount of bounty. */
    public void recalculateDifficulty(long gain) {
        this.bounty += Math.max(gain, 10000L);
        this.difficulty = (int) (this.bounty / 10000L);
    }

    /** Spawns the NPC's mob into its level, carrying the NPC's bounty, at least the flat amount. */
    public void spawnTrackedMob(Mob mob) {
        EntityStatsCapability.get(mob).ifPresent(stats -> stats.setBounty(Math.max(this.bounty, 10000L)));
        this.level.m_7967_(mob);
    }
}
