// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.EntityModelSet: keeps the layer definitions the host registers by
// ModelLayerLocation and bakes them into fresh ModelPart trees on request; it starts with the game's player armour layers.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /** The game's player armour layers (LayerDefinitions): a humanoid mesh grown by 0.5 (inner) and 1 (outer) on a 64x32 texture. */
    public EntityModelSet() {
        for (ModelLayerLocation inner : new ModelLayerLocation[] {ModelLayers.f_171167_, ModelLayers.f_171164_}) {
            register(inner, LayerDefinition.m_171565_(net.minecraft.client.model.HumanoidModel.m_170681_(new net.minecraft.client.model.geom.builders.CubeDeformation(0.5F), 0.0F), 64, 32));
        }
        for (ModelLayerLocation outer : new ModelLayerLocation[] {ModelLayers.f_171168_, ModelLayers.f_171165_}) {
            register(outer, LayerDefinition.m_171565_(net.minecraft.client.model.HumanoidModel.m_170681_(new net.minecraft.client.model.geom.builders.CubeDeformation(1.0F), 0.0F), 64, 32));
        }
    }

    /**
     * Stand-in only: the real set is filled from the game's layer definitions on resource reload;
     * here the host registers each definition itself.
     */
    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    /** bakeLayer: a new part tree each call; throws for a layer nobody registered. */
    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.m_171564_();
    }
}
