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

    private final List<Component> added = new ArrayList<>();
    private boolean initialized;
    private boolean ignoreOrder;
    private int pages = 1;
    private int currentPage;

    /** Drops every line. */
    public void clearTooltips() {
        this.lines.clear();
        this.keyedLines.clear();
        this.ordered.clear();
        this.added.clear();
    }

    /** Runs the setup the first time only. */
    public void init(Runnable setup) {
        if (!this.initialized) {
            this.initialized = true;
            setup.run();
        }
    }

    /** Lines are shown in the order they were added. */
    public void ignoreOrder() {
        this.ignoreOrder = true;
    }

    public void setPages(int pages, int currentPage) {
        this.pages = pages;
        this.currentPage = currentPage;
    }

    public int getPages() {
        return this.pages;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    /** Appends a line after the others. */
    public void add(Component line) {
        this.added.add(line);
    }

    public void add(int order, Component line) {
        this.ordered.computeIfAbsent(order, k -> new ArrayList<>()).add(line);
    }
}
