package com.garrezo.akumalib.client.race;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * A pair of two-segment wings drawn over the body of a race that has them.
 *
 * <p>A {@code body} pivot copies the humanoid torso; each wing and its
 * {@code tip} hang from it in their own part-space, and animation only
 * adds rotation on top of the reset pose.
 */
public class WingsModel<T extends LivingEntity> extends EntityModel<T> {

    public static final ModelLayerLocation SKYPIEAN =
            new ModelLayerLocation(new ResourceLocation("akumalib", "wings_skypiean"), "main");

    public static final ModelLayerLocation SHANDIA =
            new ModelLayerLocation(new ResourceLocation("akumalib", "wings_shandia"), "main");

    public static final ModelLayerLocation BIRKAN =
            new ModelLayerLocation(new ResourceLocation("akumalib", "wings_birkan"), "main");

    public static final ModelLayerLocation LUNARIAN =
            new ModelLayerLocation(new ResourceLocation("akumalib", "wings_lunarian"), "main");

    /** Texels per model unit on the standard wing sheets. */
    private static final int TEXELS = 2;

    /**
     * Not referenced in this class.
     */
    private static final float TIP_DROP = 0.10f;

    /** Default fold of the wings at rest. */
    private static final float REST_FOLD = 0.45f;

    /** Texels per model unit on the Lunarian sheet. */
    private static final int LUNARIAN_TEXELS = 4;

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart wingRight;
    private final ModelPart wingLeft;
    private final ModelPart tipRight;
    private final ModelPart tipLeft;
    /**
     * Rotation about Y applied while idle and scaled down as walking speed rises; SWEPT replaces
     * it with 1.2.
     */
    private final float restFold;

    public WingsModel(ModelPart root) {
        this(root, REST_FOLD);
    }

    public WingsModel(ModelPart root, float restFold) {
        this.restFold = restFold;
        this.root = root;
        // The child names here must match the names created by the create*Layer methods, or the
        // lookup fails when the model is built.
        this.body = root.m_171324_("body");
        this.wingRight = this.body.m_171324_("wing_r");
        this.wingLeft = this.body.m_171324_("wing_l");
        this.tipRight = this.wingRight.m_171324_("tip_r");
        this.tipLeft = this.wingLeft.m_171324_("tip_l");
    }

    /**
     * One wing segment: a flat cube on the wing's sheet plus its side
     * walls from {@link SlabWalls}, at the standard texel scale.
     */
    private static CubeListBuilder wing(String name, int u, int v,
                                        float x, float y, float z, int width, int height, int depth) {
        return wing(name, TEXELS, u, v, x, y, z, width, height, depth);
    }

    /**
     * {@link #wing} at an explicit texels-per-unit factor; the cube UVs
     * are scaled to match the sheet.
     */
    private static CubeListBuilder wing(String name, int texels, int u, int v,
                                        float x, float y, float z, int width, int height, int depth) {
        // The negative Z deformation thins the slab by 0.25 on each face, and UV scale 1/texels
        // maps the cube onto a sheet drawn at texels per unit.
        CubeListBuilder cubes = CubeListBuilder.m_171558_()
                .m_171514_(u, v)
                .m_171496_(x, y, z, width, height, depth,
                        new CubeDeformation(0f, 0f, -0.25f), 1f / texels, 1f / texels);
        // The wall facing value of 0.25 matches the 0.25 that the Z deformation takes off each
        // face.
        float facing = 0.25f;
        SlabWalls.add(cubes, "/assets/akumalib/textures/entity/race/" + name + ".png",
                texels, u, v, x, y, z, width, height, depth, facing);
        return cubes;
    }

    public static LayerDefinition createSkypieanLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition body = mesh.m_171576_().m_171599_("body",
                CubeListBuilder.m_171558_(), PartPose.f_171404_);

        PartDefinition wingR = body.m_171599_("wing_r",
                wing("wings_skypiean", 0,  0, -6f, -1f, 0f, 6, 8, 1),
                PartPose.m_171423_(-1.5f, 1f, 1.75f, 0f, 0.3f, 0.1f));
        wingR.m_171599_("tip_r",
                wing("wings_skypiean", 14, 0, -6f, -1f, 0f, 6, 8, 1),
                PartPose.m_171423_(-6f, 0.1f, 0f, 0f, 0.1f, 0.04f));

        PartDefinition wingL = body.m_171599_("wing_l",
                wing("wings_skypiean", 0,  9, 0f, -1f, 0f, 6, 8, 1),
                PartPose.m_171423_(1.5f, 1f, 1.75f, 0f, -0.3f, -0.1f));
        wingL.m_171599_("tip_l",
                wing("wings_skypiean", 14, 9, 0f, -1f, 0f, 6, 8, 1),
                PartPose.m_171423_(6f, 0.1f, 0f, 0f, -0.1f, -0.04f));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    public static LayerDefinition createShandiaLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition body = mesh.m_171576_().m_171599_("body",
                CubeListBuilder.m_171558_(), PartPose.f_171404_);

        PartDefinition wingR = body.m_171599_("wing_r",
                wing("wings_shandia", 0,  0, -7f, -1f, 0f, 7, 10, 1),
                PartPose.m_171423_(-1.5f, 1f, 1.75f, 0f, 0.55f, 0.06f));
        wingR.m_171599_("tip_r",
                wing("wings_shandia", 16, 0, -7f, -1f, 0f, 7, 10, 1),
                PartPose.m_171423_(-7f, 0.1f, 0f, 0f, 0.1f, 0.04f));

        PartDefinition wingL = body.m_171599_("wing_l",
                wing("wings_shandia", 0,  11, 0f, -1f, 0f, 7, 10, 1),
                PartPose.m_171423_(1.5f, 1f, 1.75f, 0f, -0.55f, -0.06f));
        wingL.m_171599_("tip_l",
                wing("wings_shandia", 16, 11, 0f, -1f, 0f, 7, 10, 1),
                PartPose.m_171423_(7f, 0.1f, 0f, 0f, -0.1f, -0.04f));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    public static LayerDefinition createBirkanLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition body = mesh.m_171576_().m_171599_("body",
                CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // Short base segments rolled steeply against the torso, with a
        // longer tip beyond.
        PartDefinition wingR = body.m_171599_("wing_r",
                wing("wings_birkan", 0,  0, -4f, -1f, 0f, 4, 6, 1),
                PartPose.m_171423_(-3f, 1f, 1.75f, 0f, 0.25f, -1.3f));
        wingR.m_171599_("tip_r",
                wing("wings_birkan", 10, 0, -5f, -1f, 0f, 5, 6, 1),
                PartPose.m_171423_(-4f, 0.1f, 0f, 0f, 0.1f, 0.04f));

        // Mirror of the right wing.
        PartDefinition wingL = body.m_171599_("wing_l",
                wing("wings_birkan", 22, 0, 0f, -1f, 0f, 4, 6, 1),
                PartPose.m_171423_(3f, 1f, 1.75f, 0f, -0.25f, 1.3f));
        wingL.m_171599_("tip_l",
                wing("wings_birkan", 0, 7, 0f, -1f, 0f, 5, 6, 1),
                PartPose.m_171423_(4f, 0.1f, 0f, 0f, -0.1f, -0.04f));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    public static LayerDefinition createLunarianLayer() {
        MeshDefinition mesh = new MeshDefinition();
        String texture = "wings_lunarian";
        int texels = LUNARIAN_TEXELS;
        PartDefinition body = mesh.m_171576_().m_171599_("body",
                CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // Tall, narrow slabs (6×29 and 7×29) on a sheet baked at a higher
        // texel scale.
        PartDefinition wingR = body.m_171599_("wing_r",
                wing(texture, texels, 0, 0, -6f, -10f, -0.5f, 6, 29, 1),
                PartPose.m_171423_(-1.5f, 1f, 2.9f, 0f, 0.4f, 0.03f));
        wingR.m_171599_("tip_r",
                wing(texture, texels, 14, 0, -7f, -10f, -0.5f, 7, 29, 1),
                PartPose.m_171423_(-6f, 0f, 0f, 0f, 0.08f, 0f));

        PartDefinition wingL = body.m_171599_("wing_l",
                wing(texture, texels, 30, 0, 0f, -10f, -0.5f, 6, 29, 1),
                PartPose.m_171423_(1.5f, 1f, 2.9f, 0f, -0.4f, -0.03f));
        wingL.m_171599_("tip_l",
                wing(texture, texels, 44, 0, 0f, -10f, -0.5f, 7, 29, 1),
                PartPose.m_171423_(6f, 0f, 0f, 0f, -0.08f, 0f));

        // The sheet dimensions scale with texels, so 4 gives a 256×128 texture, unlike the 64×64
        // of the other races.
        return LayerDefinition.m_171565_(mesh, texels * 64, texels * 32);
    }

    /**
     * Empty on purpose, so the standard animation hook leaves the wings at whatever pose last set.
     */
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // Posing is driven through pose(...) instead.
    }

    /** {@link #pose} without a keyframe moment. */
    public void pose(HumanoidModel<T> puppet, T entity,
                     float limbSwing, float limbSwingAmount, float ageInTicks) {
        pose(puppet, entity, limbSwing, limbSwingAmount, ageInTicks, null);
    }

    /**
     * Poses the wings on the given humanoid's torso. Without a moment the
     * wings flap while airborne and idle otherwise; a {@code BEAT} stroke
     * pumps them out and back, a {@code SWEPT} stroke folds them forward,
     * and a {@code FLIGHT} stroke blends into the hanging glide pose.
     */
    public void pose(HumanoidModel<T> puppet, T entity,
                     float limbSwing, float limbSwingAmount, float ageInTicks,
                     @Nullable Moment moment) {
        // Every part is reset to its initial pose each call, because stroke and strokeHanging only
        // add rotations; skipping the reset would accumulate rotation frame over frame.
        this.root.m_171331_().forEach(ModelPart::m_233569_);
        // The body pivot takes the torso pose after the reset so the wings follow the torso's
        // rotation and offset; the two steps cannot be swapped.
        this.body.m_104315_(puppet.f_102810_);

        // FLIGHT bypasses the flying/idle logic entirely and returns early, so the BEAT/SWEPT
        // handling below never sees it.
        if (moment != null && moment.stroke() == Stroke.FLIGHT) {
            // Both the FLIGHT branch and the general stroke path clamp progress into 0..1, so an
            // out-of-range moment never extrapolates past a keyframe.
            float held = Mth.m_14036_(moment.progress(), 0f, 1f);
            hanging(entity, limbSwing, limbSwingAmount, ageInTicks, held);
            return;
        }

        float base;
        float curl;
        float tipBase;
        // Airborne means not on ground, not riding, not in water and not in lava; any of those
        // falls back to the idle pose.
        boolean flying = !entity.m_20096_() && !entity.m_20159_()
                && !entity.m_20069_() && !entity.m_20077_();
        if (flying) {
            // Rising (previous Y above current is falling) widens the flap.
            float swell = 0.35f + 0.25f * (float) Mth.m_14008_(
                    (entity.f_19855_ - entity.m_20186_()) * 2.0, 0.0, 1.0);
            base = Mth.m_14031_(ageInTicks * 0.9f) * swell + 0.15f;
            // The tip runs 0.9 rad behind the base wave at 60% of its amplitude, so it trails the
            // base segment.
            tipBase = Mth.m_14031_(ageInTicks * 0.9f - 0.9f) * swell * 0.6f;
            curl = 0f;
        } else {
            // Walking opens the fold; at limbSwingAmount 0.5 or more the product reaches 1 and
            // curl is 0, and standing still keeps the full restFold.
            curl = this.restFold * (1f - Math.min(1f, limbSwingAmount * 1.4f));
            base  = Mth.m_14031_(ageInTicks * 0.08f) * 0.04f
                    + Mth.m_14031_(limbSwing * 0.6662f) * 0.1f * limbSwingAmount;
            tipBase = Mth.m_14031_(ageInTicks * 0.08f - 0.8f) * 0.03f;
        }

        // Reached only for BEAT or SWEPT, since FLIGHT returned above; any non-BEAT stroke takes
        // the SWEPT branch.
        if (moment != null) {
            float progress = Mth.m_14036_(moment.progress(), 0f, 1f);
            if (moment.stroke() == Stroke.BEAT) {
                // A fast power pull over the first 30%, then the long recovery.
                if (progress < 0.3f) {
                    // Power phase: base climbs from 0.15 to 1.2 over progress 0 to 0.3, such as
                    // 0.675 at progress 0.15.
                    base = Mth.m_14179_(progress / 0.3f, 0.15f, 1.2f);
                    tipBase = -0.3f;
                } else {
                    // Recovery: base falls from 1.2 to -0.6 over 0.3 to 1, for example 0.3 at
                    // progress 0.65, while the tip eases from 0.315 to 0.
                    base = Mth.m_14179_((progress - 0.3f) / 0.7f, 1.2f, -0.6f);
                    tipBase = 0.45f * (1f - progress);
                }
                curl = 0f;
            } else { // SWEPT
                base = -0.25f;
                tipBase = -0.1f;
                curl = 1.2f;
            }
        }
        stroke(curl, base, tipBase);
    }

    /**
     * The hanging glide pose, blended from the resting pose by
     * {@code blend}. The flap's frequency and amplitude follow the
     * entity's horizontal speed.
     */
    private void hanging(T entity, float limbSwing, float limbSwingAmount,
                         float ageInTicks, float blend) {
        // These three rest values repeat the idle branch of pose and need to stay in step with it,
        // or blend 0 will not match the idle pose.
        float restClose = this.restFold
                * (1f - Math.min(1f, limbSwingAmount * 1.4f));
        float restBase  = Mth.m_14031_(ageInTicks * 0.08f) * 0.04f
                + Mth.m_14031_(limbSwing * 0.6662f) * 0.1f * limbSwingAmount;
        float restTip = Mth.m_14031_(ageInTicks * 0.08f - 0.8f) * 0.03f;

        if (!entity.m_20096_() && !entity.m_20159_()
                && !entity.m_20069_() && !entity.m_20077_()) {
            float airPitch = (float) Mth.m_14008_(
                    (entity.f_19855_ - entity.m_20186_()) * 2.0, 0.0, 1.0);
            restBase += airPitch * 0.25f;
        }

        // Tempo is the horizontal distance moved since the last tick over 0.9, clamped to 0..1;
        // for example, 0.45 blocks per tick gives 0.5.
        float tempo = (float) Mth.m_14008_(Math.hypot(
                entity.m_20185_() - entity.f_19854_,
                entity.m_20189_() - entity.f_19856_) / 0.9, 0.0, 1.0);
        float frequency = Mth.m_14179_(tempo, 0.45f, 0.65f);
        float wave = Mth.m_14031_(ageInTicks * frequency);
        float trailingWave = Mth.m_14031_(ageInTicks * frequency - 1f);
        // Faster movement raises the mean flap from -0.15 to 0.4 but shrinks the wave amplitude
        // from 0.22 to 0.08; at tempo 0.5 the flap is 0.125 ± 0.15.
        float flap = Mth.m_14179_(tempo, -0.15f, 0.4f) + wave * Mth.m_14179_(tempo, 0.22f, 0.08f);
        float sway = Mth.m_14179_(tempo, 0.38f, 0.22f) + wave * Mth.m_14179_(tempo, 0.16f, 0.05f);
        float tip = trailingWave * Mth.m_14179_(tempo, 0.3f, 0.1f);

        // At blend 0 this is exactly the resting pose and at 1 the full glide, so a FLIGHT moment
        // eases in over its progress.
        strokeHanging(Mth.m_14179_(blend, restClose, flap),
                Mth.m_14179_(blend, restBase, sway),
                Mth.m_14179_(blend, restTip, tip));
    }

    /** {@link #stroke} for the hanging pose: the tip follows the flap plus its own offset. */
    public void strokeHanging(float flap, float sway, float tip) {
        // Left-side rotations use the opposite sign so the two wings mirror across the body's
        // centre plane.
        this.wingRight.f_104204_ += flap;
        this.wingLeft.f_104204_  -= flap;
        this.wingRight.f_104205_ += sway;
        this.wingLeft.f_104205_  -= sway;
        // The tip adds 70% of the flap to its own parent-relative rotation, so it bends further
        // than the base.
        this.tipRight.f_104204_  += flap * 0.7f + tip;
        this.tipLeft.f_104204_   -= flap * 0.7f + tip;
    }

    /** Adds the stroke's rotations on top of the reset pose, mirrored per side. */
    public void stroke(float curl, float base, float tipBase) {
        this.wingRight.f_104204_ += curl;
        this.wingLeft.f_104204_  -= curl;
        // Tips fold at 70% of the curl in addition to the curl inherited from their parent wing.
        this.tipRight.f_104204_  += curl * 0.7f;
        this.tipLeft.f_104204_   -= curl * 0.7f;

        this.wingRight.f_104205_ += base;
        this.wingLeft.f_104205_  -= base;
        this.tipRight.f_104205_  += tipBase;
        this.tipLeft.f_104205_   -= tipBase;
    }

    @Override
    public void m_7695_(PoseStack stack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        this.root.m_104306_(stack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    /**
     * The keyframe shapes: {@code BEAT} pumps the wings out and back,
     * {@code SWEPT} folds them forward, and {@code FLIGHT} opens them into
     * the hanging glide pose.
     */
    public enum Stroke { BEAT, SWEPT, FLIGHT }

    /** A stroke and its 0→1 progress. */
    public record Moment(Stroke stroke, float progress) {}
}
