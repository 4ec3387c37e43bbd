// Stand-in for the base mod's SetPlayerDetailsEvent: fired once a player has finished the character creator.
package xyz.pixelatedw.mineminenomi.api.events.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class SetPlayerDetailsEvent extends PlayerEvent {
    public SetPlayerDetailsEvent(Player player) {
        super(player);
    }
}
