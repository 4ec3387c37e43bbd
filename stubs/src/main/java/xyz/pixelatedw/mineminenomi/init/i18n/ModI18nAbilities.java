// Stand-in for the base mod's ModI18nAbilities: the translatable ability description texts callers use.
package xyz.pixelatedw.mineminenomi.init.i18n;

import net.minecraft.network.chat.Component;

public class ModI18nAbilities {
    public static final Component DESCRIPTION_STAT_NAME_COOLDOWN = Component.m_237115_("ability.mineminenomi.stat.name.cooldown");
    public static final Component DESCRIPTION_STAT_NAME_DAMAGE = Component.m_237115_("ability.mineminenomi.stat.name.damage");
    public static final Component DESCRIPTION_STAT_NAME_PROJECTILE = Component.m_237115_("ability.mineminenomi.stat.name.projectile");
    public static final Component DESCRIPTION_STAT_NAME_PUNCH_DAMAGE = Component.m_237115_("ability.mineminenomi.stat.name.punch_damage");
    public static final Component DESCRIPTION_STAT_NAME_RANGE = Component.m_237115_("ability.mineminenomi.stat.name.range");
    public static final Component DESCRIPTION_STAT_UNIT_AOE_BLOCKS = Component.m_237115_("ability.mineminenomi.stat.unit.aoe_blocks");
    public static final Component DESCRIPTION_STAT_UNIT_BLOCKS = Component.m_237115_("ability.mineminenomi.stat.unit.blocks");
    public static final Component DESCRIPTION_STAT_UNIT_CONE_BLOCKS = Component.m_237115_("ability.mineminenomi.stat.unit.cone_blocks");
    public static final Component DESCRIPTION_STAT_UNIT_LINE_BLOCKS = Component.m_237115_("ability.mineminenomi.stat.unit.line_blocks");
    public static final Component DESCRIPTION_STAT_UNIT_SECONDS = Component.m_237115_("ability.mineminenomi.stat.unit.seconds");
}
