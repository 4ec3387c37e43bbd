// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.builders.PartDefinition: a part's boxes, its pose and named children;
// bakes into a ModelPart tree that remembers each part's pose as its initial pose.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    /** addOrReplaceChild */
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        PartDefinition old = children.put(name, child);
        // A replaced part keeps the children it had.
        if (old != null) {
            child.children.putAll(old.children);
        }
        return child;
    }

    /** getChild */
    public PartDefinition m_171597_(String name) {
        PartDefinition child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** bake */
    public ModelPart m_171583_(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.m_171583_(texWidth, texHeight)));
        ModelPart part = new ModelPart(cubes.bake(texWidth, texHeight), baked);
        part.m_233560_(pose);
        part.m_171322_(pose);
        return part;
    }
}
