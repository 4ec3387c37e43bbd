// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.builders.CubeListBuilder: collects the boxes of one part, each with its
// texture offset, mirror flag, growth and visible faces.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

public class CubeListBuilder {
    private final List<Box> boxes = new ArrayList<>();
    private int u;
    private int v;
    private boolean mirror;

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** mirror */
    public CubeListBuilder m_171480_() {
        return m_171555_(true);
    }

    /** mirror(boolean) */
    public CubeListBuilder m_171555_(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    /** addBox */
    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return add(x, y, z, width, height, depth, CubeDeformation.f_171458_, EnumSet.allOf(Direction.class));
    }

    /** addBox with a deformation */
    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        return add(x, y, z, width, height, depth, grow, EnumSet.allOf(Direction.class));
    }

    /** addBox with a deformation and a UV scale (the scale only matters to drawing) */
    public CubeListBuilder m_171496_(float x, float y, float z, int width, int height, int depth, CubeDeformation grow, float uScale, float vScale) {
        return add(x, y, z, width, height, depth, grow, EnumSet.allOf(Direction.class));
    }

    /** addBox with only the given faces visible */
    public CubeListBuilder m_271786_(float x, float y, float z, float width, float height, float depth, Set<Direction> faces) {
        return add(x, y, z, width, height, depth, CubeDeformation.f_171458_, faces);
    }

    private CubeListBuilder add(float x, float y, float z, float width, float height, float depth, CubeDeformation grow,
                                Set<Direction> faces) {
        boxes.add(new Box(u, v, x, y, z, width, height, depth, grow, mirror, EnumSet.copyOf(faces)));
        return this;
    }

    /** getCubes, baked for a texture of the given size. */
    List<ModelPart.Cube> bake(int texWidth, int texHeight) {
        List<ModelPart.Cube> cubes = new ArrayList<>();
        for (Box b : boxes) {
            cubes.add(new ModelPart.Cube(b.u, b.v, b.x, b.y, b.z, b.width, b.height, b.depth,
                    b.grow.growX, b.grow.growY, b.grow.growZ, b.mirror, texWidth, texHeight, Collections.unmodifiableSet(b.faces)));
        }
        return cubes;
    }

    private record Box(int u, int v, float x, float y, float z, float width, float height, float depth,
                       CubeDeformation grow, boolean mirror, Set<Direction> faces) {
    }
}
