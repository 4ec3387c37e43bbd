// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Style: the formattings (colour, bold, ...) of a text.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final ChatFormatting color;
    private final Set<ChatFormatting> styles;

    private Style(ChatFormatting color, Set<ChatFormatting> styles) {
        this.color = color;
        this.styles = styles;
    }

    /** applyFormat: a colour replaces the colour, a style is added, RESET clears */
    public Style m_131157_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return f_131099_;
        // The click event is dropped here, unlike the game, which keeps it when a format is
        // applied.
        if (format.m_126761_()) return new Style(format, styles);
        Set<ChatFormatting> next = EnumSet.noneOf(ChatFormatting.class);
        next.addAll(styles);
        next.add(format);
        return new Style(color, next);
    }

    /** The colour formatting, or null. */
    public ChatFormatting color() {
        return color;
    }

    /** The non-colour formattings. */
    public Set<ChatFormatting> formats() {
        return styles;
    }

    @Override
    public boolean equals(Object o) {
        // The click event is left out of equality here; the game's equals compares it.
        return o instanceof Style s && s.color == color && s.styles.equals(styles);
    }

    @Override
    public int hashCode() {
        return 31 * (color == null ? 0 : color.hashCode()) + styles.hashCode();
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", formats=" + styles + "}";
    }
    private ClickEvent clickEvent;

    /** withColor(ChatFormatting) */
    public Style m_131140_(ChatFormatting color) {
        Style next = new Style(color, styles);
        next.clickEvent = clickEvent;
        return next;
    }

    /** withClickEvent */
    public Style m_131142_(ClickEvent event) {
        Style next = new Style(color, styles);
        next.clickEvent = event;
        return next;
    }

    /** getClickEvent */
    public ClickEvent m_131182_() {
        return clickEvent;
    }
}
