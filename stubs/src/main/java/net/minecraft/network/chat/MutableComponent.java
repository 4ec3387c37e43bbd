// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent: a literal text or a translation key with arguments, plus style.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.f_131099_;
    private final java.util.List<Component> siblings = new java.util.ArrayList<>();

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args);
    }

    /** The translation key, or null for a literal. */
    public String key() {
        return key;
    }

    /** The translation arguments (empty for a literal). */
    public Object[] args() {
        return args;
    }

    @Override
    public ComponentContents m_214077_() {
        if (key != null) return new net.minecraft.network.chat.contents.TranslatableContents(key, args);
        return new ComponentContents() {
            @Override
            public <T> java.util.Optional<T> m_213724_(FormattedText.ContentConsumer<T> consumer) {
                return consumer.m_130809_(text);
            }
        };
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append(String): appends a literal */
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    /** getSiblings */
    public java.util.List<Component> m_7360_() {
        return siblings;
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        this.style = style.m_131157_(format);
        return this;
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args.clone());
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** The literal text, or the translation key (no language is loaded, so keys stay keys). */
    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key != null ? key : text);
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(m.text, text) && Objects.equals(m.key, key)
                && Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style);
    }

    @Override
    public String toString() {
        return key != null ? "translation{key='" + key + "', args=" + Arrays.toString(args) + "}" : "literal{" + text + "}";
    }
    /** setStyle(style) */
    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    /** withStyle(UnaryOperator): restyles this component */
    public MutableComponent m_130938_(java.util.function.UnaryOperator<Style> change) {
        this.style = change.apply(style);
        return this;
    }

    /** create(contents): a component whose own text the contents give each time it is read */
    public static MutableComponent m_237204_(ComponentContents contents) {
        return new MutableComponent("", null, new Object[0]) {
            @Override
            public String getString() {
                StringBuilder out = new StringBuilder();
                contents.m_213724_(part -> {
                    out.append(part);
                    return java.util.Optional.empty();
                });
                for (Component sibling : m_7360_()) out.append(sibling.getString());
                return out.toString();
            }
        };
    }

    /** visit(consumer, style): hands the whole text over in this component's style */
    public <T> java.util.Optional<T> m_7451_(FormattedText.StyledContentConsumer<T> consumer, Style parent) {
        return consumer.m_7164_(style, getString());
    }

    /** visit(consumer): hands the whole text over */
    public <T> java.util.Optional<T> m_5651_(FormattedText.ContentConsumer<T> consumer) {
        return consumer.m_130809_(getString());
    }
}
