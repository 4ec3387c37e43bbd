package com.garrezo.akumalib.api.professions.talents;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

/**
 * The tree of talents of a profession, read from the data pack.
 * <p>
 * A node is open if it is a start, or if one of its linked nodes is already taken.
 */
public record TalentWeb(ResourceLocation profession, Map<String, TalentNode> nodes,
                        Map<String, Set<String>> links, Set<String> starts, List<Legacy> legacy)
{
    /** Levels needed for each talent point. */
    public static final int LEVELS_PER_POINT = 5;

    /** The points earned at this level. */
    public static int points(int level)
    {
        // Negative levels earn nothing; integer division floors, so level 14 gives 2 points and
        // level 15 gives 3.
        return Math.max(0, level) / LEVELS_PER_POINT;
    }

    /** Whether a node can be taken next to the given talents. */
    public boolean open(Set<String> talents, String nodeId)
    {
        // Unknown or already taken nodes are never open, so a talent cannot be taken twice.
        if (!this.nodes.containsKey(nodeId) || talents.contains(nodeId))
            return false;
        if (this.starts.contains(nodeId))
            return true;
        // Links are stored both ways, so any taken neighbour opens the node.
        for (String linked : this.links.getOrDefault(nodeId, Set.of()))
        {
            if (talents.contains(linked))
                return true;
        }
        return false;
    }

    /** The talents that stand: those reached from a starting point by the talents taken. */
    public Set<String> standing(Set<String> talents)
    {
        Set<String> standing = new LinkedHashSet<>();
        Deque<String> frontier = new ArrayDeque<>();
        for (String start : this.starts)
        {
            // Only taken starts that exist in the web seed the walk; links alone never make a node
            // stand.
            if (talents.contains(start) && this.nodes.containsKey(start) && standing.add(start))
                frontier.add(start);
        }
        while (!frontier.isEmpty())
        {
            for (String linked : this.links.getOrDefault(frontier.poll(), Set.of()))
            {
                // A breadth-first walk that moves only through taken nodes; standing.add doubles
                // as the visited check, so cycles in the links end.
                if (talents.contains(linked) && standing.add(linked))
                    frontier.add(linked);
            }
        }
        return standing;
    }

    /** The total of a bonus, as taken. */
    public double total(Set<String> talents, String bonus)
    {
        double total = 0;
        for (String id : talents)
        {
            TalentNode node = this.nodes.get(id);
            if (node != null && node.bonus().equals(bonus))
                total += node.value();
        }
        return total;
    }

    /**
     * The legacy talents for a level: the nodes of every milestone reached, in order, each taken
     * if open, up to the {@link TalentWeb#points} earned at that level.
     */
    public Set<String> legacyFor(int level)
    {
        Set<String> result = new LinkedHashSet<>();
        // One budget for all milestones, e.g. level 12 gives 2 points, so at most two nodes are
        // granted however many milestones were reached.
        int budget = points(level);

        for (Legacy milestone : this.legacy)
        {
            // Milestones are sorted by level, but later ones are skipped rather than ending the
            // loop.
            if (level < milestone.level())
                continue;

            for (String id : milestone.nodes())
            {
                if (budget <= 0)
                    return result;

                // Openness is checked against nodes granted so far, so a milestone must list a
                // start before the nodes it opens; closed ids are skipped and cost nothing.
                if (open(result, id))
                {
                    result.add(id);
                    budget--;
                }
            }
        }
        return result;
    }

    /**
     * Parses the talent web, checking that every link, start and legacy entry names an existing node.
     */
    public static TalentWeb fromJson(ResourceLocation profession, JsonObject json)
    {
        Map<String, TalentNode> nodes = new LinkedHashMap<>();
        for (var entry : GsonHelper.m_13930_(json, "nodes").entrySet())
            nodes.put(entry.getKey(), TalentNode.fromJson(entry.getKey(), GsonHelper.m_13918_(entry.getValue(), entry.getKey())));

        // Links go both ways.
        Map<String, Set<String>> links = new HashMap<>();
        // Links and legacy are optional; starts is required, so a web without it fails to parse.
        for (JsonElement element : GsonHelper.m_13832_(json, "links", new JsonArray()))
        {
            JsonArray pair = GsonHelper.m_13924_(element, "link");
            // Exactly two ends per link; anything else rejects the whole web.
            if (pair.size() != 2)
                throw new JsonParseException("a link is two nodes, got " + pair);

            String a = known(nodes, pair.get(0).getAsString(), "link");
            String b = known(nodes, pair.get(1).getAsString(), "link");
            // Both directions are stored so open and standing can follow a link from either end.
            links.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
            links.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
        }

        Set<String> starts = new LinkedHashSet<>();
        for (JsonElement element : GsonHelper.m_13933_(json, "starts"))
            starts.add(known(nodes, element.getAsString(), "start"));

        List<Legacy> legacy = new ArrayList<>();
        for (JsonElement element : GsonHelper.m_13832_(json, "legacy", new JsonArray()))
        {
            JsonObject entry = GsonHelper.m_13918_(element, "legacy");
            List<String> ids = new ArrayList<>();
            for (JsonElement id : GsonHelper.m_13933_(entry, "nodes"))
                ids.add(known(nodes, id.getAsString(), "legacy"));
            legacy.add(new Legacy(GsonHelper.m_13927_(entry, "level"), List.copyOf(ids)));
        }
        // Milestones are kept in level order, whatever their order in the JSON.
        legacy.sort(Comparator.comparingInt(Legacy::level));

        // Legacy is frozen, but nodes, links and starts stay mutable maps and sets.
        return new TalentWeb(profession, nodes, links, starts, List.copyOf(legacy));
    }

    private static String known(Map<String, TalentNode> nodes, String id, String where)
    {
        if (!nodes.containsKey(id))
            throw new JsonParseException("a " + where + " names the node '" + id + "', which the web has not");
        return id;
    }

    public void encode(FriendlyByteBuf buf)
    {
        buf.m_130085_(this.profession);
        // Nodes are written in insertion order, so the decoded map keeps the JSON order.
        buf.m_236828_(this.nodes.values(), (b, node) -> node.encode(b));
        buf.m_236828_(this.starts, FriendlyByteBuf::m_130070_);
        // The link count is written first because decode reads that many id and set pairs.
        buf.m_130130_(this.links.size());
        this.links.forEach((id, linked) -> {
            buf.m_130070_(id);
            buf.m_236828_(linked, FriendlyByteBuf::m_130070_);
        });
        // Legacy milestones are not sent.
    }

    public static TalentWeb decode(FriendlyByteBuf buf)
    {
        ResourceLocation profession = buf.m_130281_();

        Map<String, TalentNode> nodes = new LinkedHashMap<>();
        for (TalentNode node : buf.m_236845_(TalentNode::decode))
            nodes.put(node.id(), node);

        Set<String> starts = buf.m_236838_(LinkedHashSet::new, FriendlyByteBuf::m_130277_);

        Map<String, Set<String>> links = new HashMap<>();
        int count = buf.m_130242_();
        for (int i = 0; i < count; i++)
            links.put(buf.m_130277_(), buf.m_236838_(LinkedHashSet::new, FriendlyByteBuf::m_130277_));

        // Legacy milestones are not sent, so the decoded web has none.
        return new TalentWeb(profession, nodes, links, new HashSet<>(starts), List.of());
    }

    /**
     * A legacy milestone: from that level on, these nodes are granted in order.
     */
    public record Legacy(int level, List<String> nodes)
    {
    }
}
