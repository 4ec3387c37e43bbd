// Stand-in for Minecraft 1.20.1's net.minecraft.world.scores.PlayerTeam: a named team with its members, friendly fire and a prefix and
// suffix around member names.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam extends Team {
    private final String name;
    private Component prefix = Component.m_237119_();
    private Component suffix = Component.m_237119_();
    private final Set<String> players = new HashSet<>();
    private boolean allowFriendlyFire = true;

    public PlayerTeam(String name) {
        this.name = name;
    }

    @Override
    public String m_5758_() {
        return name;
    }

    /** getPlayers: the members' scoreboard names */
    public Collection<String> m_6809_() {
        return players;
    }

    /** setAllowFriendlyFire */
    public void m_83355_(boolean allowFriendlyFire) {
        this.allowFriendlyFire = allowFriendlyFire;
    }

    @Override
    public boolean m_6260_() {
        return allowFriendlyFire;
    }

    /** setPlayerPrefix */
    public void m_83360_(@Nullable Component prefix) {
        this.prefix = prefix == null ? Component.m_237119_() : prefix;
    }

    /** setPlayerSuffix */
    public void m_83365_(@Nullable Component suffix) {
        this.suffix = suffix == null ? Component.m_237119_() : suffix;
    }

    @Override
    public MutableComponent m_6870_(Component name) {
        return Component.m_237119_().m_7220_(prefix).m_7220_(name).m_7220_(suffix);
    }

    /** formatNameForTeam: the team's dressing of the name, or a copy of it without a team */
    public static MutableComponent m_83348_(@Nullable Team team, Component name) {
        return team == null ? Component.m_237119_().m_7220_(name) : team.m_6870_(name);
    }
}
