// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageTypes: keys of the vanilla damage types the callers name.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    /** IN_WALL (suffocating inside blocks) */
    ResourceKey<DamageType> f_268612_ = key("in_wall");
    /** MOB_ATTACK */
    ResourceKey<DamageType> f_268464_ = key("mob_attack");
    /** PLAYER_ATTACK */
    ResourceKey<DamageType> f_268566_ = key("player_attack");
    /** MOB_ATTACK_NO_AGGRO */
    ResourceKey<DamageType> f_268513_ = key("mob_attack_no_aggro");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }
}
