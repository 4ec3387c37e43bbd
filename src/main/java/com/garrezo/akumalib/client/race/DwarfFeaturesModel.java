/*
 * Builds and draws the dwarf tail and nose meshes. createLayer bakes each ball of a tail shape
 * into numbered slice parts under body and root. The constructor reads those slices back in order
 * and works out one brightness per slice from how far along the tail it sits. Each frame, pose
 * copies the humanoid body pose and swings the root, and renderTail draws every slice in the tint
 * scaled by its brightness. The part given to the constructor must be baked from the same shape it
 * is given, because the depth scale comes from that shape's balls.
 */
package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaDwarves;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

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
 * The dwarf tail, built from cross-shaped slices stacked along one or more balls, and the dwarf nose.
 */
public class DwarfFeaturesModel extends Model {

    public static final ModelLayerLocation TAIL_BALL = location("dwarf_tail_ball");
    public static final ModelLayerLocation TAIL_CLOUD = location("dwarf_tail_cloud");
    public static final ModelLayerLocation TAIL_CURL = location("dwarf_tail_curl");
    public static final ModelLayerLocation NOSE = location("dwarf_nose");

    private static final int TEXTURE_WIDTH = 64;
    private static final int TEXTURE_HEIGHT = 48;
    private static final int REGION = 16;

    /**
     * Brightness of the slices nearest the root.
     */
    private static final float SHADE = 0.72F;
    /**
     * Darkening taken off every odd-indexed slice, so neighbouring slices stand apart.
     */
    private static final float FUR = 0.08F;

    /**
     * Depth of one slice.
     */
    private static final float SLICE = 1.3F;
    /**
     * Ratio of the short to the long side of each slice's boxes.
     */
    private static final float CROSS = 0.62F;

    /**
     * Z offset of the second box in each slice.
     */
    private static final float CROSS_SHIFT = 0.11F;

    /**
     * Balls of each tail shape: x, y, z of the centre and radius.
     */
    private static final float[][] BALL = {
        {0.0F, 8.0F, 8.2F, 7.4F}
    };
    /**
     * Slices are baked ball by ball in array order, so the first ball here holds slice_0.
     */
    private static final float[][] CLOUD = {
        {0.79F, 8.78F, 7.0F, 6.2F},
        {-3.66F, 6.24F, 9.84F, 4.7F},
        {3.59F, 3.31F, 10.37F, 3.9F}
    };
    private static final float[][] CURL = {
        {0.23F, 8.67F, 7.79F, 6.8F},
        {0.99F, 3.4F, 11.35F, 3.77F},
        {-0.72F, -0.13F, 11.0F, 2.1F}
    };

    /**
     * Where the tail root sits on the body.
     */
    private static final float ROOT_Y = 8.5F;
    /**
     * The constructor adds ROOT_Z back to a slice's z, so depth is measured from the body rather
     * than from the root.
     */
    private static final float ROOT_Z = 1.6F;

    private final ModelPart body;
    private final ModelPart root;
    /**
     * The slices, in the order they were baked.
     */
    private final List<ModelPart> parts = new ArrayList<>();
    /**
     * Brightness of each slice: darker near the root, and every other slice a little darker still.
     */
    private final float[] shares;

    public DwarfFeaturesModel(ModelPart part, AkumaDwarves.Tail tail) {
        super(RenderType::m_110452_);
        this.body = part.m_171324_("body");
        this.root = this.body.m_171324_("root");

        // reach is the farthest z any ball of this shape reaches, e.g. 8.2 + 7.4 = 15.6 for BALL;
        // it scales slice depth below.
        float reach = 0.0F;
        for (float[] puff : balls(tail)) {
            reach = Math.max(reach, puff[2] + puff[3]);
        }
        // Gathers slices up to the first missing index; createLayer numbers them without gaps, so
        // this collects all of them in baked order.
        for (int i = 0; this.root.m_233562_("slice_" + i); i++) {
            this.parts.add(this.root.m_171324_("slice_" + i));
        }

        this.shares = new float[this.parts.size()];
        for (int i = 0; i < this.shares.length; i++) {
            // Slice z plus ROOT_Z is its start in body space; depth runs from 0 at z 2 to 1 at
            // reach. For BALL, slice 1 starts at z 2.35, so depth is 0.35 / 13.6 ≈ 0.026.
            float depth = (this.parts.get(i).f_104202_ + ROOT_Z - 2.0F) / (reach - 2.0F);
            // Brightness rises over the first 55% of the depth and stays full after that; slices
            // starting before z 2 have a negative depth and clamp to 0.
            float eave = Mth.m_14036_(depth / 0.55F, 0.0F, 1.0F);
            // Blends from SHADE to 1 by eave, then darkens odd slices: BALL slice 1 gets 0.72 +
            // 0.28 × 0.047 − 0.08 ≈ 0.653.
            this.shares[i] = Mth.m_14179_(eave, SHADE, 1.0F) - FUR * (i % 2);
        }
    }

    private static ModelLayerLocation location(String shape) {
        return new ModelLayerLocation(new ResourceLocation("akumalib", shape), "main");
    }

    public static ModelLayerLocation layer(AkumaDwarves.Tail shape) {
        return switch (shape) {
            case BALL -> TAIL_BALL;
            case CLOUD -> TAIL_CLOUD;
            case CURL -> TAIL_CURL;
        };
    }

    private static float[][] balls(AkumaDwarves.Tail shape) {
        return switch (shape) {
            case BALL -> BALL;
            case CLOUD -> CLOUD;
            case CURL -> CURL;
        };
    }

    public static LayerDefinition createBallLayer() {
        return createLayer(AkumaDwarves.Tail.BALL);
    }

    public static LayerDefinition createCloudLayer() {
        return createLayer(AkumaDwarves.Tail.CLOUD);
    }

    public static LayerDefinition createCurlLayer() {
        return createLayer(AkumaDwarves.Tail.CURL);
    }

    private static LayerDefinition createLayer(AkumaDwarves.Tail shape) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition hips = mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_)
                .m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, ROOT_Y, ROOT_Z));

        // bolt counts across all balls, so slice names stay unique and without gaps for the
        // constructor.
        int bolt = 0;
        for (float[] puff : balls(shape)) {
            float radius = puff[3];
            // The slices of a ball span its diameter: BALL has round(14.8 / 1.3) = 11.
            int count = Math.round(2.0F * radius / SLICE);
            // centre the slices on the ball
            float origin = -count * SLICE / 2.0F;

            for (int i = 0; i < count; i++) {
                float start = origin + i * SLICE;
                float mid = start + SLICE / 2.0F;
                // The half-width is the circle's radius at the slice's middle, so the slices trace
                // a sphere. The 0.5 floor keeps the square root's argument positive at the ends,
                // and bolt % 3 adds up to 0.14 of jitter. BALL slice 5 has mid 0, giving 7.4 +
                // 0.14 = 7.54.
                float half = Mth.m_14116_(Math.max(0.5F, radius * radius - mid * mid)) + 0.07F * (bolt % 3);
                // texture row by third of the ball
                int hue = i < count / 3 ? 0 : i < count * 2 / 3 ? 1 : 2;
                int v = hue * REGION;
                // Two crossed boxes, each SLICE deep: one wide and short, one narrow and tall; the
                // second sits CROSS_SHIFT further along z.
                CubeListBuilder wire = CubeListBuilder.m_171558_()
                        .m_171514_(0, v).m_171481_(-half, -half * CROSS, 0.0F, 2.0F * half, 2.0F * half * CROSS, SLICE)
                        .m_171514_(0, v).m_171481_(-half * CROSS, -half, CROSS_SHIFT, 2.0F * half * CROSS, 2.0F * half, SLICE);
                // Poses are relative to root, so ROOT_Y and ROOT_Z are subtracted to put the ball
                // centre at its listed body coordinates.
                hips.m_171599_("slice_" + bolt++, wire, PartPose.m_171419_(
                    puff[0], puff[1] - ROOT_Y, puff[2] + start - ROOT_Z));
            }
        }

        return LayerDefinition.m_171565_(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    /**
     * Follows the body and swings the tail with walking and idle time.
     */
    public void pose(HumanoidModel<?> armature, float limbSwing, float limbSwingAmount, float ageInTicks) {
        this.body.m_104315_(armature.f_102810_);
        // Yaw swings with the walk cycle, scaled by walk speed, plus a slow idle sway of 0.04 rad
        // that repeats about every 126 ticks (2π / 0.05).
        this.root.f_104204_ = Mth.m_14031_(limbSwing * 0.6662F) * 0.2F * limbSwingAmount
            + Mth.m_14031_(ageInTicks * 0.05F) * 0.04F;
        // Pitch runs at twice the walk frequency, so the tail bobs twice per side-to-side swing.
        this.root.f_104203_ = Mth.m_14089_(limbSwing * 1.3324F) * 0.06F * limbSwingAmount;
    }

    /**
     * Draws each slice in the given colour, scaled by its brightness.
     */
    public void renderTail(PoseStack stack, VertexConsumer consumer, int light, int overlay, int tint) {
        // Slices are drawn one by one rather than through body, so the body and root transforms
        // are applied by hand inside a pushed pose that is popped afterwards.
        stack.m_85836_();
        this.body.m_104299_(stack);
        this.root.m_104299_(stack);
        for (int i = 0; i < this.shares.length; i++) {
            float shade = this.shares[i];
            // Each channel of the 0xRRGGBB tint is scaled by the slice's shade: tint 0xFF8040 at
            // shade 0.72 gives 0.72, 0.36 and 0.18.
            this.parts.get(i).m_104306_(stack, consumer, light, overlay,
                shade * (tint >> 16 & 255) / 255.0F, shade * (tint >> 8 & 255) / 255.0F, shade * (tint & 255) / 255.0F, 1.0F);
        }
        stack.m_85849_();
    }

    /**
     * The nose: three boxes of shrinking size, stacked forward on the head.
     */
    public static LayerDefinition createNoseLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition armature = mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // The boxes step forward in z, reaching -4.8, -5.6 and -6.4, while shrinking from 2 to 0.7
        // wide. All are centred on x 0 and share one texture offset.
        armature.m_171599_("nose", CubeListBuilder.m_171558_()
            .m_171514_(115, 115).m_171481_(-1.0F, -3.3F, -4.8F, 2.0F, 2.0F, 1.0F)
            .m_171514_(115, 115).m_171481_(-0.7F, -3.05F, -5.6F, 1.4F, 1.4F, 0.9F)
            .m_171514_(115, 115).m_171481_(-0.35F, -2.75F, -6.4F, 0.7F, 0.7F, 0.9F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 640, 640);
    }

    @Override
    public void m_7695_(PoseStack stack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        // Draws the whole body tree in one colour, without the per-slice shading that renderTail
        // applies.
        this.body.m_104306_(stack, consumer, light, overlay, red, green, blue, alpha);
    }
}
