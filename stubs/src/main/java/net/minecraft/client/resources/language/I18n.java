// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.language.I18n: looks keys up in a language map the host can fill; unknown keys come back as the key itself.
package net.minecraft.client.resources.language;

import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class I18n {
    private static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    private I18n() {}

    /** Replaces the language map (host side). */
    public static void setLanguage(Map<String, String> translations) {
        LANGUAGE.clear();
        LANGUAGE.putAll(translations);
    }

    /** get: the translation (or the key) formatted with the arguments. */
    public static String m_118938_(String key, Object... args) {
        String pattern = LANGUAGE.getOrDefault(key, key);
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }

    /** exists */
    public static boolean m_118936_(String key) {
        return LANGUAGE.containsKey(key);
    }
}
