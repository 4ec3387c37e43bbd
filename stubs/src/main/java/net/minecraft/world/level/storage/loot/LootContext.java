// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootContext: the params, random and table resolver of one loot roll.
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final LootDataResolver lootDataResolver;
    @Nullable private net.minecraft.resources.ResourceLocation queriedLootTableId;

    public LootContext(LootParams params, RandomSource random, LootDataResolver lootDataResolver) {
        this.params = params;
        this.random = random;
        this.lootDataResolver = lootDataResolver;
    }

    /** Forge's: the id of the table rolled, set once (a table rolled inside another keeps the first's). */
    public void setQueriedLootTableId(@Nullable net.minecraft.resources.ResourceLocation queriedLootTableId) {
        if (this.queriedLootTableId == null) this.queriedLootTableId = queriedLootTableId;
    }

    /** Forge's: the id of the table rolled, null for a table that has none. */
    @Nullable public net.minecraft.resources.ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }

    /** getResolver() */
    public LootDataResolver m_278643_() { return lootDataResolver; }

    /** getRandom() */
    public RandomSource m_230907_() { return random; }

    /** getLuck() */
    public float m_78945_() { return params.m_287214_(); }

    /** getLevel() */
    public ServerLevel m_78952_() { return params.m_287258_(); }

    /** hasParam */
    public boolean m_78936_(LootContextParam<?> param) { return params.m_287281_(param); }

    /** getParamOrNull */
    @Nullable public <T> T m_78953_(LootContextParam<T> param) { return params.m_287159_(param); }

    public static class Builder {
        private final LootParams params;
        @Nullable private RandomSource random;

        public Builder(LootParams params) {
            this.params = params;
        }

        /** withOptionalRandomSeed */
        public Builder m_287286_(long seed) {
            if (seed != 0L) this.random = RandomSource.m_216335_(seed);
            return this;
        }

        /** create(sequence): resolver is the level's server loot data. */
        public LootContext m_287259_(@Nullable net.minecraft.resources.ResourceLocation sequence) {
            ServerLevel level = params.m_287258_();
            RandomSource r = random != null ? random : level.m_213780_();
            LootDataResolver resolver = level.m_7654_() != null ? level.m_7654_().m_278653_() : id -> LootTable.f_79105_;
            return new LootContext(params, r, resolver);
        }
    }
}
