// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font: no glyphs; every character is 6 pixels wide and lines are 9 high, so width, cutting and wrapping still compute.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Advance of every character, in pixels. */
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;

    /** width of a string */
    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** width of a text */
    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    /** plainSubstrByWidth: the longest start of the text that fits. */
    public String m_92834_(String text, int maxWidth) {
        return m_92837_(text, maxWidth, false);
    }

    /** plainSubstrByWidth: the longest start (or end, when tail) of the text that fits. */
    public String m_92837_(String text, int maxWidth, boolean tail) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        int count = text.codePointCount(0, text.length());
        if (count <= chars) return text;
        return tail ? text.substring(text.offsetByCodePoints(0, count - chars))
                : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** split: word-wraps the text to lines no wider than maxWidth (a single long word is cut). */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String line : wrap(text.getString(), maxWidth)) lines.add(sequence(line));
        return lines;
    }

    static List<String> wrap(String text, int maxWidth) {
        int chars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<String> out = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > chars) {
                    if (line.length() > 0) {
                        out.add(line.toString());
                        line.setLength(0);
                    }
                    out.add(word.substring(0, chars));
                    word = word.substring(chars);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > chars) {
                    out.add(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            out.add(line.toString());
        }
        return out;
    }

    static FormattedCharSequence sequence(String line) {
        return FormattedCharSequence.m_13714_(line, net.minecraft.network.chat.Style.f_131099_);
    }
}
