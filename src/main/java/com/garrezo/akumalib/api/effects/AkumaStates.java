package com.garrezo.akumalib.api.effects;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.util.Result;

/**
 * States an entity can be in, as effect tags: an entity is in a state while it
 * carries an active effect of that tag.
 */
public final class AkumaStates {

    /**
     * The entity cannot be heard.
     */
    public static final TagKey<MobEffect> SILENCED = state(new ResourceLocation("akumalib", "silenced"));

    /**
     * The entity is wet.
     */
    public static final TagKey<MobEffect> SOAKED = state(new ResourceLocation("akumalib", "soaked"));

    /**
     * The entity is made of metal.
     */
    public static final TagKey<MobEffect> METAL = state(new ResourceLocation("akumalib", "metal"));

    /**
     * The entity does not rust.
     */
    public static final TagKey<MobEffect> RUSTPROOF = state(new ResourceLocation("akumalib", "rustproof"));

    /**
     * The entity is unsociable.
     */
    public static final TagKey<MobEffect> UNSOCIABLE = state(new ResourceLocation("akumalib", "unsociable"));

    private AkumaStates() {
    }

    /**
     * Creates the effect tag key of a state.
     */
    public static TagKey<MobEffect> state(ResourceLocation id) {
        // Same key format as AkumaEffectGroups.exclusive, so a state can also be declared
        // exclusive.
        return TagKey.m_203882_(Registries.f_256929_, id);
    }

    /**
     * Whether the entity carries an active effect from {@code state}.
     */
    public static boolean in(LivingEntity entity, TagKey<MobEffect> state) {
        // Any one active effect in the tag is enough; with no active effects the entity is in no
        // state.
        for (var it : entity.m_21220_()) {
            if (AkumaEffectGroups.isIn(it.m_19544_(), state))
                return true;
        }
        return false;
    }

    public static boolean silenced(LivingEntity entity) {
        return in(entity, SILENCED);
    }

    /**
     * {@link #silenced} as an ability check result.
     */
    public static Result canBeHeard(LivingEntity entity, IAbility ability) {
        // Fails with a translatable message key while any silenced effect is active.
        return silenced(entity) ? Result.fail(Component.m_237115_("akumalib.ability.silenced")) : Result.success();
    }

    public static boolean unsociable(LivingEntity entity) {
        return in(entity, UNSOCIABLE);
    }

    public static boolean metal(LivingEntity entity) {
        return in(entity, METAL);
    }

    /**
     * Metal that is not rustproof.
     */
    public static boolean rusts(LivingEntity entity) {
        // Both tags must be checked: rustproof only cancels rusting on metal.
        return in(entity, METAL) && !in(entity, RUSTPROOF);
    }

    /**
     * Applies the effect at amplifier 0, without particles or icon.
     */
    public static void hold(LivingEntity entity, MobEffect effect, int duration) {
        // Replaces or merges with an existing instance as addEffect decides; amplifier 0 and no
        // ambient, particles or icon.
        entity.m_7292_(new MobEffectInstance(effect, duration, 0, false, false, false));
    }

    /**
     * Whether the entity is in water, or carries a soaked effect.
     */
    public static boolean soaked(Entity entity) {
        // Being in water counts without any effect, so non-living entities can be soaked too.
        return entity.m_20072_() || entity instanceof LivingEntity living && in(living, SOAKED);
    }
}
