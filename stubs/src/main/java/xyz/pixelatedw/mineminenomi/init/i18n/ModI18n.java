// Stand-in for the base mod's ModI18n: translation keys and translatable texts callers use.
package xyz.pixelatedw.mineminenomi.init.i18n;

import net.minecraft.network.chat.Component;

public class ModI18n {
    public static final Component ITEM_MESSAGE_FRUIT_ALREADY_USED = Component.m_237115_("item.mineminenomi.message.fruit_already_used");
    public static final Component CREW_MESSAGE_NAME_ALREADY_EXISTS = Component.m_237115_("crew.message.name_already_exists");
    public static final String INFO_FACTION_CHANGE = "info.mineminenomi.faction_change";
    public static final Component GUI_FACTION = Component.m_237115_("gui.mineminenomi.faction");
    public static final Component GUI_RACE = Component.m_237115_("gui.mineminenomi.race");
    public static final Component GUI_STYLE = Component.m_237115_("gui.mineminenomi.style");
    public static final Component GUI_FINISH = Component.m_237115_("gui.mineminenomi.finish");
    public static final Component GUI_QUIT = Component.m_237115_("gui.mineminenomi.quit");
    public static final Component GUI_RANDOM = Component.m_237115_("gui.mineminenomi.random");
}
