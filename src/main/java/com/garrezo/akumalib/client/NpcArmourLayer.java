/*
 * Each NPC renderer gets an armour layer of its own type on the mod event bus. After other mods
 * have added their layers, it walks every registered entity type, skips those NpcArmour leaves
 * alone, and keeps only the mod's humanoid renderers. In each one, the single plain armour layer
 * in the renderer's live layer list is swapped for an NpcArmourLayer that wraps it. When drawing,
 * that layer checks the client fix flag: with the fix on it uses the vanilla armour path, and with
 * it off it hands the call to the wrapped layer. Curios layers are added last, and only when
 * Curios is loaded.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.renderers.NpcArmour;
import com.garrezo.akumalib.compat.curios.NpcBackLayers;
import com.garrezo.akumalib.config.BaseModClientFixes;
import com.garrezo.akumalib.mixins.client.LivingEntityRendererLayersAccessor;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.renderers.entities.mobs.OPHumanoidRenderer;

/**
 * The armour layer of the mod's humanoid NPCs, drawn on the vanilla armour models. While the client
 * fix is off, the layer it replaced draws instead.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class NpcArmourLayer<T extends LivingEntity, M extends HumanoidModel<T>>
        extends HumanoidArmorLayer<T, M, HumanoidModel<T>> {

    /** The armour layer this one replaced, still used while the fix is off. */
    @Nullable
    private final RenderLayer<T, M> base;

    public NpcArmourLayer(RenderLayerParent<T, M> parent, @Nullable RenderLayer<T, M> base, EntityModelSet models,
                          ModelManager modelManager) {
        // Both armour models are baked once, from the event's model set, when the renderer is
        // dressed, not on every frame.
        super(parent,
                new HumanoidModel<>(models.m_171103_(ModelLayers.f_171164_)),
                new HumanoidModel<>(models.m_171103_(ModelLayers.f_171165_)),
                modelManager);
        this.base = base;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T living, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // The flag is read on every draw, so changing it switches between the two paths without
        // rebuilding any layers; a null base always takes the vanilla path.
        if (this.base != null && !BaseModClientFixes.npcArmour) {
            this.base.m_6494_(poseStack, buffer, packedLight, living, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
        } else {
            super.m_6494_(poseStack, buffer, packedLight, living, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
        }
    }

    /**
     * Replaces the armour layer of the mod's humanoid renderers, and adds the Curios layers when
     * Curios is loaded.
     *
     * The priority is lowest, so that the layers of every other mod are already added.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void dress(EntityRenderersEvent.AddLayers event) {
        // Only counted for the debug line below.
        int replaced = 0;
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (NpcArmour.isLeftAlone(type)) {
                continue;
            }
            LivingEntityRenderer<?, ?> renderer;
            try {
                // A raw cast is used because the type's generics are unknown here; a type whose
                // renderer is not a living renderer surfaces as a ClassCastException and is
                // skipped.
                renderer = event.getRenderer((EntityType) type);
            } catch (ClassCastException e) {
                continue;
            }
            // A missing renderer also fails this test, so null never reaches replace.
            if (!(renderer instanceof OPHumanoidRenderer<?, ?> humanoid)) {
                continue;
            }
            if (replace(type, humanoid, event.getEntityModels())) {
                replaced++;
            }
        }
        LogUtils.getLogger().debug("NpcArmour: {} NPC renderers wear armour on armour models", replaced);
        if (ModList.get().isLoaded("curios")) {
            LogUtils.getLogger().debug("NpcArmour: Curios drawn on {} NPC renderers",
                    NpcBackLayers.addLayers(event));
        }
    }

    /** @return {@code true} if the renderer of {@code type} is now dressed. */
    private static boolean replace(EntityType<?> type, OPHumanoidRenderer<?, ?> renderer, EntityModelSet models) {
        // The accessor yields the renderer's own list, so the set call below edits what the
        // renderer draws.
        List<RenderLayer<?, ?>> layers = ((LivingEntityRendererLayersAccessor) renderer).akumalib$layers();
        int index = -1;
        // All layers are scanned rather than stopping at the first hit, so a later second armour
        // layer still blocks the swap; for example, [cape, armour, item] gives index 1, while
        // [armour, armour] returns false at i = 1.
        for (int i = 0; i < layers.size(); i++) {
            if (!(layers.get(i) instanceof HumanoidArmorLayer)) {
                continue;
            }
            // A second armour layer, or a subclass of it, means the renderer draws armour its own way.
            if (index >= 0 || layers.get(i).getClass() != HumanoidArmorLayer.class) {
                LogUtils.getLogger().info("NpcArmour: {} draws armour of its own ({}), its layers are left as they are",
                        type, layers.get(i).getClass().getName());
                return false;
            }
            index = i;
        }
        // No armour layer at all: the renderer is left as it was.
        if (index < 0) {
            return false;
        }
        @SuppressWarnings("unchecked")
        List<RenderLayer<?, ?>> raw = (List) layers;
        RenderLayer<?, ?> base = layers.get(index);
        // The swap is in place, so layers drawn before and after the armour keep their order; the
        // old layer lives on as the wrapped base.
        raw.set(index, new NpcArmourLayer<>((OPHumanoidRenderer) renderer, (RenderLayer) base, models,
                Minecraft.m_91087_().m_91304_()));
        return true;
    }
}
