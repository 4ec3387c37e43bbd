package com.garrezo.akumalib.api.professions.talents;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionData;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

/**
 * The talents a player has taken in each profession, and the bonuses they bring.
 * <p>
 * Points come from the profession level, as given by {@link TalentWeb#points}; talents can be
 * taken back with {@link #reset}.
 */
public final class AkumaTalents
{
    private AkumaTalents()
    {
    }

    /** The talents taken in a profession, empty if none or not practiced. */
    public static Set<String> taken(Player player, Profession profession)
    {
        ResourceLocation id = profession.getId();
        // Talents stored for a profession the player cannot practice are hidden rather than
        // erased, so they return if practice is regained.
        if (id == null || !AkumaProfessions.canPractice(player, profession))
            return Set.of();

        return AkumaProfessions.getData(player).map(d -> d.getTalents(id)).orElse(Set.of());
    }

    /** Points left to spend; zero if not practiced or if none has been earned yet. */
    public static int pointsLeft(Player player, Profession profession)
    {
        if (!AkumaProfessions.canPractice(player, profession))
            return 0;

        // Clamped at zero because taken talents can outnumber earned points, e.g. level 9 gives 1
        // point while two talents remain from before.
        return Math.max(0, TalentWeb.points(AkumaProfessions.getLevel(player, profession)) - taken(player, profession).size());
    }

    /** The total of a bonus, as taken in this profession. */
    public static double total(Player player, Profession profession, String bonus)
    {
        TalentWeb web = profession.getId() == null ? null : TalentWebs.get(profession.getId());
        return web == null ? 0 : web.total(taken(player, profession), bonus);
    }

    /** Whether this bonus is granted by at least one talent taken in this profession. */
    public static boolean has(Player player, Profession profession, String bonus)
    {
        TalentWeb web = profession.getId() == null ? null : TalentWebs.get(profession.getId());
        if (web == null)
            return false;

        // Ids with no node in the current web are skipped, so stale talents from an older data
        // pack grant nothing.
        return taken(player, profession).stream()
                .map(web.nodes()::get)
                .anyMatch(node -> node != null && node.bonus().equals(bonus));
    }

    /** Whether the player may take a talent now: a point is left and the node is open. */
    public static boolean canTake(Player player, Profession profession, String nodeId)
    {
        TalentWeb web = profession.getId() == null ? null : TalentWebs.get(profession.getId());
        // Points are checked before openness, so a player with no points left is refused even for
        // a start node.
        return web != null && pointsLeft(player, profession) > 0 && web.open(taken(player, profession), nodeId);
    }

    /** Takes a talent. */
    public static boolean take(ServerPlayer player, Profession profession, String nodeId)
    {
        ProfessionData data = AkumaProfessions.getData(player).orElse(null);
        if (data == null || !canTake(player, profession, nodeId))
            return false;

        // Copied into a fresh ordered set so the stored set is replaced whole and keeps the order
        // talents were taken in.
        Set<String> set = new LinkedHashSet<>(data.getTalents(profession.getId()));
        set.add(nodeId);
        data.setTalents(profession.getId(), set);

        // Synced before the event is posted, so listeners see client and server already agreeing.
        AkumaProfessions.sync(player);
        // canTake already required the web to exist and the node to be in it, so neither lookup
        // here returns null.
        MinecraftForge.EVENT_BUS.post(new TalentEvent.Taken(player, profession, TalentWebs.get(profession.getId()).nodes().get(nodeId)));
        return true;
    }

    /** Takes the talents back. */
    public static boolean reset(ServerPlayer player, Profession profession)
    {
        ProfessionData data = AkumaProfessions.getData(player).orElse(null);
        if (data == null || profession.getId() == null || data.getTalents(profession.getId()).isEmpty())
            return false;

        // Read before clearing so the event can report what was lost; the event copies it.
        Set<String> had = data.getTalents(profession.getId());
        data.setTalents(profession.getId(), Set.of());

        AkumaProfessions.sync(player);
        MinecraftForge.EVENT_BUS.post(new TalentEvent.Reset(player, profession, had));
        return true;
    }

    /**
     * Settles the talents of every web: drops those no longer reachable from a start and, where
     * the profession asks to be settled and nothing stands, grants the legacy talents for the
     * player's level.
     */
    public static void settle(ServerPlayer player)
    {
        ProfessionData data = AkumaProfessions.getData(player).orElse(null);
        if (data == null) return;

        for (TalentWeb web : TalentWebs.all())
        {
            ResourceLocation loc = web.profession();
            Set<String> set = data.getTalents(loc);

            Set<String> legal = web.standing(set);
            // Written back only when something was dropped, since standing never adds ids.
            if (legal.size() != set.size())
                data.setTalents(loc, legal);

            Profession profession = AkumaProfessionRegistry.get(loc);
            // Legacy talents are granted only when the profession asks for settling, nothing still
            // stands and the player can practice it.
            if (profession == null || !data.settleTalents(loc) || !legal.isEmpty() || !AkumaProfessions.canPractice(player, profession))
                continue;

            // The grant is bounded by the points for the current level, so it cannot exceed what
            // pointsLeft allows.
            data.setTalents(loc, web.legacyFor(AkumaProfessions.getLevel(player, profession)));
        }
    }
}
