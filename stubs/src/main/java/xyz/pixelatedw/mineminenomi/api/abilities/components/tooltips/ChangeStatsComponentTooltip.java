// Stand-in for the base mod's ChangeStatsComponentTooltip: the attribute changes shown in an ability's tooltip.
package xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

public class ChangeStatsComponentTooltip {
    /** Lets the modifier fill the attribute changes, then writes one line per change into the tooltip. */
    public static void generate(AbilityTooltip tooltip, Consumer<Map<Attribute, AttributeModifier>> modifier) {
        Map<Attribute, AttributeModifier> attributeMap = new LinkedHashMap<>();
        Map<Attribute, AttributeModifier> abilityMap = new LinkedHashMap<>();
        modifier.accept(abilityMap);
        attributeMap.putAll(abilityMap);
        List<Component> lines = new ArrayList<>();
        attributeMap.forEach((attribute, change) -> lines.add(Component.m_237113_(attribute.m_22087_() + ": " + change.m_22218_())));
        tooltip.set(ModAbilityComponents.CHANGE_STATS.get(), lines);
    }
}
