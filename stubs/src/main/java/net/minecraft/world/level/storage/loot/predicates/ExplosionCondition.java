// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.predicates.ExplosionCondition: "minecraft:survives_explosion",
// passes with a chance of one over the explosion's radius when the roll has one, always otherwise.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class ExplosionCondition implements LootItemCondition {
    @Override
    public boolean test(LootContext context) {
        Float radius = context.m_78953_(LootContextParams.f_81464_);
        return radius == null || context.m_230907_().m_188501_() <= 1.0F / radius;
    }
}
