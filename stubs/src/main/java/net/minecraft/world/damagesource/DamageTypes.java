// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageTypes: keys of the vanilla damage types the callers name.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    /** IN_WALL (suffocating inside blocks) */
    ResourceKey<DamageType> f_268612_ = key("in_wall");
    /** FALL (SRG id a guess) */
    ResourceKey<DamageType> f_268671_ = key("fall");
    /** MOB_ATTACK */
    ResourceKey<DamageType> f_268464_ = key("mob_attack");
    /** PLAYER_ATTACK */
    ResourceKey<DamageType> f_268566_ = key("player_attack");
    /** MOB_ATTACK_NO_AGGRO */
    ResourceKey<DamageType> f_268513_ = key("mob_attack_no_aggro");
    /** FELL_OUT_OF_WORLD (the caller's comment names it) */
    ResourceKey<DamageType> f_268468_ = key("out_of_world");
    /** GENERIC_KILL (id assumed) */
    ResourceKey<DamageType> f_286979_ = key("generic_kill");
    /** STARVE (id assumed) */
    ResourceKey<DamageType> f_268724_ = key("starve");
    /** MAGIC (id assumed) */
    ResourceKey<DamageType> f_268441_ = key("magic");
    /** DROWN (id assumed) */
    ResourceKey<DamageType> f_268722_ = key("drown");
    /** WITHER (id assumed) */
    ResourceKey<DamageType> f_268493_ = key("wither");
    /** GENERIC (id assumed) */
    ResourceKey<DamageType> f_268515_ = key("generic");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }
}
