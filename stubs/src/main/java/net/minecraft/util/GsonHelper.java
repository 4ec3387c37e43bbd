// Stand-in for Minecraft 1.20.1's net.minecraft.util.GsonHelper: typed JSON getters that throw JsonSyntaxException on bad input.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    private static JsonElement required(JsonObject json, String key, String type) {
        if (json.has(key)) return json.get(key);
        throw new JsonSyntaxException("Missing " + key + ", expected to find a " + type);
    }

    /**
     * Messages differ from Minecraft's getType, which says "null (missing)" or "null (json)" and
     * adds an abbreviated copy of the value for arrays, objects, numbers and booleans; here a
     * number or boolean shows its value unabbreviated.
     */
    private static String typeOf(JsonElement e) {
        if (e == null || e.isJsonNull()) return "null";
        if (e.isJsonArray()) return "an array";
        if (e.isJsonObject()) return "an object";
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isNumber() ? "a number (" + p.getAsNumber() + ")" : p.isBoolean() ? "a boolean (" + p.getAsBoolean() + ")" : p.toString();
    }

    /** convertToString(element, name) */
    public static String m_13805_(JsonElement e, String name) {
        if (e != null && e.isJsonPrimitive()) return e.getAsString();
        throw new JsonSyntaxException("Expected " + name + " to be a string, was " + typeOf(e));
    }

    /** getNonNull(json, key): the element, which must be there */
    public static JsonElement m_289747_(JsonObject json, String key) {
        if (!json.has(key) || json.get(key).isJsonNull()) throw new JsonSyntaxException("Missing " + key);
        return json.get(key);
    }

    /** getAsString(json, key) */
    public static String m_13906_(JsonObject json, String key) {
        return m_13805_(required(json, key, "string"), key);
    }

    /** getAsString(json, key, fallback) */
    public static String m_13851_(JsonObject json, String key, String fallback) {
        return json.has(key) ? m_13805_(json.get(key), key) : fallback;
    }

    private static JsonPrimitive number(JsonElement e, String name) {
        // Every numeric getter reports "to be a number", whereas Minecraft names the type (Int,
        // Long, Float, Double).
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsJsonPrimitive();
        throw new JsonSyntaxException("Expected " + name + " to be a number, was " + typeOf(e));
    }

    /** getAsInt(json, key) */
    public static int m_13927_(JsonObject json, String key) {
        return number(required(json, key, "Int"), key).getAsInt();
    }

    /** getAsInt(json, key, fallback) */
    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? number(json.get(key), key).getAsInt() : fallback;
    }

    /** getAsLong(json, key, fallback) */
    public static long m_13828_(JsonObject json, String key, long fallback) {
        return json.has(key) ? number(json.get(key), key).getAsLong() : fallback;
    }

    /** getAsFloat(json, key, fallback) */
    public static float m_13820_(JsonObject json, String key, float fallback) {
        return json.has(key) ? number(json.get(key), key).getAsFloat() : fallback;
    }

    /** getAsDouble(json, key) */
    public static double m_144784_(JsonObject json, String key) {
        return number(required(json, key, "Double"), key).getAsDouble();
    }

    /** getAsDouble(json, key, fallback) */
    public static double m_144742_(JsonObject json, String key, double fallback) {
        return json.has(key) ? number(json.get(key), key).getAsDouble() : fallback;
    }

    private static boolean bool(JsonElement e, String name) {
        if (e != null && e.isJsonPrimitive()) return e.getAsBoolean();
        throw new JsonSyntaxException("Expected " + name + " to be a Boolean, was " + typeOf(e));
    }

    /** getAsBoolean(json, key) */
    public static boolean m_13912_(JsonObject json, String key) {
        return bool(required(json, key, "Boolean"), key);
    }

    /** getAsBoolean(json, key, fallback) */
    public static boolean m_13855_(JsonObject json, String key, boolean fallback) {
        return json.has(key) ? bool(json.get(key), key) : fallback;
    }

    /** convertToJsonObject(element, name) */
    public static JsonObject m_13918_(JsonElement e, String name) {
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + typeOf(e));
    }

    /** getAsJsonObject(json, key) */
    public static JsonObject m_13930_(JsonObject json, String key) {
        return m_13918_(required(json, key, "JsonObject"), key);
    }

    /** getAsJsonObject(json, key, fallback) */
    public static JsonObject m_13841_(JsonObject json, String key, JsonObject fallback) {
        return json.has(key) ? m_13918_(json.get(key), key) : fallback;
    }

    /** convertToJsonArray(element, name) */
    public static JsonArray m_13924_(JsonElement e, String name) {
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonArray, was " + typeOf(e));
    }

    /** getAsJsonArray(json, key) */
    public static JsonArray m_13933_(JsonObject json, String key) {
        return m_13924_(required(json, key, "JsonArray"), key);
    }

    /** getAsJsonArray(json, key, fallback) */
    public static JsonArray m_13832_(JsonObject json, String key, JsonArray fallback) {
        return json.has(key) ? m_13924_(json.get(key), key) : fallback;
    }
}
