package com.garrezo.akumalib.api.professions.talents;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionMode;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;

/**
 * The ability category for professions. Its icon is the chosen profession's in crew mode,
 * otherwise that of the first profession in which the player has taken an ability talent.
 */
public final class ProfessionAbilities
{
    /**
     * Added to the enum by AbilityCategoryExtensionMixin, whose icon function calls icon, so the icon
     * is worked out anew on each request.
     */
    public static final AbilityCategory CATEGORY = AbilityCategory.valueOf("PROFESSION");

    private ProfessionAbilities()
    {
    }

    /** Touches the class for the registration. */
    public static void init()
    {
    }

    @Nullable
    public static ResourceLocation icon(@Nullable Player player)
    {
        // Null is accepted for callers with no player and yields no icon.
        if (player == null)
            return null;

        // In the crew mode, the chosen profession gives the icon.
        if (AkumaProfessions.getMode(player) == ProfessionMode.CREW)
            return AkumaProfessions.getChosen(player).map(Profession::getIconTexture).orElse(null);

        // Otherwise, a taken ability talent shows the icon of its profession.
        for (Profession profession : AkumaProfessionRegistry.all())
        {
            TalentWeb web = profession.getId() == null ? null : TalentWebs.get(profession.getId());
            // Professions without a web or an icon texture are skipped, so the first one that can
            // actually show an icon wins.
            if (web == null || profession.getIconTexture() == null)
                continue;

            for (String nodeId : AkumaTalents.taken(player, profession))
            {
                TalentNode node = web.nodes().get(nodeId);
                // Only ABILITY nodes count; SMALL and MAJOR talents never decide the icon.
                if (node != null && node.kind() == TalentNode.Kind.ABILITY)
                    return profession.getIconTexture();
            }
        }
        // No icon when no ability talent is taken in any practiced profession.
        return null;
    }
}
