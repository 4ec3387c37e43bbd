// Stand-in for Minecraft 1.20.1's net.minecraft.world.scores.Scoreboard: the teams by name and the team of each member
// (players by name, other entities by UUID), added and joined as the /team command does; no objectives or scores here.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    /** getPlayerTeam(name) (SRG id a guess) */
    @Nullable
    public PlayerTeam m_83489_(String name) {
        return teamsByName.get(name);
    }

    /** addPlayerTeam (SRG id a guess): a new team, refused when the name is taken */
    public PlayerTeam m_83492_(String name) {
        if (teamsByName.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(name);
        teamsByName.put(name, team);
        return team;
    }

    /** addPlayerToTeam (SRG id a guess): the member leaves its old team first */
    public boolean m_6546_(String member, PlayerTeam team) {
        PlayerTeam old = teamsByPlayer.put(member, team);
        if (old != null) old.m_6809_().remove(member);
        team.m_6809_().add(member);
        return true;
    }

    /** removePlayerFromTeam (SRG id a guess) */
    public void m_6519_(String member, PlayerTeam team) {
        if (teamsByPlayer.get(member) != team) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.m_5758_() + "'.");
        teamsByPlayer.remove(member);
        team.m_6809_().remove(member);
    }

    /** getPlayersTeam (SRG id a guess): the member's team, or null */
    @Nullable
    public PlayerTeam m_83500_(String member) {
        return teamsByPlayer.get(member);
    }
}
