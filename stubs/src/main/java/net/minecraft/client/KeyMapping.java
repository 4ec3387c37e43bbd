// Stand-in for Minecraft 1.20.1's KeyMapping: a named key binding that keeps whether it is held down.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final String category;
    private boolean isDown;
    private int clickCount;
    private static final java.util.Map<String, KeyMapping> ALL = new java.util.LinkedHashMap<>();
    private static final java.util.Map<Integer, KeyMapping> BY_KEY = new java.util.HashMap<>();

    public KeyMapping(String name, int defaultKey, String category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
        ALL.put(name, this);
        BY_KEY.put(defaultKey, this);
    }

    /** Forge's constructor with a conflict context and input type. */
    public KeyMapping(String name, net.minecraftforge.client.settings.IKeyConflictContext context,
            com.mojang.blaze3d.platform.InputConstants.Type type, int key, String category) {
        this(name, key, category);
    }

    /** resetMapping: rebuilds the key-to-mapping table from every mapping's key. */
    public static void m_90854_() {
        BY_KEY.clear();
        for (KeyMapping mapping : ALL.values()) BY_KEY.put(mapping.defaultKey, mapping);
    }

    /** consumeClick: takes one queued press, if any. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** isDown */
    public boolean m_90857_() {
        return this.isDown;
    }

    /** setDown */
    public void m_7249_(boolean down) {
        if (down && !this.isDown) clickCount++;
        this.isDown = down;
    }
}
