// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.FormattedText: text that can be flattened to a string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
    /** Takes each styled piece of text; a present result stops the visit. */
    interface StyledContentConsumer<T> {
        /** accept */
        java.util.Optional<T> m_7164_(Style style, String text);
    }

    /** Takes each piece of text; a present result stops the visit. */
    interface ContentConsumer<T> {
        /** accept */
        java.util.Optional<T> m_130809_(String text);
    }
}
