// Stand-in for the base mod's ModRegistry: only the translation-key categories callers use.
package xyz.pixelatedw.mineminenomi.init;

public class ModRegistry {
    /** A category of translation keys; its id starts the key, e.g. "ability.modid.name". */
    public enum I18nCategory {
        ABILITY("ability");

        private final String id;

        I18nCategory(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }
    }
}
