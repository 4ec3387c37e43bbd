// Stand-in for Minecraft 1.20.1's net.minecraft.util.FormattedCharSequence: a styled run of characters (here: text + style).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    /** The characters of the sequence. */
    String text();

    /** The style the characters carry. */
    Style style();

    /** forward(text, style) */
    static FormattedCharSequence m_13714_(String text, Style style) {
        return new FormattedCharSequence() {
            @Override
            public String text() {
                return text;
            }

            @Override
            public Style style() {
                return style;
            }

            @Override
            public String toString() {
                return text;
            }
        };
    }
}
