/*
 * Client-side support for outfit items. registerLayers registers each model layer under a
 * namespace/name id with the fixed "main" layer name. extensions later bakes the layer found under
 * item.id(), so that id must equal the namespace and map key used at registration. registerColours
 * tints item-stack layers below getMaxLayers. The extensions tint worn armour layers and cache,
 * per item, both the baked OutfitModel and whether a details texture exists. OutfitModel is
 * returned for every equipment slot.
 */
package com.garrezo.akumalib.api.renderers;

import com.garrezo.akumalib.api.outfits.OutfitItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Client helpers for outfit items: model layer ids, layer registration,
 * colour handlers and the shared humanoid item extensions.
 */
public final class OutfitModels {

    private OutfitModels() {}

    /** Builds the {@link ModelLayerLocation} a custom outfit model is registered under. */
    public static ModelLayerLocation layer(ResourceLocation id) {
        // Every outfit uses the same "main" layer name, so layers differ only by their
        // ResourceLocation.
        return new ModelLayerLocation(id, "main");
    }

    /** Registers each layer definition under {@code namespace} and its map key. */
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event,
                                      String namespace,
                                      Map<String, Supplier<LayerDefinition>> layers) {
        // Each map key becomes the path of the layer id; the supplier is handed to the event as
        // is.
        layers.forEach((name, definition) ->
                event.registerLayerDefinition(layer(ResourceLocation.fromNamespaceAndPath(namespace, name)), definition));
    }

    /** Colours every {@link OutfitItem} layer it declares (see {@link OutfitItem#getLayerColor}). */
    public static void registerColours(RegisterColorHandlersEvent.Item event, Iterable<? extends OutfitItem> items) {
        for (OutfitItem item : items) {
            // Layers at or above getMaxLayers return -1 (opaque white, so untinted); lower layers
            // get full alpha forced on. For example, with getMaxLayers 2, layer 1 returns
            // 0xFF000000 ORed with the item's colour, and layer 2 returns -1.
            event.register((stack, layer) -> layer < item.getMaxLayers()
                            ? 0xFF000000 | item.getLayerColor(stack, layer)
                            : -1,
                    new ItemLike[]{item});
        }
    }

    /**
     * The shared humanoid item extensions: bakes the outfit model from the
     * {@link ModelLayerLocation} registered for the item on first use and
     * tints its armour layers.
     */
    public static IClientItemExtensions extensions(OutfitItem item) {
        return new IClientItemExtensions() {
            // Baked once per extensions instance, so every entity wearing this item shares one
            // model object.
            private OutfitModel model;
            // Null means the details texture has not been looked up yet; the first stack and
            // entity to reach the lookup decide the cached answer for all later calls.
            private Boolean details;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                                                          EquipmentSlot slot, HumanoidModel<?> base) {
                // Baking is deferred to the first render call, when the entity model set is
                // available.
                if (model == null) model = new OutfitModel(Minecraft.getInstance().getEntityModels()
                        .bakeLayer(layer(item.id())), item.piece().tails());
                return model;
            }

            @Override
            public int getArmorLayerTintColor(ItemStack stack, LivingEntity entity,
                                              ArmorMaterial.Layer type, int layer, int partialTick) {
                // Layers below getMaxLayers never look for the details texture and always pass
                // false.
                if (layer < item.getMaxLayers()) return item.layerTint(stack, layer, false);
                // Whether a details texture exists is looked up once and cached
                if (details == null) details = Minecraft.getInstance().getResourceManager()
                        .getResource(item.getArmorTexture(stack, entity, item.getEquipmentSlot(), type, false))
                        .isPresent();
                return item.layerTint(stack, layer, details);
            }
        };
    }

    /**
     * A humanoid armour model that, for pieces with tails, also shows the legs
     * whenever the body is visible.
     */
    static final class OutfitModel extends HumanoidArmorModel<LivingEntity> {

        /**
         * Fixed at construction from the piece's tails flag.
         */
        private final boolean tails;

        OutfitModel(ModelPart root, boolean tails) {
            super(root);
            this.tails = tails;
        }

        @Override
        public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int colour) {
            // This runs before the parent render, so legs hidden by the slot's visibility setup
            // are drawn anyway, for example for a chest piece whose body part is visible.
            if (tails && body.visible) {
                rightLeg.visible = true;
                leftLeg.visible = true;
            }
            super.renderToBuffer(pose, buffer, light, overlay, colour);
        }
    }
}
