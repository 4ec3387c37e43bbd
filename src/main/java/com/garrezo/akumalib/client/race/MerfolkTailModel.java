/*
 * Builds and animates a chained tail under a body part. createLayer defines the chain of parts,
 * and the constructor walks it by name. pose then copies the body from a humanoid model, sets each
 * segment's sway and scales the whole chain. renderTail and the Model override draw everything
 * from the body down.
 */
package com.garrezo.akumalib.client.race;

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

/** A four-segment merfolk tail with two fins, hung from the body. */
public class MerfolkTailModel extends Model {

    /**
     * The layer key under which createLayer's definition is looked up when the tail is baked.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("akumalib", "merfolk_tail"), "main");

    /**
     * The root of the drawn hierarchy; only the segments and fins hang from it.
     */
    private final ModelPart body;
    // Each segment is the child of the one before it.
    private final ModelPart[] segments = new ModelPart[4];

    /**
     * The loop descends one child at a time, so the names tail_0 to tail_3 must match createLayer
     * and the array length.
     */
    public MerfolkTailModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.body = root.m_171324_("body");
        ModelPart part = this.body;
        for (int i = 0; i < this.segments.length; i++) {
            part = part.m_171324_("tail_" + i);
            this.segments[i] = part;
        }
    }

    /**
     * Each segment sits at its parent's origin plus an offset a little shorter than the parent's
     * height. For example, tail_1 sits 5.5 down from tail_0, whose box is 6 tall, so the segments
     * overlap slightly. UVs are laid out on a 64 by 32 texture.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition body = mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        PartDefinition tail0 = body.m_171599_("tail_0", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-4.6F, -0.5F, -2.6F, 9.2F, 6.0F, 5.2F), PartPose.m_171419_(0.0F, 12.0F, 0.0F));
        PartDefinition tail1 = tail0.m_171599_("tail_1", CubeListBuilder.m_171558_()
                .m_171514_(0, 12).m_171481_(-3.6F, -0.4F, -1.9F, 7.2F, 5.0F, 3.8F), PartPose.m_171419_(0.0F, 5.5F, 0.0F));
        PartDefinition tail2 = tail1.m_171599_("tail_2", CubeListBuilder.m_171558_()
                .m_171514_(32, 8).m_171481_(-2.8F, -0.4F, -1.5F, 5.6F, 4.4F, 3.0F), PartPose.m_171419_(0.0F, 4.6F, 0.0F));
        PartDefinition tail3 = tail2.m_171599_("tail_3", CubeListBuilder.m_171558_()
                .m_171514_(32, 17).m_171481_(-1.9F, -0.4F, -1.0F, 3.8F, 3.6F, 2.0F), PartPose.m_171419_(0.0F, 4.0F, 0.0F));
        // The two fins mirror each other, with boxes on opposite sides of the pivot and z
        // rotations of -0.6 and 0.6.
        tail3.m_171599_("fin_left", CubeListBuilder.m_171558_()
                        .m_171514_(32, 0).m_171481_(-0.5F, 0.0F, -0.5F, 6.0F, 6.0F, 1.0F),
                PartPose.m_171423_(0.0F, 2.8F, 0.0F, 0.0F, 0.0F, -0.6F));
        tail3.m_171599_("fin_right", CubeListBuilder.m_171558_()
                        .m_171514_(48, 0).m_171481_(-5.5F, 0.0F, -0.44F, 6.0F, 6.0F, 1.0F),
                PartPose.m_171423_(0.0F, 2.8F, 0.0F, 0.0F, 0.0F, 0.6F));
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    /**
     * Follows the model's body, sways the segments with the swing amount, and
     * scales the tail by {@code share}.
     */
    public void pose(HumanoidModel<?> model, float swingAmount, float ageInTicks, float share) {
        this.body.m_104315_(model.f_102810_);

        // With a swing amount of 0 the speed is 0.2 and the range 0.1; at 1 they are 0.6 and 0.35,
        // so moving makes the sway faster and wider.
        float speed = 0.2F + 0.4F * swingAmount;
        float range = 0.1F + 0.25F * swingAmount;
        for (int i = 0; i < this.segments.length; i++) {
            // Each segment's phase trails the previous one by 0.9, so the wave travels down the
            // chain.
            this.segments[i].f_104203_ = Mth.m_14031_(ageInTicks * speed - 0.9F * i) * range;
        }

        // The first segment carries the whole chain, so scaling it grows the tail
        ModelPart tip = this.segments[0];
        // The share is mapped from 0..1 onto 0.7..1.0 for these two scales; for example, a share
        // of 0.5 gives 0.85.
        tip.f_233553_ = tip.f_233555_ = Mth.m_14179_(share, 0.7F, 1.0F);
        // The floor of 0.01 keeps this scale above zero even when the share is 0.
        tip.f_233554_ = Math.max(share, 0.01F);
    }

    /** Renders the tail tinted with a packed RGB colour. */
    public void renderTail(PoseStack stack, VertexConsumer buffer, int packedLight, int packedOverlay, int rgb) {
        // The colour is unpacked by bytes; for example, 0xFF8000 gives 1.0, about 0.502 and 0.0,
        // with alpha always 1.
        this.body.m_104306_(stack, buffer, packedLight, packedOverlay,
                ((rgb >> 16) & 255) / 255.0F, ((rgb >> 8) & 255) / 255.0F, (rgb & 255) / 255.0F, 1.0F);
    }

    /**
     * Draws the same hierarchy as renderTail, but takes the colour as floats directly.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.body.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
