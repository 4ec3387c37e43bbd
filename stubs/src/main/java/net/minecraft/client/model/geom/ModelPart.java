// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.ModelPart: a pose (position, rotation, scale, visibility, initial pose), cubes and named children; rendering does nothing, but a cube still emits its textured quads to a VertexConsumer when compiled.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Direction;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    /** xScale, yScale, zScale */
    public float f_233553_ = 1f;
    public float f_233554_ = 1f;
    public float f_233555_ = 1f;
    public boolean f_104207_ = true;
    /** cubes */
    private final List<Cube> f_104212_;
    /** children */
    private final Map<String, ModelPart> f_104213_;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.f_104212_ = cubes;
        this.f_104213_ = children;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart child = f_104213_.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** hasChild */
    public boolean m_233562_(String name) {
        return f_104213_.containsKey(name);
    }

    /** storePose: the current position and rotation. */
    public PartPose m_171308_() {
        return PartPose.m_171423_(f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_);
    }

    /** getInitialPose */
    public PartPose m_233566_() {
        return initialPose;
    }

    /** setInitialPose */
    public void m_233560_(PartPose pose) {
        initialPose = pose;
    }

    /** resetPose: back to the initial pose. */
    public void m_233569_() {
        m_171322_(initialPose);
    }

    /** getAllParts: this part and every part below it. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), f_104213_.values().stream().flatMap(ModelPart::m_171331_));
    }

    /** loadPose: takes the pose's position and rotation. */
    public void m_171322_(PartPose pose) {
        f_104200_ = pose.f_171405_;
        f_104201_ = pose.f_171406_;
        f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_;
        f_104204_ = pose.f_171409_;
        f_104205_ = pose.f_171410_;
    }

    /** translateAndRotate: moves the stack to this part's pivot, turns it (Z, then Y, then X) and scales it. */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1 || f_233554_ != 1 || f_233555_ != 1) {
            poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
        }
    }

    /** render in white: draws nothing. */
    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        m_104306_(poseStack, consumer, light, overlay, 1f, 1f, 1f, 1f);
    }

    /** copyFrom: takes the other part's position and rotation. */
    public void m_104315_(ModelPart other) {
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    /** render with a colour: draws nothing. */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                          float red, float green, float blue, float alpha) {
    }

    /** An axis-aligned box with the standard box texture layout. */
    public static class Cube {
        /** Per face: four vertices of (x, y, z, u, v), then the normal (x, y, z). */
        private final float[][] faces;

        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                    float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight) {
            this(texU, texV, x, y, z, width, height, depth, growX, growY, growZ, mirror, texWidth, texHeight,
                    EnumSet.allOf(Direction.class));
        }

        /** A box showing only the given faces. */
        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                    float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight,
                    Set<Direction> visibleFaces) {
            float x0 = x - growX, y0 = y - growY, z0 = z - growZ;
            float x1 = x + width + growX, y1 = y + height + growY, z1 = z + depth + growZ;
            if (mirror) {
                float t = x1;
                x1 = x0;
                x0 = t;
            }
            float w = width, h = height, d = depth;
            float u0 = texU, u1 = texU + d, u2 = texU + d + w, u3 = texU + d + w + w, u4 = texU + d + w + d, u5 = texU + d + w + d + w;
            float v0 = texV, v1 = texV + d, v2 = texV + d + h;
            float[][] all = new float[][] {
                    face(texWidth, texHeight, mirror, u1, v0, u2, v1, 0, -1, 0, // down (y0)
                            x1, y0, z1, x0, y0, z1, x0, y0, z0, x1, y0, z0),
                    face(texWidth, texHeight, mirror, u2, v1, u3, v0, 0, 1, 0, // up (y1)
                            x1, y1, z0, x0, y1, z0, x0, y1, z1, x1, y1, z1),
                    face(texWidth, texHeight, mirror, u0, v1, u1, v2, -1, 0, 0, // west (x0)
                            x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0),
                    face(texWidth, texHeight, mirror, u1, v1, u2, v2, 0, 0, -1, // north (z0)
                            x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0),
                    face(texWidth, texHeight, mirror, u2, v1, u4, v2, 1, 0, 0, // east (x1)
                            x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1),
                    face(texWidth, texHeight, mirror, u4, v1, u5, v2, 0, 0, 1, // south (z1)
                            x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1)};
            Direction[] sides = {Direction.DOWN, Direction.UP, Direction.WEST, Direction.NORTH, Direction.EAST, Direction.SOUTH};
            faces = java.util.stream.IntStream.range(0, 6).filter(i -> visibleFaces.contains(sides[i]))
                    .mapToObj(i -> all[i]).toArray(float[][]::new);
        }

        /** One quad: corners get (uA, vB), (uB, vB), (uB, vA), (uA, vA) in order, mirrored swaps uA and uB. */
        private static float[] face(float texWidth, float texHeight, boolean mirror, float uA, float vA, float uB, float vB,
                                    float nx, float ny, float nz, float... corners) {
            if (mirror) {
                float t = uA;
                uA = uB;
                uB = t;
            }
            float[] us = {uB, uA, uA, uB};
            float[] vs = {vA, vA, vB, vB};
            float[] out = new float[23];
            for (int i = 0; i < 4; i++) {
                out[i * 5] = corners[i * 3];
                out[i * 5 + 1] = corners[i * 3 + 1];
                out[i * 5 + 2] = corners[i * 3 + 2];
                out[i * 5 + 3] = us[i] / texWidth;
                out[i * 5 + 4] = vs[i] / texHeight;
            }
            out[20] = mirror ? -nx : nx;
            out[21] = ny;
            out[22] = nz;
            return out;
        }

        /** compile: sends the six quads (positions in blocks, i.e. pixels / 16) through the pose. */
        public void m_171332_(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay,
                              float red, float green, float blue, float alpha) {
            Matrix4f matrix = pose.m_252922_();
            Matrix3f normalMatrix = pose.m_252943_();
            for (float[] f : faces) {
                Vector3f normal = normalMatrix.transform(new Vector3f(f[20], f[21], f[22]));
                for (int i = 0; i < 4; i++) {
                    Vector4f p = matrix.transform(new Vector4f(f[i * 5] / 16f, f[i * 5 + 1] / 16f, f[i * 5 + 2] / 16f, 1f));
                    consumer.m_5954_(p.x(), p.y(), p.z(), red, green, blue, alpha, f[i * 5 + 3], f[i * 5 + 4],
                            overlay, light, normal.x(), normal.y(), normal.z());
                }
            }
        }
    }
}
