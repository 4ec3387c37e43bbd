// Stand-in for the base mod's IDescriptiveAbility: an ability with a paged tooltip; appends the page line.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public interface IDescriptiveAbility {
    /** Adds "(page/pages)" when the tooltip has more than one page. */
    default void appendPageInfo(AbilityTooltip tooltip, Player player) {
        if (tooltip.getPages() > 1) {
            tooltip.add(Component.m_237113_("(" + (tooltip.getCurrentPage() + 1) + "/" + tooltip.getPages() + ")"));
        }
    }
}
