// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel: a client-side Level (isClientSide true) holding the entities it is given.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final net.minecraft.world.scores.Scoreboard scoreboard = new net.minecraft.world.scores.Scoreboard();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** getScoreboard: the client's own */
    @Override
    public net.minecraft.world.scores.Scoreboard m_6188_() {
        return scoreboard;
    }

    /** entitiesForRendering: the level's entities. */
    public Iterable<Entity> m_104735_() {
        return new ArrayList<>(entities);
    }

    /** players: the client players among the level's entities. */
    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof AbstractClientPlayer player) players.add(player);
        }
        return players;
    }

    /** sendBlockUpdated: the level renderer redraws the block (nothing is drawn here). */
    public void m_7260_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState oldState,
            net.minecraft.world.level.block.state.BlockState newState, int flags) {
    }
}
