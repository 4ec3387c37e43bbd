// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.critereon.MinMaxBounds: optional lower/upper bounds read from JSON.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import net.minecraft.util.GsonHelper;

public abstract class MinMaxBounds<T extends Number> {
    protected final T min;
    protected final T max;

    protected MinMaxBounds(T min, T max) {
        this.min = min;
        this.max = max;
    }

    /** isAny */
    public boolean m_55327_() {
        return min == null && max == null;
    }

    /** serializeToJson: null for any, a number for an exact value, else {min, max} */
    public JsonElement m_55328_() {
        if (m_55327_()) return JsonNull.INSTANCE;
        if (min != null && min.equals(max)) return new JsonPrimitive(min);
        JsonObject o = new JsonObject();
        if (min != null) o.addProperty("min", min);
        if (max != null) o.addProperty("max", max);
        return o;
    }

    public static class Ints extends MinMaxBounds<Integer> {
        /** ANY */
        public static final Ints f_55364_ = new Ints(null, null);

        private Ints(Integer min, Integer max) {
            super(min, max);
        }

        /** exactly */
        public static Ints m_55371_(int value) {
            return new Ints(value, value);
        }

        /** fromJson: a missing or null element is ANY */
        public static Ints m_55373_(JsonElement json) {
            if (json == null || json.isJsonNull()) return f_55364_;
            if (json.isJsonPrimitive()) return m_55371_(GsonHelper.m_13927_(wrap(json), "value"));
            JsonObject o = GsonHelper.m_13918_(json, "value");
            Integer min = o.has("min") && !o.get("min").isJsonNull() ? GsonHelper.m_13927_(o, "min") : null;
            Integer max = o.has("max") && !o.get("max").isJsonNull() ? GsonHelper.m_13927_(o, "max") : null;
            return new Ints(min, max);
        }

        private static JsonObject wrap(JsonElement e) {
            JsonObject o = new JsonObject();
            o.add("value", e);
            return o;
        }

        /** matches */
        public boolean m_55390_(int value) {
            return (min == null || min <= value) && (max == null || value <= max);
        }
    }
}
