// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.TagParser: parses SNBT text ({a:1b,b:"x",c:[1,2],d:[I;1,2]}) into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;

public class TagParser {
    private static final SimpleCommandExceptionType ERROR = new SimpleCommandExceptionType(new LiteralMessage("Invalid NBT"));

    private final String text;
    private int cursor;

    private TagParser(String text) {
        this.text = text;
    }

    /** parseTag: the text must be one compound */
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        CompoundTag tag = p.compound();
        p.skip();
        if (p.cursor != text.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private CommandSyntaxException error(String what) {
        return new CommandSyntaxException(ERROR, new LiteralMessage(what + " at position " + cursor + ": " + text), text, cursor);
    }

    private void skip() {
        while (cursor < text.length() && Character.isWhitespace(text.charAt(cursor))) cursor++;
    }

    private boolean peek(char c) {
        skip();
        return cursor < text.length() && text.charAt(cursor) == c;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!peek(c)) throw error("Expected '" + c + "'");
        cursor++;
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (peek('}')) {
            cursor++;
            return tag;
        }
        do {
            skip();
            String key = string();
            // A trailing comma ({a:1,}) ends here with Expected key, and [1,] fails with Expected
            // value; Minecraft's parser accepts both.
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, value());
        } while (comma());
        expect('}');
        return tag;
    }

    private boolean comma() {
        if (peek(',')) {
            cursor++;
            return true;
        }
        return false;
    }

    private Tag value() throws CommandSyntaxException {
        skip();
        if (peek('{')) return compound();
        if (peek('[')) return list();
        if (peek('"') || peek('\'')) return StringTag.m_129297_(string());
        return scalar(string());
    }

    private Tag list() throws CommandSyntaxException {
        expect('[');
        if (cursor + 1 < text.length() && text.charAt(cursor + 1) == ';' && "BIL".indexOf(text.charAt(cursor)) >= 0) {
            char kind = text.charAt(cursor);
            cursor += 2;
            List<Number> values = new ArrayList<>();
            if (!peek(']')) {
                do {
                    skip();
                    // Any number is taken and narrowed, so [B;300] gives 44; Minecraft wants each
                    // element in the array's own type, such as 1b for B;.
                    Tag t = scalar(string());
                    if (!(t instanceof NumericTag n)) throw error("Expected a number in the array");
                    values.add(n.m_8103_());
                } while (comma());
            }
            expect(']');
            return switch (kind) {
                case 'B' -> {
                    byte[] a = new byte[values.size()];
                    for (int i = 0; i < a.length; i++) a[i] = values.get(i).byteValue();
                    yield new ByteArrayTag(a);
                }
                case 'I' -> new IntArrayTag(values.stream().mapToInt(Number::intValue).toArray());
                default -> new LongArrayTag(values.stream().mapToLong(Number::longValue).toArray());
            };
        }
        ListTag list = new ListTag();
        if (!peek(']')) {
            do {
                Tag t = value();
                try {
                    list.add(t);
                } catch (UnsupportedOperationException e) {
                    throw error("Can't insert a different tag type into the list");
                }
            } while (comma());
        }
        expect(']');
        return list;
    }

    private String string() throws CommandSyntaxException {
        skip();
        if (cursor < text.length() && (text.charAt(cursor) == '"' || text.charAt(cursor) == '\'')) {
            char quote = text.charAt(cursor++);
            StringBuilder b = new StringBuilder();
            while (cursor < text.length()) {
                char c = text.charAt(cursor++);
                // Any escaped character is kept; Minecraft allows escaping only a backslash or the
                // quote.
                if (c == '\\' && cursor < text.length()) {
                    b.append(text.charAt(cursor++));
                } else if (c == quote) {
                    return b.toString();
                } else {
                    b.append(c);
                }
            }
            throw error("Unclosed quoted string");
        }
        int start = cursor;
        while (cursor < text.length()) {
            char c = text.charAt(cursor);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+') cursor++;
            else break;
        }
        return text.substring(start, cursor);
    }

    private Tag scalar(String s) throws CommandSyntaxException {
        if (s.isEmpty()) throw error("Expected value");
        // Case-sensitive; Minecraft also accepts TRUE or False.
        if (s.equals("true")) return ByteTag.m_128266_((byte) 1);
        if (s.equals("false")) return ByteTag.m_128266_((byte) 0);
        // Java parsers decide here, so 07b, 007, 1e5, NaNf and Infinityd become numbers, where
        // Minecraft's stricter patterns keep them as strings.
        try {
            char last = Character.toLowerCase(s.charAt(s.length() - 1));
            String body = s.substring(0, s.length() - 1);
            switch (last) {
                case 'b': return ByteTag.m_128266_(Byte.parseByte(body));
                case 's': return ShortTag.m_129258_(Short.parseShort(body));
                case 'l': return LongTag.m_128882_(Long.parseLong(body));
                case 'f': return FloatTag.m_128566_(Float.parseFloat(body));
                case 'd': return DoubleTag.m_128500_(Double.parseDouble(body));
                default:
                    if (s.matches("[-+]?\\d+")) return IntTag.m_128679_(Integer.parseInt(s));
                    if (s.matches("[-+]?(\\d+\\.\\d*|\\.\\d+|\\d+)([eE][-+]?\\d+)?")) return DoubleTag.m_128500_(Double.parseDouble(s));
            }
        } catch (NumberFormatException ignored) {
            // not a number: falls through to a string
        }
        return StringTag.m_129297_(s);
    }
}
