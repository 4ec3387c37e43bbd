// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component: literal or translatable text (keys kept as keys), with JSON (de)serialization.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.Message;
import net.minecraft.ChatFormatting;

public interface Component extends Message, FormattedText {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }

    /** getStyle */
    Style m_7383_();

    /** copy: a mutable copy of this text */
    MutableComponent m_6881_();

    /** getContents: the component's own text (translatable components give their key and arguments) */
    default ComponentContents m_214077_() {
        // The game declares getContents abstract; here a default gives contents that visit
        // nothing.
        return new ComponentContents() {
        };
    }

    /** JSON form of components, as sent over the network. */
    class Serializer {
        private Serializer() {
        }

        /** toJson */
        public static String m_130703_(Component c) {
            return toTree(c).toString();
        }

        /** fromJson, from a JSON tree */
        public static MutableComponent m_130691_(JsonElement json) {
            return json == null ? null : fromTree(json);
        }

        /** fromJson */
        public static MutableComponent m_130701_(String json) {
            return json == null ? null : fromTree(JsonParser.parseString(json));
        }

        /**
         * Unlike the game's serializer, this writes no siblings ("extra") and no click event, so
         * both are lost when a text goes through JSON and back.
         */
        static JsonElement toTree(Component c) {
            MutableComponent m = c instanceof MutableComponent mc ? mc : c.m_6881_();
            JsonObject o = new JsonObject();
            if (m.key() != null) {
                o.addProperty("translate", m.key());
                if (m.args().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args()) {
                        if (a instanceof Component ac) with.add(toTree(ac));
                        else if (a instanceof Number n) with.add(new JsonPrimitive(n));
                        else if (a instanceof Boolean b) with.add(new JsonPrimitive(b));
                        else with.add(new JsonPrimitive(String.valueOf(a)));
                    }
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", m.getString());
            }
            Style s = m.m_7383_();
            if (s.color() != null) o.addProperty("color", s.color().name().toLowerCase(java.util.Locale.ROOT));
            for (ChatFormatting f : s.formats()) o.addProperty(f.name().toLowerCase(java.util.Locale.ROOT), true);
            return o;
        }

        private static Number number(java.math.BigDecimal d) {
            try {
                long l = d.longValueExact();
                return l == (int) l ? (Number) (int) l : (Number) l;
            } catch (ArithmeticException e) {
                return d.doubleValue();
            }
        }

        static MutableComponent fromTree(JsonElement e) {
            if (e.isJsonPrimitive()) return MutableComponent.literal(e.getAsString());
            // A JSON array throws here, since this stub expects an object; the game builds a text
            // from an array's elements.
            JsonObject o = e.getAsJsonObject();
            MutableComponent m;
            if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement a = with.get(i);
                    if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber()) args[i] = number(a.getAsBigDecimal());
                    else if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isBoolean()) args[i] = a.getAsBoolean();
                    else if (a.isJsonPrimitive()) args[i] = a.getAsString();
                    else args[i] = fromTree(a);
                }
                m = MutableComponent.translatable(o.get("translate").getAsString(), args);
            } else {
                m = MutableComponent.literal(o.has("text") ? o.get("text").getAsString() : "");
            }
            if (o.has("color")) m.m_130940_(ChatFormatting.valueOf(o.get("color").getAsString().toUpperCase(java.util.Locale.ROOT)));
            for (ChatFormatting f : ChatFormatting.values()) {
                String name = f.name().toLowerCase(java.util.Locale.ROOT);
                if (!f.m_126761_() && o.has(name) && o.get(name).getAsBoolean()) m.m_130940_(f);
            }
            return m;
        }
    }
}
