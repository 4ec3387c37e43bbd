// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.contents.TranslatableContents: the key and arguments of a translatable text.
package net.minecraft.network.chat.contents;

import java.util.Optional;

import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    /** getKey */
    public String m_237508_() {
        return key;
    }

    /** getArgs */
    public Object[] m_237523_() {
        return args;
    }

    /** visit: keys are kept as keys, so the key is the text. */
    @Override
    public <T> Optional<T> m_213724_(FormattedText.ContentConsumer<T> consumer) {
        return consumer.m_130809_(key);
    }
}
