/*
 * Decides, once per frame per entity, whether an entity has no render features to draw, based on
 * the local viewer and the entity's capabilities. A render-tick handler advances a frame counter,
 * clears the cache and records whether the viewer has a continuous Kenbunshoku aura.
 * nothingToDraw() then caches the result of isIdle() for the last entity asked, until the same
 * frame's counter changes. When the config flag is off, it always answers false.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.config.BaseModClientFixes;
import com.garrezo.akumalib.mixins.AbilityDataBaseAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Tells whether an entity's render layers have nothing to draw this frame.
 * <p>
 * An entity counts as idle only when the viewer has no continuous Kenbunshoku aura, and the entity
 * has no active effects, no equipped abilities, no active morphs and no race with render features.
 * The answer is cached for the last entity asked within the current frame.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class IdleLayers {

    /**
     * Bumped at the start of each render tick; the single-entry cache is valid only for the
     * current value.
     */
    private static long frame;
    private static boolean viewerAura;

    private static LivingEntity lastEntity;
    /**
     * -1 never equals the counter, so the first call always computes a result.
     */
    private static long lastFrame = -1;
    private static boolean lastIdle;

    private IdleLayers() {
    }

    @SubscribeEvent
    public static void onFrame(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        frame++;
        // Clearing the entity here also invalidates the cache when the same entity is asked for on
        // the next frame.
        lastEntity = null;

        Minecraft mcLocal = Minecraft.m_91087_();
        LocalPlayer viewer = mcLocal.f_91074_;
        // Reset before the early return, so a missing viewer or a disabled flag never leaves a
        // stale aura from an earlier frame.
        viewerAura = false;
        if (viewer == null || !BaseModClientFixes.idleLayers) {
            return;
        }

        IAbilityData data = AbilityCapability.get(viewer).orElse(null);
        if (data != null) {
            KenbunshokuHakiAuraAbility aura = data.getEquippedAbility(KenbunshokuHakiAuraAbility.INSTANCE.get());
            viewerAura = aura != null && aura.isContinuous();
        }
    }

    public static boolean nothingToDraw(LivingEntity entity) {
        // False means callers draw as usual, so turning the flag off skips all checks.
        if (!BaseModClientFixes.idleLayers) {
            return false;
        }
        if (entity == lastEntity && frame == lastFrame) {
            return lastIdle;
        }

        lastEntity = entity;
        lastFrame = frame;
        lastIdle = isIdle(entity);
        return lastIdle;
    }

    /**
     * The checks are ordered so the cheap viewer flag and the effect map come before the
     * capability lookups; any single hit means there is something to draw.
     */
    private static boolean isIdle(LivingEntity entity) {
        if (viewerAura) {
            return false;
        }
        if (!entity.m_21221_().isEmpty()) {
            return false;
        }

        IAbilityData data = AbilityCapability.get(entity).orElse(null);
        if (data != null) {
            // When the accessor is available, any non-null raw slot counts; otherwise this falls
            // back to the equipped-ability count.
            if (data instanceof AbilityDataBaseAccessor accessor) {
                for (IAbility slot : accessor.akumalib$slots()) {
                    if (slot != null) {
                        return false;
                    }
                }
            } else if (data.countEquippedAbilities() > 0) {
                return false;
            }
        }

        IDevilFruit fruit = DevilFruitCapability.get(entity).orElse(null);
        if (fruit != null && !fruit.getActiveMorphs().isEmpty()) {
            return false;
        }

        IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
        if (stats != null) {
            Race race = stats.getRace().orElse(null);
            // A race with render features always counts as having something to draw, even when
            // nothing else is active.
            if (race != null && race.hasRenderFeatures()) {
                return false;
            }
        }

        return true;
    }
}
