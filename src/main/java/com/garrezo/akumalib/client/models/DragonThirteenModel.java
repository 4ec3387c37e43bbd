/*
 * Builds a jointed entity model's part tree and poses it each frame from a time value and two
 * public blend fields. createBodyLayer describes the parts, their cubes and rest poses under a
 * cube-less "root" part; the constructor looks the same names up into fields, and the parent chain
 * it follows must match the one built there. m_6973_ forwards ageInTicks and the current roar and
 * strike values into animate, which overwrites the pose values of the fielded parts, and m_7695_
 * draws everything through root. roar and strike must be set before m_6973_ runs to affect that
 * frame; parts with no field keep their layer pose and move only with their parent.
 */
package com.garrezo.akumalib.client.models;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * Skin dédiée au Dragon 13.
 */
public class DragonThirteenModel<T extends Entity> extends EntityModel<T> {

    /**
     * Key under which the layer from createBodyLayer is paired with this model; it shares the
     * "dragon_thirteen" path with the texture below.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("akumalib", "dragon_thirteen"), "main");
    /**
     * Texture for this model, in the same "akumalib" namespace as the layer location.
     */
    public static final ResourceLocation TEXTURE = new ResourceLocation("akumalib", "textures/entity/dragon_thirteen.png");

    public static final float HEIGHT_PX = 63F;

    /**
     * Rest values passed into createBodyLayer's poses; animate starts each animated value from the
     * same constant, so changing one moves both the built rest pose and the animation baseline
     * together.
     */
    private static final float BODY_X = 0.5585F;
    private static final float NECK1_X = -0.4538F;
    private static final float NECK2_X = 0.1745F;
    private static final float HEAD_X = -0.3840F;
    private static final float JAW_X = 0.1571F;
    private static final float WINGL_X = -0.7330F;
    private static final float WINGL_Y = -0.4538F;
    private static final float WINGL_Z = 0.4189F;
    private static final float ARML_X = -0.5585F;
    private static final float ARML_Z = 0.0000F;
    private static final float TAIL1_X = -0.1745F;
    private static final float TAIL2_X = 0.1745F;
    private static final float TAIL3_X = 0.4189F;
    private static final float TAIL4_X = 0.5934F;
    private static final float TAIL5_X = 0.5934F;

    /**
     * Holds the "root" child of the part passed in, not that part itself; every other field
     * descends from it.
     */
    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart neck1;
    private final ModelPart neck2;
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart tongue;

    private final ModelPart wingL;
    private final ModelPart wingR;
    private final ModelPart wingTipL;
    private final ModelPart wingTipR;

    private final ModelPart armL;
    private final ModelPart armR;

    private final ModelPart tail1;
    private final ModelPart tail2;
    private final ModelPart tail3;
    private final ModelPart tail4;
    private final ModelPart tail5;

    /**
     * Blend inputs read by m_6973_ each frame and used by animate as given, with no clamping; at 0
     * they add nothing, and at roar 1 the wing flap terms are fully cancelled by their (1 - roar)
     * factor.
     */
    public float roar;
    public float strike;

    /**
     * Each lookup walks the same parent chain createBodyLayer builds, so a part has to be fetched
     * from its real parent, not from root.
     */
    public DragonThirteenModel(ModelPart root) {
        super(RenderType::m_110473_);

        this.root = root.m_171324_("root");
        this.body = this.root.m_171324_("body");
        this.neck1 = this.body.m_171324_("neck1");
        this.neck2 = this.neck1.m_171324_("neck2");
        this.head = this.neck2.m_171324_("head");
        this.jaw = this.head.m_171324_("jaw");
        this.tongue = this.jaw.m_171324_("tongue");

        this.wingL = this.body.m_171324_("wingL");
        this.wingR = this.body.m_171324_("wingR");
        this.wingTipL = this.wingL.m_171324_("wingTipL");
        this.wingTipR = this.wingR.m_171324_("wingTipR");

        this.armL = this.body.m_171324_("armL");
        this.armR = this.body.m_171324_("armR");

        // The tail hangs from root, not body, so body's lean and drop in animate do not carry the
        // tail with it.
        this.tail1 = this.root.m_171324_("tail1");
        this.tail2 = this.tail1.m_171324_("tail2");
        this.tail3 = this.tail2.m_171324_("tail3");
        this.tail4 = this.tail3.m_171324_("tail4");
        this.tail5 = this.tail4.m_171324_("tail5");
    }

    /**
     * Parts with no matching field in the constructor (horns, spikes, legs) are still built here
     * and rendered, but animate never moves them directly. Every m_171514_ pair in this method
     * stays below 256 in both values, matching the two 256 arguments at the end.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.m_171576_();

        // An empty part at zero offset that only groups the rest, so m_7695_ can draw the whole
        // tree with one call.
        PartDefinition root = partDefinition.m_171599_("root",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F)
        );

        // The second pose value 9.2286 is the same constant animate rebuilds body.f_104201_ from,
        // so the two must change together.
        PartDefinition bodyDefinition = root.m_171599_("body",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-14.5F, -10.0F, -13.0F, 29.0F, 19.0F, 24.0F, new CubeDeformation(0.0F))
                        .m_171514_(106, 0)
                        .m_171488_(-12.5F, -28.0F, -11.0F, 25.0F, 20.0F, 20.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 9.2286F, 2.0F, BODY_X, 0.0F, 0.0F)
        );

        // Sits at -26 in body's space, inside the span of body's second cube, which runs from -28
        // to -8 on that axis; neck2 and head each step a further -8 along the chain.
        PartDefinition neck1Definition = bodyDefinition.m_171599_("neck1",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 82)
                        .m_171488_(-9.25F, -9.0F, -7.5F, 18.5F, 10.0F, 13.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -26.0F, -2.0F, NECK1_X, 0.0F, 0.0F)
        );

        PartDefinition neck2Definition = neck1Definition.m_171599_("neck2",
                CubeListBuilder.m_171558_()
                        .m_171514_(186, 82)
                        .m_171488_(-7.75F, -8.5F, -6.75F, 15.5F, 9.5F, 12.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -8.0F, 0.0F, NECK2_X, 0.0F, 0.0F)
        );

        PartDefinition headDefinition = neck2Definition.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(124, 106)
                        .m_171488_(-6.5F, -8.0F, -7.0F, 13.0F, 8.0F, 12.0F, new CubeDeformation(0.0F))
                        .m_171514_(78, 147)
                        .m_171488_(-5.75F, -5.0F, -15.0F, 11.5F, 5.0F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(40, 171)
                        .m_171488_(1.25F, -7.5F, -7.5F, 2.0F, 2.0F, 0.5F, new CubeDeformation(0.0F))
                        .m_171514_(45, 171)
                        .m_171488_(-3.25F, -7.5F, -7.5F, 2.0F, 2.0F, 0.5F, new CubeDeformation(0.0F))
                        .m_171514_(50, 171)
                        .m_171488_(-5.75F, 0.0F, -15.0F, 11.5F, 2.0F, 0.0F, new CubeDeformation(0.0F))
                        .m_171514_(170, 147)
                        .m_171488_(5.75F, 0.0F, -15.0F, 0.0F, 2.0F, 8.5F, new CubeDeformation(0.0F))
                        .m_171514_(187, 147)
                        .m_171488_(-5.75F, 0.0F, -15.0F, 0.0F, 2.0F, 8.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -8.0F, 0.0F, HEAD_X, 0.0F, 0.0F)
        );

        // Child of head, so head's pose carries the jaw, and the tongue below rides on the jaw.
        PartDefinition jawDefinition = headDefinition.m_171599_("jaw",
                CubeListBuilder.m_171558_()
                        .m_171514_(94, 128)
                        .m_171488_(-5.5F, 0.0F, -14.75F, 11.0F, 2.5F, 15.25F, new CubeDeformation(0.0F))
                        .m_171514_(73, 171)
                        .m_171488_(-5.25F, -2.0F, -14.5F, 10.5F, 2.0F, 0.0F, new CubeDeformation(0.0F))
                        .m_171514_(204, 147)
                        .m_171488_(5.25F, -2.0F, -14.5F, 0.0F, 2.0F, 8.5F, new CubeDeformation(0.0F))
                        .m_171514_(221, 147)
                        .m_171488_(-5.25F, -2.0F, -14.5F, 0.0F, 2.0F, 8.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.5F, JAW_X, 0.0F, 0.0F)
        );

        // Its first rotation, -0.2094, is close to the -0.21 base animate assigns, so the tongue
        // barely jumps on the first animated frame.
        jawDefinition.m_171599_("tongue",
                CubeListBuilder.m_171558_()
                        .m_171514_(8, 161)
                        .m_171488_(-1.25F, -0.5F, -1.0F, 2.5F, 7.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(3.25F, 1.0F, -12.0F, -0.2094F, 0.0F, -0.1745F)
        );

        // The right horn below mirrors this one: offset x 4 becomes -4 and the third rotation
        // 0.2443 becomes -0.2443; the second segments mirror 0.1047 the same way.
        PartDefinition hornLeftA = headDefinition.m_171599_("hornL",
                CubeListBuilder.m_171558_()
                        .m_171514_(33, 161)
                        .m_171488_(-1.25F, -5.0F, -1.25F, 2.5F, 5.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(4.0F, -7.5F, 2.0F, -0.7330F, 0.0F, 0.2443F)
        );

        hornLeftA.m_171599_("hornL2",
                CubeListBuilder.m_171558_()
                        .m_171514_(53, 161)
                        .m_171488_(-0.75F, -5.5F, -0.75F, 1.5F, 6.0F, 1.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -4.75F, 0.0F, -0.5934F, 0.0F, 0.1047F)
        );

        PartDefinition hornRightA = headDefinition.m_171599_("hornR",
                CubeListBuilder.m_171558_()
                        .m_171514_(43, 161)
                        .m_171488_(-1.25F, -5.0F, -1.25F, 2.5F, 5.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-4.0F, -7.5F, 2.0F, -0.7330F, 0.0F, -0.2443F)
        );

        hornRightA.m_171599_("hornR2",
                CubeListBuilder.m_171558_()
                        .m_171514_(59, 161)
                        .m_171488_(-0.75F, -5.5F, -0.75F, 1.5F, 6.0F, 1.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -4.75F, 0.0F, -0.5934F, 0.0F, -0.1047F)
        );

        headDefinition.m_171599_("headSpike",
                CubeListBuilder.m_171558_()
                        .m_171514_(17, 161)
                        .m_171488_(-0.875F, -5.0F, -1.25F, 1.75F, 6.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -6.0F, 4.5F, -1.0821F, 0.0F, 0.0F)
        );

        neck2Definition.m_171599_("neckSpike2",
                CubeListBuilder.m_171558_()
                        .m_171514_(150, 147)
                        .m_171488_(-0.875F, -6.5F, -1.625F, 1.75F, 8.0F, 3.25F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -5.0F, 3.5F, -0.7330F, 0.0F, 0.0F)
        );

        neck1Definition.m_171599_("neckSpike1",
                CubeListBuilder.m_171558_()
                        .m_171514_(128, 147)
                        .m_171488_(-0.875F, -7.0F, -1.75F, 1.75F, 8.5F, 3.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -5.5F, 4.0F, -0.7330F, 0.0F, 0.0F)
        );

        // The wing is posed with all three WINGL_ constants; wingTipL is offset -36 along the
        // wing, the far end of the wing's 36.5-long first cube.
        PartDefinition wingLeftDefinition = bodyDefinition.m_171599_("wingL",
                CubeListBuilder.m_171558_()
                        .m_171514_(51, 43)
                        .m_171488_(-1.25F, -36.0F, -1.25F, 2.5F, 36.5F, 2.5F, new CubeDeformation(0.0F))
                        .m_171514_(196, 0)
                        .m_171488_(0.0F, -36.0F, 0.0F, 25.5F, 39.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(7.0F, -25.0F, 8.0F, WINGL_X, WINGL_Y, WINGL_Z)
        );

        wingLeftDefinition.m_171599_("wingTipL",
                CubeListBuilder.m_171558_()
                        .m_171514_(83, 161)
                        .m_171488_(-0.5F, -1.0F, -1.0F, 30.5F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(64, 82)
                        .m_171488_(0.0F, -1.0F, 0.0F, 30.5F, 22.5F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -36.0F, 0.0F)
        );

        // Mirror of wingL: offset x flips from 7 to -7, the second and third rotations are
        // negated, and the second cube starts at -25.5 so it spans 0 to -25.5 instead of 0 to
        // 25.5.
        PartDefinition wingRightDefinition = bodyDefinition.m_171599_("wingR",
                CubeListBuilder.m_171558_()
                        .m_171514_(61, 43)
                        .m_171488_(-1.25F, -36.0F, -1.25F, 2.5F, 36.5F, 2.5F, new CubeDeformation(0.0F))
                        .m_171514_(0, 43)
                        .m_171488_(-25.5F, -36.0F, 0.0F, 25.5F, 39.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-7.0F, -25.0F, 8.0F, WINGL_X, -WINGL_Y, -WINGL_Z)
        );

        wingRightDefinition.m_171599_("wingTipR",
                CubeListBuilder.m_171558_()
                        .m_171514_(148, 161)
                        .m_171488_(-30.0F, -1.0F, -1.0F, 30.5F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(125, 82)
                        .m_171488_(-30.5F, -1.0F, 0.0F, 30.5F, 22.5F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-0.0F, -36.0F, 0.0F)
        );

        // Both arms use ARML_X for their first rotation; the right arm negates x offset and
        // ARML_Z, which is 0 so the rest poses match, while animate later gives armR a negated
        // nonzero value.
        bodyDefinition.m_171599_("armL",
                CubeListBuilder.m_171558_()
                        .m_171514_(123, 43)
                        .m_171488_(-4.0F, -4.5F, -4.5F, 8.0F, 16.2132F, 9.0F, new CubeDeformation(0.0F))
                        .m_171514_(147, 128)
                        .m_171488_(-3.5F, 11.2132F, -4.0F, 7.0F, 9.7132F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 147)
                        .m_171488_(-4.25F, 20.4263F, -7.5F, 8.5F, 3.0F, 11.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 171)
                        .m_171488_(-4.25F, 21.4263F, -8.75F, 8.5F, 2.0F, 1.25F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(15.5F, -13.0F, -4.0F, ARML_X, 0.0F, ARML_Z)
        );

        bodyDefinition.m_171599_("armR",
                CubeListBuilder.m_171558_()
                        .m_171514_(157, 43)
                        .m_171488_(-4.0F, -4.5F, -4.5F, 8.0F, 16.2132F, 9.0F, new CubeDeformation(0.0F))
                        .m_171514_(177, 128)
                        .m_171488_(-3.5F, 11.2132F, -4.0F, 7.0F, 9.7132F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(39, 147)
                        .m_171488_(-4.25F, 20.4263F, -7.5F, 8.5F, 3.0F, 11.0F, new CubeDeformation(0.0F))
                        .m_171514_(20, 171)
                        .m_171488_(-4.25F, 21.4263F, -8.75F, 8.5F, 2.0F, 1.25F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-15.5F, -13.0F, -4.0F, ARML_X, -0.0F, -ARML_Z)
        );

        bodyDefinition.m_171599_("backSpike1",
                CubeListBuilder.m_171558_()
                        .m_171514_(117, 147)
                        .m_171488_(-0.875F, -7.5F, -1.875F, 1.75F, 9.0F, 3.75F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -21.0F, 8.5F, -0.6981F, 0.0F, 0.0F)
        );

        bodyDefinition.m_171599_("backSpike2",
                CubeListBuilder.m_171558_()
                        .m_171514_(139, 147)
                        .m_171488_(-0.875F, -7.0F, -1.75F, 1.75F, 8.5F, 3.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -13.0F, 8.5F, -0.6981F, 0.0F, 0.0F)
        );

        bodyDefinition.m_171599_("backSpike3",
                CubeListBuilder.m_171558_()
                        .m_171514_(160, 147)
                        .m_171488_(-0.875F, -6.5F, -1.625F, 1.75F, 8.0F, 3.25F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -4.0F, 10.5F, -0.7679F, 0.0F, 0.0F)
        );

        bodyDefinition.m_171599_("backSpike4",
                CubeListBuilder.m_171558_()
                        .m_171514_(247, 147)
                        .m_171488_(-0.875F, -5.5F, -1.375F, 1.75F, 7.0F, 2.75F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 4.0F, 10.5F, -0.8378F, 0.0F, 0.0F)
        );

        // Legs are children of root and have no fields, so neither animate nor body's movement
        // changes them.
        root.m_171599_("legL",
                CubeListBuilder.m_171558_()
                        .m_171514_(44, 106)
                        .m_171488_(-4.0F, -3.0F, -6.0F, 8.0F, 10.0F, 12.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 128)
                        .m_171488_(-4.5F, 7.0F, -11.0F, 9.0F, 4.0F, 14.5F, new CubeDeformation(0.0F))
                        .m_171514_(213, 161)
                        .m_171488_(-4.5F, 9.0F, -12.5F, 9.0F, 2.0F, 1.5F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(13.0F, 13.0F, 8.0F)
        );

        root.m_171599_("legR",
                CubeListBuilder.m_171558_()
                        .m_171514_(84, 106)
                        .m_171488_(-4.0F, -3.0F, -6.0F, 8.0F, 10.0F, 12.0F, new CubeDeformation(0.0F))
                        .m_171514_(47, 128)
                        .m_171488_(-4.5F, 7.0F, -11.0F, 9.0F, 4.0F, 14.5F, new CubeDeformation(0.0F))
                        .m_171514_(234, 161)
                        .m_171488_(-4.5F, 9.0F, -12.5F, 9.0F, 2.0F, 1.5F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-13.0F, 13.0F, 8.0F)
        );

        // Each tail segment is offset along z to the far end of its parent's cube: tail1 spans 0
        // to 15 and tail2 sits at 15; tail2 spans -1.25 to 14 and tail3 sits at 14; the pattern
        // holds down to tail5 at 12.
        PartDefinition tail1 = root.m_171599_("tail1",
                CubeListBuilder.m_171558_()
                        .m_171514_(71, 43)
                        .m_171488_(-5.5F, -5.5F, -0.0F, 11.0F, 11.0F, 15.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 10.5F, 13.25F, TAIL1_X, 0.0F, 0.0F)
        );

        PartDefinition tail2 = tail1.m_171599_("tail2",
                CubeListBuilder.m_171558_()
                        .m_171514_(191, 43)
                        .m_171488_(-4.75F, -4.75F, -1.25F, 9.5F, 9.5F, 15.25F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 15.0F, TAIL2_X, 0.0F, 0.0F)
        );

        PartDefinition tail3 = tail2.m_171599_("tail3",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 106)
                        .m_171488_(-4.0F, -4.0F, -1.0F, 8.0F, 8.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 14.0F, TAIL3_X, 0.0F, 0.0F)
        );

        PartDefinition tail4 = tail3.m_171599_("tail4",
                CubeListBuilder.m_171558_()
                        .m_171514_(174, 106)
                        .m_171488_(-3.25F, -3.25F, -1.25F, 6.5F, 6.5F, 13.25F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 13.0F, TAIL4_X, 0.0F, 0.0F)
        );

        PartDefinition tail5 = tail4.m_171599_("tail5",
                CubeListBuilder.m_171558_()
                        .m_171514_(207, 128)
                        .m_171488_(-2.5F, -2.5F, -1.0F, 5.0F, 5.0F, 12.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 12.0F, TAIL5_X, 0.0F, 0.0F)
        );

        // The five tail spikes and tailTip hang from the segments, so they follow the tail's
        // animated values; each spike uses the same -0.7854 first rotation and shrinks toward the
        // tip.
        tail5.m_171599_("tailSpike5",
                CubeListBuilder.m_171558_()
                        .m_171514_(71, 161)
                        .m_171488_(-0.625F, -2.75F, -0.75F, 1.25F, 4.25F, 1.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -1.9F, 4.95F, -0.7854F, 0.0F, 0.0F)
        );

        tail5.m_171599_("tailTip",
                CubeListBuilder.m_171558_()
                        .m_171514_(77, 161)
                        .m_171488_(-0.625F, -3.0F, -0.75F, 1.25F, 4.5F, 1.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -0.5F, 10.5F, -1.2217F, 0.0F, 0.0F)
        );

        tail4.m_171599_("tailSpike4",
                CubeListBuilder.m_171558_()
                        .m_171514_(65, 161)
                        .m_171488_(-0.625F, -3.575F, -0.875F, 1.25F, 5.075F, 1.75F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -2.65F, 5.4F, -0.7854F, 0.0F, 0.0F)
        );

        tail3.m_171599_("tailSpike3",
                CubeListBuilder.m_171558_()
                        .m_171514_(26, 161)
                        .m_171488_(-0.625F, -4.4F, -1.125F, 1.25F, 5.9F, 2.25F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -3.4F, 5.85F, -0.7854F, 0.0F, 0.0F)
        );

        tail2.m_171599_("tailSpike2",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 161)
                        .m_171488_(-0.625F, -5.225F, -1.25F, 1.25F, 6.725F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -4.15F, 6.3F, -0.7854F, 0.0F, 0.0F)
        );

        tail1.m_171599_("tailSpike1",
                CubeListBuilder.m_171558_()
                        .m_171514_(238, 147)
                        .m_171488_(-0.625F, -6.05F, -1.5F, 1.25F, 7.55F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -4.9F, 6.75F, -0.7854F, 0.0F, 0.0F)
        );

        // The mesh built above is captured here; later edits to the part definitions do not affect
        // this returned layer.
        return LayerDefinition.m_171565_(meshDefinition, 256, 256);
    }

    /**
     * Only ageInTicks and the two public fields reach animate; limb swing, head yaw and pitch, and
     * the entity are ignored, so the pose does not follow movement or look direction.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        animate(ageInTicks, roar, strike);
    }

    /**
     * Anime le modèle à partir du temps (h), du rugissement (roar) et de l'attaque (strike).
     */
    public void animate(float h, float roar, float strike) {
        // Every value below is assigned outright, never added to the last frame's, so the pose
        // depends only on h, roar and strike. wingTip's argument equals (h - 6.875) * 0.16, so it
        // repeats wingFlap's input 6.875 units of h later, since 1.10 / 0.16 = 6.875.
        float wingFlap = Mth.m_14031_(h * 0.160F);
        float wingTip = Mth.m_14031_(h * 0.160F - 1.10F);
        float idle = Mth.m_14031_(h * 0.080F);

        // jawMix takes whichever input is larger: roar 0.4 with strike 0.9 gives 0.9, so the jaw
        // opens for either action without the two adding together.
        float strikeCurve = strike;
        float jawMix = Math.max(roar, strike);

        // At rest (strike 0, roar 0) body gets BODY_X plus only the small idle term; strike leans
        // it by up to +0.20 and roar by up to -0.30.
        body.f_104203_ = BODY_X + idle * 0.015F + strikeCurve * 0.20F - roar * 0.30F;
        // Trace: strike 1, roar 0 gives 9.2286 - 2.25 = 6.9786; roar 1, strike 0 gives 9.2286 -
        // 2.5 = 6.7286.
        body.f_104201_ = 9.2286F - strikeCurve * 2.25F - roar * 2.5F;

        neck1.f_104203_ = NECK1_X + strikeCurve * 0.62F - roar * 0.30F;
        neck2.f_104203_ = NECK2_X + strikeCurve * 0.50F - roar * 0.22F;
        head.f_104203_ = HEAD_X - strikeCurve * 0.20F - roar * 0.40F;
        // With jawMix 1 the jaw adds 0.70 to its 0.1571 base, and only while roar is nonzero does
        // the small h * 1.20 term add up to 0.04 * roar on top.
        jaw.f_104203_ = JAW_X + jawMix * 0.70F + roar * Mth.m_14031_(h * 1.20F) * 0.04F;
        tongue.f_104203_ = -0.21F - jawMix * 0.50F;

        // The flap term shrinks as roar grows: at roar 1 it drops out and the value settles at
        // 0.4189 + 0.30 = 0.7189; at roar 0 it is WINGL_Z plus wingFlap scaled by 0.26.
        wingL.f_104205_ = WINGL_Z + wingFlap * 0.26F * (1.0F - roar) + roar * 0.30F;
        // The right side copies the left's value negated, so the mirror relation from
        // createBodyLayer holds each frame; the left must be set first.
        wingR.f_104205_ = -wingL.f_104205_;
        // The base -0.4538 is the same value as WINGL_Y, so at roar and strike 0 the wing stays at
        // its layer value.
        wingL.f_104204_ = -0.4538F + roar * 0.30F - strikeCurve * 0.10F;
        wingR.f_104204_ = -wingL.f_104204_;
        wingL.f_104203_ = WINGL_X;
        wingR.f_104203_ = WINGL_X;

        // Same (1 - roar) blend as the wing: at roar 1 the tip sits at 0.18 regardless of h, and
        // at roar 0 it is wingTip scaled by 0.30.
        wingTipL.f_104205_ = wingTip * 0.30F * (1.0F - roar) + roar * 0.18F;
        wingTipR.f_104205_ = -wingTipL.f_104205_;

        // The two roar terms net to -0.30 * roar; with roar 1, strike 0 the value is -0.5585 -
        // 0.30 = -0.8585 minus the idle term. armR copies it unchanged while its other value is
        // negated.
        armL.f_104203_ = ARML_X - strikeCurve * 0.20F + roar * 0.30F - roar * 0.60F - idle * 0.015F;
        armR.f_104203_ = armL.f_104203_;
        armL.f_104205_ = 0.0000F + roar * 0.25F;
        armR.f_104205_ = -armL.f_104205_;

        // Each segment's argument lags the previous by 0.80, that is 0.80 / 0.090 ≈ 8.9 units of
        // h, and the scale grows from 0.08 to 0.20, so later segments repeat the same input later
        // and larger.
        tail1.f_104204_ = Mth.m_14031_(h * 0.090F) * 0.080F;
        tail2.f_104204_ = Mth.m_14031_(h * 0.090F - 0.80F) * 0.120F;
        tail3.f_104204_ = Mth.m_14031_(h * 0.090F - 1.60F) * 0.160F;
        tail4.f_104204_ = Mth.m_14031_(h * 0.090F - 2.40F) * 0.180F;
        tail5.f_104204_ = Mth.m_14031_(h * 0.090F - 3.20F) * 0.200F;

        // tail1 and tail2 are reset to their constants every frame, while tail3 to tail5 get a
        // slower h * 0.070 term with its own lag; roar adds 0.10 only to tail3 and tail4.
        tail1.f_104203_ = TAIL1_X;
        tail2.f_104203_ = TAIL2_X;
        tail3.f_104203_ = TAIL3_X + Mth.m_14031_(h * 0.070F - 1.0F) * 0.04F + roar * 0.10F;
        tail4.f_104203_ = TAIL4_X + Mth.m_14031_(h * 0.070F - 1.8F) * 0.06F + roar * 0.10F;
        tail5.f_104203_ = TAIL5_X + Mth.m_14031_(h * 0.070F - 2.6F) * 0.08F;
    }

    /**
     * Drawing root draws the whole part tree built in createBodyLayer, so every part is drawn here
     * with the same light, overlay and colour values.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
