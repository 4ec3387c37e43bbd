// Stand-in for the base mod's SSyncQuestDataPacket: carries a player's quest data to their client; only its making is kept here.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.player.Player;

public class SSyncQuestDataPacket {
    private final Player player;

    public SSyncQuestDataPacket(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return this.player;
    }
}
