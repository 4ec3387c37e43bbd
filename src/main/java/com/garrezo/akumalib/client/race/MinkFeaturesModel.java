package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaMinks;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Locale;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Extra mink features (head parts, tail chain, optional mane) drawn on top of a humanoid model.
 *
 * <p>The parts copy the vanilla head and body pose in {@link #pose}; the tail sways (or wags, for
 * the dog look) and the mane parts are drawn separately in {@link #renderMane}.</p>
 */
public class MinkFeaturesModel<T extends LivingEntity> extends EntityModel<T> {

    private final ModelPart head;
    private final ModelPart body;
    // Tail segments found in the shape, root first ("tail", then "tail2"/"tail3" while they exist).
    private final java.util.List<ModelPart> tail = new java.util.ArrayList<>();
    private final java.util.List<ModelPart> earTips = new java.util.ArrayList<>();
    // Mane parts; drawn only in renderMane.
    private final java.util.List<ModelPart> mane = new java.util.ArrayList<>();

    // Resting Z of the tail root, read from the shape.
    private final float tailZ;
    private final boolean wags;
    // Single front-facing layer over the head, drawn at full brightness.
    private final ModelPart eyes;

    // Scales applied while wild mode is on.
    private static final float WILD_MANE = 1.1f;          // mane parts
    private static final float WILD_TAIL = 1.3f;          // tail segments
    private boolean wild;

    public MinkFeaturesModel(ModelPart root, AkumaMinks.Look look) {
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        // Walk the chain: "tail" always, then "tail2"/"tail3" while they exist.
        ModelPart segment = this.body;
        for (String name : new String[]{"tail", "tail2", "tail3"}) {
            // The chain stops at the first missing name, so a "tail3" without a "tail2" is never
            // picked up.
            if (!segment.m_233562_(name)) break;
            segment = segment.m_171324_(name);
            this.tail.add(segment);
        }
        // Ear tips: optional per-side tip under each ear.
        for (String[] pair : new String[][]{{"ear_r", "tip_r"}, {"ear_l", "tip_l"}}) {
            // The ear is checked before its tip, so a shape without an ear, or an ear without a
            // tip, adds nothing.
            if (this.head.m_233562_(pair[0]) && this.head.m_171324_(pair[0]).m_233562_(pair[1])) {
                this.earTips.add(this.head.m_171324_(pair[0]).m_171324_(pair[1]));
            }
        }
        for (String child : new String[]{"mane_r", "mane_l", "mane_top", "mane_back"}) {
            if (this.head.m_233562_(child)) this.mane.add(this.head.m_171324_(child));
        }
        // For the lion, the third tail segment counts as a mane part.
        if (look == AkumaMinks.Look.LION && this.tail.size() == 3) this.mane.add(this.tail.get(2));

        // With no tail segments the resting Z is 0 and pose() never reads it.
        this.tailZ = this.tail.isEmpty() ? 0.0F : this.tail.get(0).m_233566_().f_171407_;
        this.wags = look == AkumaMinks.Look.DOG;

        // One 8x8x8 cube with only the north face, grown slightly so it sits just in front of the head.
        this.eyes = new ModelPart(java.util.List.of(
            new ModelPart.Cube(0, 0, -4f, -8f, -4f, 8f, 8f, 8f, 0.05f, 0.05f, 0.05f, false, 64f, 32f,
                java.util.EnumSet.of(Direction.NORTH))), java.util.Map.of());
    }

    /** Wild-mode bigger mane + tail, or the normal size. */
    public void wild(boolean on) {
        this.wild = on;
    }

    /** Copies the head pose and draws the eye layer at full brightness. */
    public void renderEyes(PoseStack poseStack, VertexConsumer buffer, int packedOverlay) {
        this.eyes.m_104315_(this.head);
        // 15728880 is the packed value for full block and sky light, so the eyes stay bright in
        // the dark.
        this.eyes.m_104306_(poseStack, buffer, 15728880, packedOverlay, 1f, 1f, 1f, 1f);
    }

    public static ModelLayerLocation layer(AkumaMinks.Look look) {
        // The layer name is the look name in lower case under the root locale, so the result does
        // not depend on the system language.
        return new ModelLayerLocation(new ResourceLocation("akumalib", "mink_" + look.name().toLowerCase(Locale.ROOT)),
            "main");
    }

    public static LayerDefinition createLayer(AkumaMinks.Look look) {
        return MinkFeaturesShapes.create(look.name().toLowerCase(Locale.ROOT));
    }

    /** A box plus its slab walls, built at the given texture offset. */
    static CubeListBuilder slab(String pack, int w, int h, float ix, float iy, float iz,
                                int cw, int ch, int cd) {
        var inner = CubeListBuilder.m_171558_().m_171514_(w, h)
            .m_171481_(ix, iy, iz, cw, ch, cd);
        SlabWalls.add(inner, pack, 1, w, h, ix, iy, iz, cw, ch, cd, 0.0f);
        return inner;
    }

    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // Animation happens in pose().
    }

    /** Copies the vanilla model's head and body pose and animates the tail and ear tips. */
    public void pose(HumanoidModel<?> source, float limbSwing, float limbSwingAmount,
                     float ageInTicks, float tailOffset) {
        this.head.m_104315_(source.f_102808_);
        this.body.m_104315_(source.f_102810_);

        // One swing per gait cycle, scaled by how fast the entity moves.
        float gait = Mth.m_14031_(limbSwing * 0.6662f) * limbSwingAmount;
        for (int i = 0; i < this.tail.size(); i++) {
            ModelPart ring = this.tail.get(i);
            // Start from the rest pose every frame.
            ring.m_171322_(ring.m_233566_());
            if (i == 0) {
                // The root's Z is set absolutely from the stored rest value, so tailOffset moves
                // the tail without drifting.
                ring.f_104202_ = this.tailZ + tailOffset;
                // A dog wags; other looks sway slowly plus the gait swing.
                ring.f_104204_ = this.wags
                    ? Mth.m_14031_(ageInTicks * 0.6f) * 0.35f
                    : Mth.m_14031_(ageInTicks * 0.08f) * 0.15f + gait * 0.30f;
                // The tail lifts as the entity moves faster; with limbSwingAmount at 1 the root
                // pitch drops by 0.25 radians.
                ring.f_104203_ -= limbSwingAmount * 0.25f;
            } else {
                // Following segments: a small idle wave, offset per segment.
                ring.f_104203_ += Mth.m_14031_(ageInTicks * 0.1f + i) * 0.08f;
            }
        }

        for (ModelPart tip : this.earTips) {
            tip.m_171322_(tip.m_233566_());
            // The absolute value makes the ear tips fold back on both halves of the gait swing, by
            // at most 0.35 radians.
            tip.f_104203_ -= Math.abs(gait) * 0.35f;
        }

        for (ModelPart ring : this.tail) {
            float tailScale = this.wild ? WILD_TAIL : 1.0f;
            ring.f_233553_ = tailScale; ring.f_233554_ = tailScale; ring.f_233555_ = tailScale;
        }
        for (ModelPart tuft : this.mane) {
            // A part in both lists would otherwise take the mane scale after the tail scale set
            // above.
            if (this.tail.contains(tuft)) continue;            // the lion's tail segment uses the tail scale, above
            float maneScale = this.wild ? WILD_MANE : 1.0f;
            tuft.f_233553_ = maneScale; tuft.f_233554_ = maneScale; tuft.f_233555_ = maneScale;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight,
                        int packedOverlay, float red, float green, float blue, float alpha) {
        // Mane parts are hidden here; renderMane draws them.
        this.mane.forEach(m -> m.f_104207_ = false);
        this.head.m_104306_(poseStack, buffer, packedLight, packedOverlay,
            red, green, blue, alpha);
        this.body.m_104306_(poseStack, buffer, packedLight, packedOverlay,
            red, green, blue, alpha);
        this.mane.forEach(m -> m.f_104207_ = true);
    }

    public boolean hasMane() {
        return !this.mane.isEmpty();
    }

    /** Draws the mane parts tinted with the given RGB colour. */
    public void renderMane(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int tint) {
        // The tint is read as 0xRRGGBB and the top byte is ignored; for example 0xFF8000 gives red
        // 1.0, green about 0.5 and blue 0.
        float red = (tint >> 16 & 0xFF) / 255.0f;
        float green = (tint >> 8 & 0xFF) / 255.0f;
        float blue = (tint & 0xFF) / 255.0f;
        // The lion's third tail segment, if it is part of the mane.
        ModelPart pompom = this.tail.size() == 3 && this.mane.contains(this.tail.get(2)) ? this.tail.get(2) : null;

        poseStack.m_85836_();
        // The mane parts are children of the head, so the head transform is applied before drawing
        // them on their own.
        this.head.m_104299_(poseStack);
        for (ModelPart part : this.mane) {
            if (part != pompom) part.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, 1.0f);
        }
        poseStack.m_85849_();

        // The tail segment is drawn through the body and the first two tail segments.
        if (pompom != null) {
            poseStack.m_85836_();
            this.body.m_104299_(poseStack);
            this.tail.get(0).m_104299_(poseStack);
            this.tail.get(1).m_104299_(poseStack);
            pompom.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, 1.0f);
            poseStack.m_85849_();
        }
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        this.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }
}
