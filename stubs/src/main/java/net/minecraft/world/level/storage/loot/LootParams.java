// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootParams: level, luck and the context parameters given for a loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/**
 * Holds a level, luck and a copied parameter map, checked against a parameter set only at build
 * time.
 */
public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = Map.copyOf(params);
        this.luck = luck;
    }

    /** getLevel() */
    public ServerLevel m_287258_() { return level; }

    /** hasParam */
    public boolean m_287281_(LootContextParam<?> param) { return params.containsKey(param); }

    /** getParameter */
    @SuppressWarnings("unchecked")
    public <T> T m_287261_(LootContextParam<T> param) {
        Object v = params.get(param);
        if (v == null) throw new NoSuchElementException(param.toString());
        return (T) v;
    }

    /** getParamOrNull */
    @SuppressWarnings("unchecked")
    @Nullable public <T> T m_287159_(LootContextParam<T> param) { return (T) params.get(param); }

    /** getLuck() */
    public float m_287214_() { return luck; }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** getLevel() */
        public ServerLevel m_287258_() { return level; }

        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        /** withOptionalParameter */
        public <T> Builder m_287289_(LootContextParam<T> param, @Nullable T value) {
            if (value == null) params.remove(param); else params.put(param, value);
            return this;
        }

        /** getParameter */
        @SuppressWarnings("unchecked")
        public <T> T m_287251_(LootContextParam<T> param) {
            Object v = params.get(param);
            if (v == null) throw new IllegalArgumentException("No parameter " + param);
            return (T) v;
        }

        /** getOptionalParameter */
        @SuppressWarnings("unchecked")
        @Nullable public <T> T m_287159_(LootContextParam<T> param) { return (T) params.get(param); }

        /** withLuck */
        public Builder m_287239_(float luck) {
            this.luck = luck;
            return this;
        }

        /** create(paramSet): fails if a required parameter is missing. */
        public LootParams m_287235_(LootContextParamSet set) {
            // Only missing required parameters fail; the game also rejects parameters the set does
            // not allow, and lists every missing one at once.
            for (LootContextParam<?> p : set.m_81394_()) {
                if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameters: " + p);
            }
            return new LootParams(level, params, luck);
        }
    }
}
