// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.language.LanguageManager: keeps the code of the selected language.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    /** getSelected */
    public String m_264236_() {
        return selected;
    }

    /** setSelected */
    public void m_264110_(String code) {
        this.selected = code;
    }
}
