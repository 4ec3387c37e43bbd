package com.garrezo.akumalib.compat.curios;

import com.garrezo.akumalib.mixins.client.LivingEntityRendererLayersAccessor;

import java.util.List;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.client.render.CuriosLayer;

import xyz.pixelatedw.mineminenomi.renderers.entities.mobs.OPHumanoidRenderer;

/**
 * Gives Mine Mine no Mi's humanoid NPC renderers the Curios render layer, which Curios itself does
 * not attach to them.
 */
public final class NpcBackLayers {
    private NpcBackLayers() {
    }

    /**
     * Adds a {@link CuriosLayer} to every humanoid NPC renderer that does not have one yet. Called
     * during {@link EntityRenderersEvent.AddLayers}.
     *
     * @return how many renderers were patched
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int addLayers(EntityRenderersEvent.AddLayers event) {
        int patched = 0;
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            LivingEntityRenderer<?, ?> renderer;
            try {
                // The raw cast lets any entity type be asked for; a renderer of a non-living kind
                // surfaces as ClassCastException.
                renderer = event.getRenderer((EntityType) type);
            } catch (ClassCastException e) {
                continue; // not a living-entity renderer
            }
            if (!(renderer instanceof OPHumanoidRenderer humanoid))
                continue;
            // The accessor exposes the renderer's own mutable layer list, so adding to it changes
            // that renderer directly.
            List<RenderLayer<?, ?>> layers = ((LivingEntityRendererLayersAccessor) humanoid).akumalib$layers();
            // Skipping renderers that already have a Curios layer keeps a repeated event from
            // stacking duplicate layers.
            if (layers.stream().noneMatch(CuriosLayer.class::isInstance)) {
                layers.add(new CuriosLayer(humanoid));
                patched++;
            }
        }
        return patched;
    }
}
