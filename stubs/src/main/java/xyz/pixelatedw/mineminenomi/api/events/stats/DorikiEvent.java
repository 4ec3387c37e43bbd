// Stand-in for the base mod's DorikiEvent: fired around a change of a player's doriki; Pre may change the amount.
package xyz.pixelatedw.mineminenomi.api.events.stats;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

public abstract class DorikiEvent extends PlayerEvent {
    private double doriki;
    private final StatChangeSource source;

    public DorikiEvent(Player player, double doriki, StatChangeSource source) {
        super(player);
        this.doriki = doriki;
        this.source = source;
    }

    /** The amount the doriki changes by. */
    public double getDoriki() {
        return this.doriki;
    }

    public void setDoriki(double doriki) {
        this.doriki = doriki;
    }

    public StatChangeSource getSource() {
        return this.source;
    }

    /** Before the change. */
    public static class Pre extends DorikiEvent {
        public Pre(Player player, double doriki, StatChangeSource source) {
            super(player, doriki, source);
        }
    }
}
