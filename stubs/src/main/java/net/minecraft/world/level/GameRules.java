// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.GameRules: boolean/int rule values by key, defaults as in vanilla for the rules used.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/**
 * Only three rule keys are declared here, and each value is made on its first read, not all at
 * once when the rules are built as in the game.
 */
public class GameRules {
    /** Key of a game rule: its id and default value. */
    public static final class Key<T extends Value<T>> {
        private final String id;
        private final java.util.function.Supplier<T> factory;

        Key(String id, java.util.function.Supplier<T> factory) {
            this.id = id;
            this.factory = factory;
        }

        public String m_46328_() { return id; }

        @Override public String toString() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) { this.value = value; }

        public boolean m_46223_() { return value; }

        /**
         * The server argument is ignored, so no change callback runs as it does in the game.
         */
        public void m_46246_(boolean value, @javax.annotation.Nullable net.minecraft.server.MinecraftServer server) { this.value = value; }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        public IntegerValue(int value) { this.value = value; }

        public int m_46288_() { return value; }

        public void set(int value) { this.value = value; }
    }

    private static <T extends Value<T>> Key<T> register(String id, java.util.function.Supplier<T> factory) {
        return new Key<>(id, factory);
    }

    /** doMobSpawning */
    public static final Key<BooleanValue> f_46134_ = register("doMobSpawning", () -> new BooleanValue(true));
    /** mobGriefing */
    public static final Key<BooleanValue> f_46132_ = register("mobGriefing", () -> new BooleanValue(true));
    /** keepInventory */
    public static final Key<BooleanValue> f_46133_ = register("keepInventory", () -> new BooleanValue(false));

    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    /** getRule(key) */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) values.computeIfAbsent(key, k -> ((Key<T>) k).factory.get());
    }

    /** getBoolean(key) */
    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    /** getInt(key) */
    public int m_46215_(Key<IntegerValue> key) {
        return m_46170_(key).m_46288_();
    }
}
