/*
 * Declares the translatable texts used in ability descriptions and ability messages. Each
 * Component is built from the string that registerName returns, so registering the default English
 * text and creating the component happen in the same static initialiser step. The trailing String
 * constants are bare keys that this class never passes through registerName.
 */
package com.garrezo.akumalib.init;

import com.garrezo.akumalib.AkumaLibMod;

import net.minecraft.network.chat.Component;

import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class AkumaI18n
{
    /**
     * Evaluated once at class load, so each component keeps whatever key registerName returned at
     * that moment. Renaming a key here changes what every existing user of the constant looks up.
     */
    public static final Component ABILITY_DESCRIPTION_STAT_NAME_EXPLOSION = Component.m_237115_(
            AkumaLibMod.REGISTRY.registerName(ModRegistry.I18nCategory.ABILITY, "stat.name.explosion", "Explosion"));
    public static final Component ABILITY_DESCRIPTION_STAT_NAME_SIZE = Component.m_237115_(
            AkumaLibMod.REGISTRY.registerName(ModRegistry.I18nCategory.ABILITY, "stat.name.size", "Size"));
    public static final Component ABILITY_DESCRIPTION_STAT_NAME_POWER = Component.m_237115_(
            AkumaLibMod.REGISTRY.registerName(ModRegistry.I18nCategory.ABILITY, "stat.name.power", "Power"));
    public static final Component ABILITY_DESCRIPTION_STAT_NAME_ZONE_RADIUS = Component.m_237115_(
            AkumaLibMod.REGISTRY.registerName(ModRegistry.I18nCategory.ABILITY, "stat.name.zone_radius", "Zone Radius (blocks)"));
    public static final Component ABILITY_DESCRIPTION_STAT_NAME_EFFECT_PULSE = Component.m_237115_(
            AkumaLibMod.REGISTRY.registerName(ModRegistry.I18nCategory.ABILITY, "stat.name.effect_pulse", "Effect Pulse (s)"));
    public static final Component ABILITY_DESCRIPTION_STAT_NAME_SOURCE = Component.m_237115_(
            AkumaLibMod.REGISTRY.registerName(ModRegistry.I18nCategory.ABILITY, "stat.name.source", "Source"));
    public static final Component ABILITY_DESCRIPTION_STAT_NAME_PIERCES = Component.m_237115_(
            AkumaLibMod.REGISTRY.registerName(ModRegistry.I18nCategory.ABILITY, "stat.name.pierces", "Pierces"));
    public static final Component ABILITY_DESCRIPTION_STAT_NAME_HAKI_COST = Component.m_237115_(
            AkumaLibMod.REGISTRY.registerName(ModRegistry.I18nCategory.ABILITY, "stat.name.haki_cost", "Haki Cost"));
    /**
     * Same pattern as the stat names, but the key has no stat.name part, so it is grouped apart
     * from them.
     */
    public static final Component ABILITY_DESCRIPTION_HAKI_MASTERY = Component.m_237115_(
            AkumaLibMod.REGISTRY.registerName(ModRegistry.I18nCategory.ABILITY, "haki_mastery", "Needs Armament Haki mastery"));

    /**
     * These keys are written out in full with the akumalib.ability prefix rather than going
     * through registerName, so no default text for them is registered by this class.
     */
    public static final String HAKI_COST_PER_SECOND = "akumalib.ability.haki_cost_per_second";
    public static final String MESSAGE_GROUND_ONLY = "akumalib.ability.ground_only";
    public static final String MESSAGE_MISSING_MATERIALS = "akumalib.ability.missing_materials";
    public static final String MESSAGE_SILENCED = "akumalib.ability.silenced";
    public static final String MESSAGE_HAKI_EXHAUSTED = "akumalib.ability.haki_exhausted";
}
