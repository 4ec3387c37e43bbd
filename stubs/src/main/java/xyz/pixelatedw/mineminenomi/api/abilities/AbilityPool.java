// Stand-in for the base mod's AbilityPool: a group of abilities sharing one use, with named flags.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class AbilityPool {
    private final Map<String, Object> flags = new HashMap<>();

    public AbilityPool addFlag(String key, Object value) {
        this.flags.put(key, value);
        return this;
    }

    /** The flag's value, or the fallback's when the flag was never set. */
    @SuppressWarnings("unchecked")
    public <T> T getFlagValue(String key, Supplier<T> fallback) {
        return this.flags.containsKey(key) ? (T) this.flags.get(key) : fallback.get();
    }
}
