// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.providers.number.UniformGenerator: "minecraft:uniform", a number
// between its min and max (whole numbers inclusive).
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.Mth;
import net.minecraft.world.level.storage.loot.LootContext;

public class UniformGenerator implements NumberProvider {
    private final NumberProvider min;
    private final NumberProvider max;

    public UniformGenerator(NumberProvider min, NumberProvider max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public float m_142688_(LootContext context) {
        return (float) Mth.m_216263_(context.m_230907_(), min.m_142688_(context), max.m_142688_(context));
    }

    @Override
    public int m_142683_(LootContext context) {
        return Mth.m_216271_(context.m_230907_(), min.m_142683_(context), max.m_142683_(context));
    }
}
