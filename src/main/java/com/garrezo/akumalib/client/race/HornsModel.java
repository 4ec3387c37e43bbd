/*
 * Builds and draws horn meshes: createLayer turns a shape's chain table into a head part with
 * child segments named left_i and right_i, each placed where the previous segment ended and tilted
 * by its bend, with the right side mirrored in x. The constructor looks those children up by the
 * same names, so it must receive a root baked from the layer of the same shape. Before drawing,
 * pose copies the wearer's head transform, and renderHorns then tints each segment pair on a
 * gradient from the root colour to the tip colour.
 */
package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaHorns;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * A pair of horns, built as chains of box segments mirrored on both sides of the
 * head, with one model layer per {@link AkumaHorns.Shape}.
 */
public class HornsModel extends Model {

    public static final ModelLayerLocation BULL = location("horns_bull");

    public static final ModelLayerLocation CRESCENT = location("horns_crescent");

    public static final ModelLayerLocation YOUNG_BULL = location("horns_young_bull");

    public static final ModelLayerLocation HARALD = location("horns_harald");

    public static final ModelLayerLocation OARS = location("horns_oars");

    /**
     * The texture holds three 8-pixel regions stacked vertically, so its height is three times
     * REGION.
     */
    private static final int TEXTURE_WIDTH = 16;
    private static final int TEXTURE_HEIGHT = 24;

    /** Every texture region the horns map onto is this tall: the root, the middle and the tip. */
    private static final int REGION = 8;

    /** How far each segment reaches below the joint that starts it, so neighbouring segments overlap. */
    private static final float OVERLAP = 0.4F;

    /**
     * The horn as a jointed chain, base to tip. Each segment is {@code length,
     * width, bend}, with {@code bend} in degrees.
     */
    private static final float[][] BULL_CHAIN = {
            {1.60F, 2.7F, 100}, {1.50F, 2.5F, 92}, {1.40F, 2.3F, 82}, {1.40F, 2.1F, 68},
            {1.40F, 1.9F, 52}, {1.50F, 1.7F, 38}, {1.60F, 1.5F, 26}, {1.70F, 1.25F, 16},
            {1.60F, 1.0F, 9}, {1.40F, 0.7F, 3}};
    /**
     * Bends drop below zero past the fourth segment, so for the later segments x shrinks and the
     * horn curls back toward the centre line.
     */
    private static final float[][] CRESCENT_CHAIN = {
            {1.20F, 2.6F, 34}, {1.10F, 2.35F, 26}, {1.10F, 2.1F, 17}, {1.10F, 1.85F, 8},
            {1.00F, 1.6F, -2}, {1.00F, 1.35F, -12}, {0.90F, 1.1F, -23}, {0.90F, 0.85F, -34},
            {0.80F, 0.6F, -45}};
    private static final float[][] YOUNG_BULL_CHAIN = {
            {1.40F, 3.6F, 98}, {1.20F, 3.3F, 88}, {1.10F, 3.0F, 76}, {1.10F, 2.7F, 62},
            {1.10F, 2.3F, 48}, {1.00F, 1.9F, 34}, {1.00F, 1.4F, 22}, {0.90F, 0.8F, 10}};
    private static final float[][] HARALD_CHAIN = {
            {1.50F, 2.2F, 20}, {1.50F, 1.95F, 13}, {1.50F, 1.7F, 7}, {1.50F, 1.45F, 1},
            {1.50F, 1.2F, -5}, {1.40F, 0.95F, -11}, {1.30F, 0.7F, -18}, {1.10F, 0.45F, -26}};
    private static final float[][] OARS_CHAIN = {
            {1.20F, 2.6F, 64}, {1.10F, 2.35F, 52}, {1.10F, 2.1F, 40}, {1.10F, 1.85F, 29},
            {1.10F, 1.6F, 19}, {1.10F, 1.35F, 10}, {1.00F, 1.1F, 2}, {1.00F, 0.85F, -6},
            {0.90F, 0.6F, -14}};

    /** Follows the wearer's head; the horn segments hang off it. */
    private final ModelPart head;
    private final ModelPart[] left;
    private final ModelPart[] right;

    public HornsModel(ModelPart root, AkumaHorns.Shape shape) {
        super(RenderType::m_110452_);
        this.head = root.m_171324_("head");

        // The count comes from the same table createLayer bakes from, so left_0 to left_{n-1}
        // exist only if root was baked for this shape.
        int segments = chain(shape).length;
        this.left = new ModelPart[segments];
        this.right = new ModelPart[segments];
        for (int i = 0; i < segments; i++) {
            this.left[i] = this.head.m_171324_("left_" + i);
            this.right[i] = this.head.m_171324_("right_" + i);
        }
    }

    private static ModelLayerLocation location(String name) {
        return new ModelLayerLocation(new ResourceLocation("akumalib", name), "main");
    }

    public static ModelLayerLocation layer(AkumaHorns.Shape shape) {
        return switch (shape) {
            case BULL -> BULL;
            case CRESCENT -> CRESCENT;
            case YOUNG_BULL -> YOUNG_BULL;
            case HARALD -> HARALD;
            case OARS -> OARS;
        };
    }

    private static float[][] chain(AkumaHorns.Shape shape) {
        return switch (shape) {
            case BULL -> BULL_CHAIN;
            case CRESCENT -> CRESCENT_CHAIN;
            case YOUNG_BULL -> YOUNG_BULL_CHAIN;
            case HARALD -> HARALD_CHAIN;
            case OARS -> OARS_CHAIN;
        };
    }

    /**
     * sideX and baseY place the first joint of the left horn; the right horn starts at -sideX.
     */
    public static LayerDefinition createBullLayer() {
        return createLayer(AkumaHorns.Shape.BULL, 3.4F, -5.4F);
    }

    public static LayerDefinition createCrescentLayer() {
        return createLayer(AkumaHorns.Shape.CRESCENT, 3.0F, -7.0F);
    }

    public static LayerDefinition createYoungBullLayer() {
        return createLayer(AkumaHorns.Shape.YOUNG_BULL, 3.4F, -6.0F);
    }

    public static LayerDefinition createHaraldLayer() {
        return createLayer(AkumaHorns.Shape.HARALD, 2.4F, -7.4F);
    }

    public static LayerDefinition createOarsLayer() {
        return createLayer(AkumaHorns.Shape.OARS, 3.6F, -5.6F);
    }

    private static LayerDefinition createLayer(AkumaHorns.Shape shape, float sideX, float baseY) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition head = mesh.m_171576_()
                .m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        float[][] chain = chain(shape);
        float x = sideX;
        float y = baseY;
        for (int i = 0; i < chain.length; i++) {
            float length = chain[i][0];
            float width = chain[i][1];
            // Degrees to radians: 0.017453292 is pi over 180.
            float bend = chain[i][2] * 0.017453292F;

            CubeListBuilder segment = CubeListBuilder.m_171558_()
                    .m_171514_(0, region(i, chain.length) * REGION)
                    .m_171481_(-width / 2, -length, -width / 2, width, length + OVERLAP, width);
            head.m_171599_("left_" + i, segment, PartPose.m_171423_(x, y, 0, 0, 0, bend));
            // Mirrored: the same box with negated x and negated bend.
            head.m_171599_("right_" + i, segment, PartPose.m_171423_(-x, y, 0, 0, 0, -bend));

            // the next segment starts at the far end of this one
            x += length * Mth.m_14031_(bend);
            // A segment tilted by bend ends length·sin(bend) across and length·cos(bend) up from
            // its joint; for the first bull segment x goes from 3.4 to about 4.98 and y from -5.4
            // to about -5.12, because cos(100°) is negative.
            y -= length * Mth.m_14089_(bend);
        }
        return LayerDefinition.m_171565_(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    /** The texture region of segment {@code index} of {@code length}: root, lower part or the rest. */
    private static int region(int index, int length) {
        // For a 10-segment chain 0.4·10 is 4, so segment 0 is region 0, segments 1 to 3 are region
        // 1 and segments 4 to 9 are region 2.
        if (index == 0) return 0;
        return index < length * 0.4F ? 1 : 2;
    }

    public void pose(HumanoidModel<?> head) {
        // Copies the transform of the given model's f_102808_ onto this model's head part, which
        // every segment hangs from.
        this.head.m_104315_(head.f_102808_);
    }

    public void renderHorns(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                            AkumaHorns.Colour colour) {
        // The head transform is applied after a push, and the matching pop restores the stack for
        // whatever draws next.
        poseStack.m_85836_();
        this.head.m_104299_(poseStack);

        for (int i = 0; i < this.left.length; i++) {
            // t runs from 0 at the root segment to 1 at the tip; with 10 segments, segment 3 gets
            // 1/3.
            float t = i / (this.left.length - 1.0F);
            float r = channel(colour, 16, t);
            float g = channel(colour, 8, t);
            float b = channel(colour, 0, t);
            this.left[i].m_104306_(poseStack, consumer, light, overlay, r, g, b, 1.0F);
            this.right[i].m_104306_(poseStack, consumer, light, overlay, r, g, b, 1.0F);
        }

        poseStack.m_85849_();
    }

    private static float channel(AkumaHorns.Colour colour, int shift, float t) {
        // Picks one 8-bit channel from the packed colour: shift 16 is red, 8 green, 0 blue. With
        // root 0xFF0000, tip 0x0000FF and t 0.5, red comes to 127.5/255 = 0.5.
        float root = (colour.root() >> shift) & 0xFF;
        float tip = (colour.tip() >> shift) & 0xFF;
        return Mth.m_14179_(t, root, tip) / 255.0F;
    }

    /**
     * Unlike renderHorns, this draws every segment in the single colour passed in, with no
     * gradient.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight,
                               int packedOverlay, float red, float green, float blue, float alpha) {
        // the segments are children of `head`, so this draws the whole pair
        this.head.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
