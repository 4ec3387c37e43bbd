/*
 * Scans the renderer map reached through Minecraft.m_91087_() and keeps each LivingEntityRenderer
 * whose m_7200_() result is a HumanoidModel, keyed by entity type.
 */
package com.garrezo.akumalib.client.race;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;

/**
 * Collects the currently registered living-entity renderers whose model is a humanoid model,
 * keyed by entity type.
 */
public final class NpcRaceRenderers {

    private NpcRaceRenderers() {}

    /**
     * Returns a new map on each call, which is empty when nothing matches. The LinkedHashMap keeps
     * the source map's iteration order. The raw LivingEntityRenderer type lets renderers for every
     * entity type share one value type.
     */
    @SuppressWarnings("rawtypes")
    public static Map<EntityType<?>, LivingEntityRenderer> humanoids() {
        Map<EntityType<?>, LivingEntityRenderer> out = new LinkedHashMap<>();
        for (Map.Entry<EntityType<?>, EntityRenderer<?>> e
                : Minecraft.m_91087_().m_91290_().f_114362_.entrySet()) {
            if (e.getValue() instanceof LivingEntityRenderer lr && lr.m_7200_() instanceof HumanoidModel<?>) {
                out.put(e.getKey(), lr);
            }
        }
        return out;
    }
}
