// Stand-in for the base mod's HakiExpEvent: fired around a gain of haki experience; Pre may change the amount.
package xyz.pixelatedw.mineminenomi.api.events.stats;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

public abstract class HakiExpEvent extends PlayerEvent {
    private float hakiExp;
    private final StatChangeSource source;

    public HakiExpEvent(Player player, float hakiExp, StatChangeSource source) {
        super(player);
        this.hakiExp = hakiExp;
        this.source = source;
    }

    /** The amount of experience gained. */
    public float getHakiExp() {
        return this.hakiExp;
    }

    public void setHakiExp(float hakiExp) {
        this.hakiExp = hakiExp;
    }

    public StatChangeSource getSource() {
        return this.source;
    }

    /** Before the gain. */
    public static class Pre extends HakiExpEvent {
        public Pre(Player player, float hakiExp, StatChangeSource source) {
            super(player, hakiExp, source);
        }
    }
}
