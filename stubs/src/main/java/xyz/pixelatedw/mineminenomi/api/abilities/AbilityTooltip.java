// Stand-in for the base mod's AbilityTooltip: the lines of an ability tooltip for a player, kept by key or by order.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;

public class AbilityTooltip {
    private final Player player;
    private final IAbility ability;
    private final Map<Object, Component> lines = new LinkedHashMap<>();
    private final TreeMap<Integer, List<Component>> ordered = new TreeMap<>();

    public AbilityTooltip(Player player, IAbility ability) {
        this.player = player;
        this.ability = ability;
    }

    public Player getPlayer() {
        return this.player;
    }

    public IAbility getAbility() {
        return this.ability;
    }

    public void set(AbilityComponentKey<?> key, Component line) {
        this.lines.put(key, line);
    }

    private final Map<Object, List<Component>> keyedLines = new LinkedHashMap<>();

    /** Puts several lines under the component's key, in place of any there. */
    public void set(AbilityComponentKey<?> key, java.util.Collection<Component> lines) {
        this.lines.remove(key);
        this.keyedLines.put(key, new ArrayList<>(lines));
    }

    /** Puts the line at the given order in place of any lines already there. */
    public void set(int order, Component line) {
        this.ordered.put(order, new ArrayList<>(List.of(line)));
    }

    public void add(int order, Component line) {
        this.ordered.computeIfAbsent(order, k -> new ArrayList<>()).add(line);
    }
}
