// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.EntityModelSet: keeps the layer definitions the host registers by
// ModelLayerLocation and bakes them into fresh ModelPart trees on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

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
