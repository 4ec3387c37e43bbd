package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaBody;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

/**
 * The long limbs of an {@link AkumaBody.Shape}: builds the part tree of a long-limbed humanoid or
 * player model and poses its extra parts from the vanilla pose.
 *
 * <p>The tree keeps the vanilla part names, so the vanilla model classes find their parts. What
 * differs:
 * <ul>
 *   <li>the head sits {@code neck} units higher, on a {@code "neck"} part when the neck is longer
 *       than zero;
 *   <li>the body is widened by the chest and, when flared, has a separate waist box;
 *   <li>the shoulders move out with the chest, and each arm is {@code arm} units long, split into
 *       {@code elbows + 1} equal segments: the arm part holds the first, and one
 *       {@code "elbow_<i>"} part per elbow holds the rest;
 *   <li>the legs are {@code leg} units long.
 * </ul>
 *
 * <p>In the chained layout (armour) each elbow part hangs under the segment before it, so the
 * bends add up through the hierarchy even when nothing but the pose is copied in. Otherwise every
 * elbow part hangs straight off the arm part and {@link #pose} places each one at the end of the
 * segment before it.
 */
public final class LongLimbs {

    /** A model built from a long-limbed tree. */
    public interface LongModel {
        LongLimbs limbs();
    }

    /** The vanilla limb length, that every long limb is measured against. */
    private static final float STOCK = 12.0F;
    /** Where the hand sits on a vanilla arm, below its pivot. */
    private static final float VANILLA_HAND = 10.0F;
    /** The vanilla shoulder pivot distance from the middle of the body. */
    private static final float SHOULDER = 5.0F;
    /** The vanilla hip pivot distance from the middle of the body. */
    private static final float HIP = 1.9F;
    /** The resting bend of each elbow, in radians, forward. */
    private static final float REST_BEND = -0.12F;
    /** How much of the arm's swing each elbow adds to its bend. */
    private static final float SWING_BEND = 0.3F;

    public final AkumaBody.Shape shape;
    /**
     * Holds every elbow straight while set, for drawing the first-person hand.
     */
    public boolean straight;

    private final boolean chained;
    @Nullable
    private final ModelPart neck;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    /** Per arm, the elbow parts in order from the shoulder. */
    private final ModelPart[] rightElbows;
    private final ModelPart[] leftElbows;
    /** The sleeves and their elbow parts; empty without sleeves. */
    @Nullable
    private final ModelPart rightSleeve;
    @Nullable
    private final ModelPart leftSleeve;
    private final ModelPart[] rightSleeveElbows;
    private final ModelPart[] leftSleeveElbows;
    /** The current bend of each elbow, right arm then left arm; copied to other long models. */
    private final float[] rightBends;
    private final float[] leftBends;

    public LongLimbs(ModelPart root, HumanoidModel<?> model, AkumaBody.Shape shape, boolean chained) {
        this.shape = shape;
        this.chained = chained;
        this.neck = root.m_233562_("neck") ? root.m_171324_("neck") : null;
        this.head = model.f_102808_;
        this.rightArm = model.f_102811_;
        this.leftArm = model.f_102812_;
        this.rightElbows = elbows(this.rightArm, shape.elbows(), chained);
        this.leftElbows = elbows(this.leftArm, shape.elbows(), chained);
        // Only player models have sleeves; they carry elbows of their own, posed like the arm's.
        PlayerModel<?> player = model instanceof PlayerModel<?> p ? p : null;
        this.rightSleeve = player == null ? null : player.f_103375_;
        this.leftSleeve = player == null ? null : player.f_103374_;
        this.rightSleeveElbows = player == null ? new ModelPart[0] : elbows(this.rightSleeve, shape.elbows(), chained);
        this.leftSleeveElbows = player == null ? new ModelPart[0] : elbows(this.leftSleeve, shape.elbows(), chained);
        this.rightBends = new float[shape.elbows()];
        this.leftBends = new float[shape.elbows()];
    }

    /** The elbow parts of one limb, in order from the shoulder. */
    private static ModelPart[] elbows(ModelPart limb, int count, boolean chained) {
        ModelPart[] elbows = new ModelPart[count];
        ModelPart parent = limb;
        for (int i = 0; i < count; i++) {
            elbows[i] = parent.m_171324_("elbow_" + i);
            // Chained elbows hang under the one before; flat ones all hang off the limb.
            if (chained) {
                parent = elbows[i];
            }
        }
        return elbows;
    }

    /** The neck part, or null when the shape has no neck. */
    @Nullable
    public ModelPart neck() {
        return this.neck;
    }

    /** The length of one arm segment: the arm split evenly at its elbows. */
    private float segment() {
        return this.shape.arm() / (this.shape.elbows() + 1);
    }

    // ---------------------------------------------------------------------------------------------
    // Building

    /**
     * The root of a long humanoid model for mobs ({@code gear} 0, on a 64 by 64 skin) or armour
     * ({@code gear} above 0, boxes inflated by it, on a 64 by 32 armour texture).
     */
    public static ModelPart humanoidRoot(AkumaBody.Shape shape, float gear, boolean chained) {
        CubeDeformation grow = new CubeDeformation(gear);
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        core(root, shape, grow);
        // Vanilla humanoid layout: both arms and both legs share one texture patch, the left side
        // mirrored.
        float shoulder = SHOULDER + shape.chestWide();
        arm(root, "right_arm", 40, 16, false, -3, 4, -shoulder, 2, shape, grow, chained);
        arm(root, "left_arm", 40, 16, true, -1, 4, shoulder, 2, shape, grow, chained);
        float hip = hip(shape);
        leg(root, "right_leg", 0, 16, false, -hip, shape, grow);
        leg(root, "left_leg", 0, 16, true, hip, shape, grow);
        return LayerDefinition.m_171565_(mesh, 64, gear > 0 ? 32 : 64).m_171564_();
    }

    /**
     * The root of a long player model, wide or slim, with the outer skin layer a quarter pixel out.
     * Player models are never chained.
     */
    public static ModelPart playerRoot(AkumaBody.Shape shape, boolean slim) {
        CubeDeformation grow = CubeDeformation.f_171458_;
        CubeDeformation outer = new CubeDeformation(0.25F);
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        core(root, shape, grow);
        // The player model looks these up by name, so they are laid out as on the vanilla player.
        root.m_171599_("ear", CubeListBuilder.m_171558_().m_171514_(24, 0)
                .m_171488_(-3, -6, -1, 6, 6, 1, grow), PartPose.f_171404_);
        root.m_171599_("cloak", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171496_(-5, 0, -1, 10, 16, 1, grow, 1.0F, 0.5F), PartPose.m_171419_(0, 0, 0));
        // The jacket follows the body, widened the same way.
        body(root, "jacket", 16, 32, shape, outer);

        // Slim arms are 3 wide and hang half a pixel lower, as on the vanilla player.
        int width = slim ? 3 : 4;
        float armY = slim ? 2.5F : 2.0F;
        float shoulder = SHOULDER + shape.chestWide();
        arm(root, "right_arm", 40, 16, false, 1 - width, width, -shoulder, armY, shape, grow, false);
        arm(root, "left_arm", 32, 48, false, -1, width, shoulder, armY, shape, grow, false);
        arm(root, "right_sleeve", 40, 32, false, 1 - width, width, -shoulder, armY, shape, outer, false);
        arm(root, "left_sleeve", 48, 48, false, -1, width, shoulder, armY, shape, outer, false);

        float hip = hip(shape);
        leg(root, "right_leg", 0, 16, false, -hip, shape, grow);
        leg(root, "left_leg", 16, 48, false, hip, shape, grow);
        leg(root, "right_pants", 0, 32, false, -hip, shape, outer);
        leg(root, "left_pants", 0, 48, false, hip, shape, outer);
        return LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
    }

    /** Head, hat, neck and body, shared by both layouts. */
    private static void core(PartDefinition root, AkumaBody.Shape shape, CubeDeformation grow) {
        // The head is lifted by the neck; the hat is half a pixel out from it, as on vanilla.
        PartPose top = PartPose.m_171419_(0, -shape.neck(), 0);
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-4, -8, -4, 8, 8, 8, grow), top);
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0)
                .m_171488_(-4, -8, -4, 8, 8, 8, grow.m_171469_(0.5F)), top);
        if (shape.neck() > 0) {
            // A 4 by 4 column from the top of the body up to the head, skinned from the top of the
            // body's front.
            root.m_171599_("neck", CubeListBuilder.m_171558_().m_171514_(16, 16)
                    .m_171488_(-2, -shape.neck(), -2, 4, shape.neck(), 4, grow), PartPose.f_171404_);
        }
        body(root, "body", 16, 16, shape, grow);
    }

    /** The body box, 8 + 2 x chest wide and 4 + 2 x chest deep, with a separate waist when flared. */
    private static void body(PartDefinition root, String name, int u, int v, AkumaBody.Shape shape, CubeDeformation grow) {
        CubeListBuilder boxes = CubeListBuilder.m_171558_().m_171514_(u, v);
        if (shape.flared()) {
            // Upper half the chest, lower half the waist. Example: chest 1 x 0.5 and waist 2 x 1
            // give an upper box 10 x 6 x 5 and a lower box 12 x 6 x 6.
            boxes.m_171488_(-4 - shape.chestWide(), 0, -2 - shape.chestDeep(),
                    8 + 2 * shape.chestWide(), 6, 4 + 2 * shape.chestDeep(), grow);
            boxes.m_171488_(-4 - shape.waistWide(), 6, -2 - shape.waistDeep(),
                    8 + 2 * shape.waistWide(), 6, 4 + 2 * shape.waistDeep(), grow);
        } else {
            boxes.m_171488_(-4 - shape.chestWide(), 0, -2 - shape.chestDeep(),
                    8 + 2 * shape.chestWide(), 12, 4 + 2 * shape.chestDeep(), grow);
        }
        root.m_171599_(name, boxes, PartPose.f_171404_);
    }

    /**
     * One arm (or sleeve): the first segment on the arm part, pivoted at the shoulder, then one
     * elbow part per elbow. {@code left} is the box's inner edge and {@code width} its vanilla
     * width; the shape's arm thickness widens and deepens the box about its middle.
     */
    private static void arm(PartDefinition root, String name, int u, int v, boolean mirror, float left, float width,
                            float shoulderX, float shoulderY, AkumaBody.Shape shape, CubeDeformation grow, boolean chained) {
        float segment = shape.arm() / (shape.elbows() + 1);
        float wide = width * shape.armWide();
        float deep = 4 * shape.armDeep();
        // Keep the box centred where the vanilla box was: (wide - width) / 2 comes off each side.
        float x = left - (wide - width) / 2;
        float z = -deep / 2;

        PartDefinition part = root.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(u, v).m_171555_(mirror)
                .m_171488_(x, -2, z, wide, segment, deep, grow), PartPose.m_171419_(shoulderX, shoulderY, 0));
        // The first elbow sits at the end of the arm part's own segment, which starts 2 above the
        // pivot like the vanilla arm.
        float y = segment - 2;
        PartDefinition parent = part;
        for (int i = 0; i < shape.elbows(); i++) {
            PartDefinition elbow = parent.m_171599_("elbow_" + i, CubeListBuilder.m_171558_().m_171514_(u, v)
                    .m_171555_(mirror).m_171488_(x, 0, z, wide, segment, deep, grow), PartPose.m_171419_(0, y, 0));
            if (chained) {
                // The next elbow hangs at the end of this one, in its frame.
                parent = elbow;
                y = segment;
            } else {
                // Flat: laid out straight down the arm until pose bends it.
                y += segment;
            }
        }
    }

    /** One leg (or trouser leg), {@code leg} units long from the hip. */
    private static void leg(PartDefinition root, String name, int u, int v, boolean mirror, float hipX,
                            AkumaBody.Shape shape, CubeDeformation grow) {
        root.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(u, v).m_171555_(mirror)
                .m_171488_(-2, 0, -2, 4, shape.leg(), 4, grow), PartPose.m_171419_(hipX, 12, 0));
    }

    /** The hip pivot distance: vanilla's, moved out by half the waist. */
    private static float hip(AkumaBody.Shape shape) {
        return HIP + shape.waistWide() / 2;
    }

    // ---------------------------------------------------------------------------------------------
    // Posing

    /**
     * Arm thickness on a model that was not built long: scales both arms across and front to back.
     * The scales stay until reset.
     */
    public static void thicken(HumanoidModel<?> model, AkumaBody.Shape shape) {
        model.f_102811_.f_233553_ = shape.armWide();
        model.f_102811_.f_233555_ = shape.armDeep();
        model.f_102812_.f_233553_ = shape.armWide();
        model.f_102812_.f_233555_ = shape.armDeep();
    }

    /**
     * Fits the long parts to the vanilla pose the model was just given: the head on its neck, the
     * arms on the wider shoulders and the elbows bent with the arm's swing. Sets every value it
     * touches, so posing each frame never drifts.
     */
    public void pose(HumanoidModel<?> model, LivingEntity living) {
        ModelPart body = model.f_102810_;
        // Vanilla lowers the head one unit below the body top when crouching.
        boolean crouching = model.f_102817_ || living.m_20089_() == Pose.CROUCHING;
        this.head.f_104201_ = body.f_104201_ + (crouching ? 1.0F : 0.0F) - this.shape.neck();
        model.f_102809_.m_104315_(this.head);
        seatNeck();

        // The shoulders turn with the body, as vanilla's do, but sit chestWide further out.
        float shoulder = SHOULDER + this.shape.chestWide();
        this.rightArm.f_104200_ = -Mth.m_14089_(body.f_104204_) * shoulder;
        this.rightArm.f_104202_ = Mth.m_14031_(body.f_104204_) * shoulder;
        this.leftArm.f_104200_ = Mth.m_14089_(body.f_104204_) * shoulder;
        this.leftArm.f_104202_ = -Mth.m_14031_(body.f_104204_) * shoulder;

        bend(this.rightArm, this.rightBends);
        bend(this.leftArm, this.leftBends);
        place();

        // Sleeves, pants and jacket follow the parts beneath them, as vanilla's do.
        if (model instanceof PlayerModel<?> player) {
            player.f_103375_.m_104315_(this.rightArm);
            player.f_103374_.m_104315_(this.leftArm);
            player.f_103377_.m_104315_(model.f_102813_);
            player.f_103376_.m_104315_(model.f_102814_);
            player.f_103378_.m_104315_(body);
        }
    }

    /** The neck stands under the head and turns with it, without nodding; hidden with the head. */
    private void seatNeck() {
        if (this.neck == null) {
            return;
        }
        this.neck.m_104315_(this.head);
        this.neck.f_104201_ = this.head.f_104201_ + this.shape.neck();
        this.neck.f_104203_ = 0;
        this.neck.f_104205_ = 0;
        this.neck.f_104207_ = this.head.f_104207_;
    }

    /**
     * Each elbow bends forward a little at rest and more the further the arm swings; all stay
     * straight while {@link #straight} is set. Example: an arm swung 0.5 rad gives each elbow
     * -0.12 - 0.3 x sin(0.5), about -0.26.
     */
    private void bend(ModelPart arm, float[] bends) {
        float amount = this.straight ? 0 : REST_BEND - SWING_BEND * Math.abs(Mth.m_14031_(arm.f_104203_));
        for (int i = 0; i < bends.length; i++) {
            bends[i] = amount;
        }
    }

    /** Puts the current bends on the elbow parts of the arms and sleeves. */
    private void place() {
        place(this.rightElbows, this.rightBends);
        place(this.leftElbows, this.leftBends);
        place(this.rightSleeveElbows, this.rightBends);
        place(this.leftSleeveElbows, this.leftBends);
    }

    private void place(ModelPart[] elbows, float[] bends) {
        float segment = segment();
        if (this.chained) {
            // Each elbow's pose is relative to the segment it hangs from: only its own bend.
            for (int i = 0; i < elbows.length; i++) {
                elbows[i].m_171322_(PartPose.m_171423_(0, i == 0 ? segment - 2 : segment, 0, bends[i], 0, 0));
            }
            return;
        }
        // Flat: walk down the arm in the arm's frame, adding up the bends. A segment of length s
        // turned by a about X ends s x cos(a) lower and s x sin(a) further along Z.
        float y = segment - 2;
        float z = 0;
        float pitch = 0;
        for (int i = 0; i < elbows.length; i++) {
            pitch += bends[i];
            elbows[i].m_171322_(PartPose.m_171423_(0, y, z, pitch, 0, 0));
            y += segment * Mth.m_14089_(pitch);
            z += segment * Mth.m_14031_(pitch);
        }
    }

    /**
     * After the vanilla hand transform (the stack in the arm's frame), moves the stack to the end
     * of the long arm, so held items sit in the long hand.
     */
    public void toHand(HumanoidArm side, PoseStack poseStack) {
        ModelPart[] elbows = side == HumanoidArm.LEFT ? this.leftElbows : this.rightElbows;
        float segment = segment();
        if (elbows.length == 0) {
            // One straight segment: the hand is arm - 12 further down than vanilla's. Example: a
            // 16-unit arm moves it 0.25 blocks.
            poseStack.m_252880_(0, (this.shape.arm() - STOCK) / 16.0F, 0);
            return;
        }
        if (this.chained) {
            for (ModelPart elbow : elbows) {
                elbow.m_104299_(poseStack);
            }
        } else {
            // Flat elbows are posed in the arm's frame, so only the last one is needed.
            elbows[elbows.length - 1].m_104299_(poseStack);
        }
        // The last segment runs from 0 to segment in its frame; vanilla's hand is 10 below the
        // pivot.
        poseStack.m_252880_(0, (segment - VANILLA_HAND) / 16.0F, 0);
    }

    /**
     * Passes the long-limb state on after a vanilla pose copy: a long model takes the bends and the
     * neck, any other humanoid model is stretched to this shape.
     */
    public void copyTo(HumanoidModel<?> model) {
        if (model instanceof LongModel other) {
            LongLimbs limbs = other.limbs();
            limbs.straight = this.straight;
            // Shapes may differ in elbow count; the elbows both have take the bends.
            System.arraycopy(this.rightBends, 0, limbs.rightBends, 0, Math.min(this.rightBends.length, limbs.rightBends.length));
            System.arraycopy(this.leftBends, 0, limbs.leftBends, 0, Math.min(this.leftBends.length, limbs.leftBends.length));
            limbs.place();
            // The head pose was copied by vanilla; the neck follows it.
            limbs.seatNeck();
            return;
        }
        // A model that was not built long: scale its limbs instead. Only one model stays stretched
        // at a time, so the previous one is reset first.
        LongBodies.unstretch();
        LongBodies.stretch(model, this.shape);
    }

    /**
     * The part to attach effects to in place of {@code part}: an elbow part of an arm or sleeve
     * maps to its arm or sleeve, whose pose is in model space; any other part is itself.
     */
    public ModelPart arm(ModelPart part) {
        if (contains(this.rightElbows, part)) return this.rightArm;
        if (contains(this.leftElbows, part)) return this.leftArm;
        if (this.rightSleeve != null && contains(this.rightSleeveElbows, part)) return this.rightSleeve;
        if (this.leftSleeve != null && contains(this.leftSleeveElbows, part)) return this.leftSleeve;
        return part;
    }

    private static boolean contains(ModelPart[] parts, ModelPart part) {
        for (ModelPart each : parts) {
            if (each == part) return true;
        }
        return false;
    }
}
