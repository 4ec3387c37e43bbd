// Stand-in for the base mod's BountyEvent: fired around a change of a player's bounty.
package xyz.pixelatedw.mineminenomi.api.events.stats;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

public abstract class BountyEvent extends PlayerEvent {
    private long bounty;
    private final StatChangeSource source;

    public BountyEvent(Player player, long bounty, StatChangeSource source) {
        super(player);
        this.bounty = bounty;
        this.source = source;
    }

    /** The amount the bounty changes by. */
    public long getBounty() {
        return this.bounty;
    }

    public void setBounty(long bounty) {
        this.bounty = bounty;
    }

    public StatChangeSource getSource() {
        return this.source;
    }

    /** After the change. */
    public static class Post extends BountyEvent {
        public Post(Player player, long bounty, StatChangeSource source) {
            super(player, bounty, source);
        }
    }
}
