// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.ComponentUtils: joins texts into one list text.
package net.minecraft.network.chat;

import java.util.Collection;
import java.util.function.Function;

public final class ComponentUtils {
    private ComponentUtils() {
    }

    /** formatList(texts, separator) */
    public static MutableComponent m_178433_(Collection<? extends Component> texts, Component separator) {
        MutableComponent out = Component.m_237119_();
        boolean first = true;
        for (Component text : texts) {
            if (!first) out.m_7220_(separator);
            out.m_7220_(text);
            first = false;
        }
        return out;
    }

    /** formatList(values, toText), separated by ", " */
    public static <T> MutableComponent m_178440_(Collection<? extends T> values, Function<T, Component> toText) {
        // The game's default separator is gray; this one has no style.
        return m_178433_(values.stream().map(toText).toList(), Component.m_237113_(", "));
    }
}
