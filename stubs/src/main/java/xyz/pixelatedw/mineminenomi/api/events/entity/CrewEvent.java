// Stand-in for the base mod's CrewEvent: fired on a player's crew changes.
package xyz.pixelatedw.mineminenomi.api.events.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;

public abstract class CrewEvent extends PlayerEvent {
    private final Crew crew;

    public CrewEvent(Player player, Crew crew) {
        super(player);
        this.crew = crew;
    }

    public Crew getCrew() {
        return this.crew;
    }

    /** The player joined the crew. */
    public static class Join extends CrewEvent {
        public Join(Player player, Crew crew) {
            super(player, crew);
        }
    }
}
