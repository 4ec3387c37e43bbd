// Stand-in for Minecraft 1.20.1's net.minecraft.tags.DamageTypeTags: the damage-type tag keys the callers use.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {
    }

    /** BYPASSES_INVULNERABILITY */
    public static final TagKey<DamageType> f_268738_ = bind("bypasses_invulnerability");
    /** IS_EXPLOSION */
    public static final TagKey<DamageType> f_268415_ = bind("is_explosion");
    /** IS_PROJECTILE */
    public static final TagKey<DamageType> f_268524_ = bind("is_projectile");
    /** IS_LIGHTNING */
    public static final TagKey<DamageType> f_268725_ = bind("is_lightning");
    /** IS_FIRE */
    public static final TagKey<DamageType> f_268745_ = bind("is_fire");

    private static TagKey<DamageType> bind(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
