// Stand-in for the base mod's AbilitiesListScreen: the list of a player's abilities by category: a tab for each category the
// player has unlocked abilities of, the first one open in the list panel, and the ability tooltips; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.screens;

import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.ui.panel.AbilitiesListScrollPanel;

public class AbilitiesListScreen extends Screen {
    private AbilitiesListScrollPanel abilitiesList;

    public AbilitiesListScreen() {
        super(Component.m_237119_());
    }

    /** init: the category tabs, in the categories' order, then the first tab's list */
    @Override
    protected void m_7856_() {
        Player player = f_96541_.f_91074_;
        int x = (f_96543_ - 256) / 2, y = (f_96544_ - 256) / 2;
        AbilityCategory first = null;
        int tabs = 0;
        for (AbilityCategory category : AbilityCategory.values()) {
            Predicate<AbilityCore<?>> inTab = category.isCorePartofCategory();
            boolean any = false;
            for (AbilityCore<?> core : WyRegistry.ABILITIES.get().getValues()) {
                any |= inTab.test(core) && AbilityCapability.hasUnlockedAbility(player, core);
            }
            if (any) {
                first = first == null ? category : first;
                m_142416_(Button.m_253074_(Component.m_237113_(category.name()), button -> openTab(player, category))
                        .m_252987_(x + 30 * tabs++, y - 28, 28, 28).m_253136_());
            }
        }
        if (first != null) {
            openTab(player, first);
        }
    }

    private void openTab(Player player, AbilityCategory category) {
        this.abilitiesList = new AbilitiesListScrollPanel(player, category);
    }

    /** Draws an ability's tooltip: its lines are built for the local player; draws nothing. */
    public static void renderAbilityTooltip(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, IAbility ability) {
        generateAbilityTooltip(ability, new AbilityTooltip(Minecraft.m_91087_().f_91074_, ability));
    }

    /** The tooltip's lines for the ability: its name first (the lines its components add are not built here). */
    public static AbilityTooltip generateAbilityTooltip(IAbility ability, AbilityTooltip tooltip) {
        tooltip.add(0, ability.getCore().getLocalizedName());
        return tooltip;
    }
}
