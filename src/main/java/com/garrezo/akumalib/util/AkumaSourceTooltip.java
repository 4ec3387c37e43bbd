package com.garrezo.akumalib.util;

import com.garrezo.akumalib.init.AkumaI18n;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;

/**
 * Ability description lines that describe a move's damage source and what it pierces.
 */
public final class AkumaSourceTooltip {

    /** The source types that are named in text. */
    private static final Set<SourceType> NAMED_TYPES = EnumSet.of(SourceType.INDIRECT);

    private AkumaSourceTooltip() {
    }

    /**
     * The source line for an ability, naming only the parts that have no icon of their own.
     */
    public static AbilityDescriptionLine.IDescriptionLine iconless() {
        return (player, instance) -> describe(instance.getCore());
    }

    /** The source line, or null when nothing in the core needs naming in text. */
    @Nullable
    public static Component describe(AbilityCore<?> core) {
        List parts = new ArrayList<>();

        SourceElement element = core.getSourceElement();
        // An element with its own icon already appears in the tooltip, so it is not named in text.
        if (element != null && element != SourceElement.NONE && element.getTexture() == null) {
            parts.add(Component.m_237115_("akumalib.source.element." + element.getUnlocalizedName()));
        }

        for (SourceType type : core.getSourceTypes()) {
            // Only types in NAMED_TYPES that also have no texture get a text entry.
            if (NAMED_TYPES.contains(type) && type.getTexture() == null) {
                parts.add(Component.m_237115_("akumalib.source.type." + type.getUnlocalizedName()));
            }
        }

        // Returning null leaves out the line entirely rather than showing an empty stat.
        return parts.isEmpty() ? null : stat(AkumaI18n.ABILITY_DESCRIPTION_STAT_NAME_SOURCE, parts);
    }

    /**
     * A line naming what the ability pierces, or no line when it pierces nothing.
     */
    public static AbilityDescriptionLine.IDescriptionLine pierces(boolean armour, boolean logia) {
        List parts = new ArrayList();
        if (armour) {
            parts.add(Component.m_237115_("akumalib.source.pierces.armour"));
        }
        if (logia) {
            parts.add(Component.m_237115_("akumalib.source.pierces.logia"));
        }
        // The line is built once here, and every call of the returned description line reuses it.
        Component value = parts.isEmpty() ? null : stat(AkumaI18n.ABILITY_DESCRIPTION_STAT_NAME_PIERCES, parts);
        return (player, instance) -> value;
    }

    /** A green stat name followed by the comma-separated values. */
    private static Component stat(Component name, List<Component> parts) {
        MutableComponent value = Component.m_237119_();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                value.m_130946_(", ");
            }
            value.m_7220_(parts.get(i));
        }
        // The colour code turns the stat name green, and the reset code sets the text back before
        // the values.
        return Component.m_237113_("\u00a7a").m_7220_(name).m_130946_("\u00a7r ").m_7220_(value);
    }
}
