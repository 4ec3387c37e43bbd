// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.ComponentContents: the own text of a component, handed to visitors.
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    /** visit(consumer, style) */
    default <T> Optional<T> m_213874_(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        return Optional.empty();
    }

    /** visit(consumer) */
    default <T> Optional<T> m_213724_(FormattedText.ContentConsumer<T> consumer) {
        return Optional.empty();
    }
}
