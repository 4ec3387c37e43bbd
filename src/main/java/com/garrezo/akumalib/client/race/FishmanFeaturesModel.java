package com.garrezo.akumalib.client.race;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * The fish features of a fishman: fins, gills, tails, snouts and spines, hung on an empty
 * humanoid frame that copies the pose of the wearer's humanoid model.
 */
public class FishmanFeaturesModel<T extends LivingEntity> extends EntityModel<T> {

    public static final ModelLayerLocation SAWSHARK = layer("fishman_sawshark");
    public static final ModelLayerLocation RAY = layer("fishman_ray");
    public static final ModelLayerLocation GARFISH = layer("fishman_garfish");
    public static final ModelLayerLocation WOTAN = layer("fishman_wotan");
    public static final ModelLayerLocation WHALE_SHARK = layer("fishman_whale_shark");
    public static final ModelLayerLocation PUFFERFISH = layer("fishman_pufferfish");
    public static final ModelLayerLocation HAMMERHEAD = layer("fishman_hammerhead");

    /** Tilt of the dorsal fin. */
    private static final float FIN_TILT = -1.8F;
    /** Resting tilt of the dorsal fin's tip; the ripple is added on top. */
    private static final float TIP_TILT = -0.35F;
    /** Height the dorsal fin's base is placed from. */
    private static final float FIN_TOP = 4.7F;
    /** Pitch of a ray's arm fin. */
    private static final float TRAIL = -1.5708F;
    /** Resting roll of a ray's arm fin tip; the ripple and walk swing are added on top. */
    private static final float RAY_TIP = 0.25F;
    /**
     * Resting pitch of the ray's tail. It is used both when building and in pose, so the two
     * agree.
     */
    private static final float TAIL_DROP = 0.9F;
    private static final float SAW_INSET = 0.25F;
    private static final float ARM_INSET = 1F;
    /** Outer face of a regular arm. */
    private static final float ARM_OUTER = 3F;
    /** Outer face of a slim arm. */
    private static final float SLIM_ARM_OUTER = 2F;
    private static final float OFF_PLANE = 0.1F;
    /** Blade tilt when the spines are lowered. */
    private static final float SPINE_DOWN = 1.25F;
    /** Blade tilt when the spines are raised. */
    private static final float SPINE_UP = 0.15F;

    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    @Nullable
    private final ModelPart finTip;
    @Nullable
    private final ModelPart rightFinTip;
    @Nullable
    private final ModelPart leftFinTip;
    @Nullable
    private final ModelPart tail;
    private final ModelPart[] rightArmParts;
    private final ModelPart[] leftArmParts;
    /** Where the arm's outer face is: closer in for slim arms. */
    private final float armOuter;
    @Nullable
    private final ModelPart rightGills;
    @Nullable
    private final ModelPart leftGills;
    @Nullable
    private final ModelPart fin;
    /**
     * Z offset of the dorsal fin as built, or 0 when there is no fin.
     */
    private final float finZ;

    /** Every spine post, on the head, the body and both arms. */
    private final ModelPart[] spines;
    /** The spine posts on each arm, moved out to the arm's outer face. */
    private final ModelPart[] rightArmSpines;
    private final ModelPart[] leftArmSpines;

    /** How far the gills and the dorsal fin are pushed out for a wider or deeper chest; set by {@link #chest}. */
    private float chestWide;
    private float chestDeep;

    /** How far the spines are raised, 0 lowered and 1 raised; set by {@link #raise}. */
    private float raised;

    public FishmanFeaturesModel(ModelPart part, boolean slim) {
        this.head = part.m_171324_("head");
        this.body = part.m_171324_("body");
        this.rightArm = part.m_171324_("right_arm");
        this.leftArm = part.m_171324_("left_arm");

        // Null if there is no fin, or a fin without a tip. Only the dorsal fin is looked for on
        // the body.
        this.finTip = body.m_233562_("fin") ? body.m_171324_("fin").m_171324_("tip") : null;
        this.rightFinTip = child(rightArm, "fin", "tip");
        this.leftFinTip = child(leftArm, "fin", "tip");
        this.tail = body.m_233562_("tail") ? body.m_171324_("tail") : null;
        this.rightArmParts = armParts(rightArm);
        this.leftArmParts = armParts(leftArm);
        this.armOuter = slim ? SLIM_ARM_OUTER : ARM_OUTER;
        // Gills are optional; the wotan and pufferfish layers build none, so pose skips them.
        this.rightGills = body.m_233562_("gills_r") ? body.m_171324_("gills_r") : null;
        this.leftGills = body.m_233562_("gills_l") ? body.m_171324_("gills_l") : null;
        this.fin = body.m_233562_("fin") ? body.m_171324_("fin") : null;
        // The fin's built Z offset is captured once, and pose adds chestDeep to it. The offset is
        // set fresh every frame, so repeated calls never pile up.
        this.finZ = fin == null ? 0F : fin.m_233566_().f_171407_;

        this.rightArmSpines = spines(rightArm);
        this.leftArmSpines = spines(leftArm);
        // The arm spine arrays are reused here rather than looked up again, so each arm post is
        // both moved out in pose and has its blade tilted. A part with no posts adds nothing.
        this.spines = Stream.of(spines(head), spines(body),
                rightArmSpines, leftArmSpines).flatMap(Arrays::stream).toArray(ModelPart[]::new);
    }

    /** The spine posts of a part, in the order they were built. A part without them has none. */
    private static ModelPart[] spines(ModelPart part) {
        List<ModelPart> found = new ArrayList<>();
        // The search stops at the first missing index, so the posts must be numbered from 0 with
        // no gaps. Any post after a gap is never found, posed or tilted.
        for (int i = 0; part.m_233562_("spine_" + i); i++) {
            found.add(part.m_171324_("spine_" + i));
        }
        return found.toArray(ModelPart[]::new);
    }

    /**
     * Offsets that seat the gills (sideways) and the dorsal fin (backwards) on a wider or
     * deeper chest.
     */
    public void chest(float wide, float deep) {
        this.chestWide = wide;
        this.chestDeep = deep;
    }

    /** How far the spines are raised (0 lowered, 1 raised); see {@link #raised}. */
    public void raise(float raised) {
        this.raised = raised;
    }

    /** The fins hanging off an arm, if any. */
    private static ModelPart[] armParts(ModelPart part) {
        // The order is fin, then forearm_fin. Arms with neither get an empty array, and pose then
        // moves nothing.
        return Stream.of("fin", "forearm_fin")
                .filter(part::m_233562_).map(part::m_171324_).toArray(ModelPart[]::new);
    }

    @Nullable
    private static ModelPart child(ModelPart part, String first, String then) {
        if (!part.m_233562_(first)) {
            return null;
        }
        ModelPart child = part.m_171324_(first);
        return child.m_233562_(then) ? child.m_171324_(then) : null;
    }

    private static ModelLayerLocation layer(String name) {
        // Every layer uses the main layer name under the akumalib namespace.
        return new ModelLayerLocation(new ResourceLocation("akumalib", name), "main");
    }

    private static String texture(String name) {
        // A path from the classpath root, passed to SlabWalls rather than used as a resource
        // location.
        return "/assets/akumalib/textures/entity/race/" + name + ".png";
    }

    /** A plain box with walls added by {@link SlabWalls}. */
    private static CubeListBuilder slab(String texture, int u, int v,
                                        float x, float y, float z,
                                        int width, int height, int depth) {
        CubeListBuilder builder = CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(x, y, z, width, height, depth);
        // The last argument is the wall inset. Plain slabs pass 0; the saw passes SAW_INSET.
        SlabWalls.add(builder, texture, 1, u, v, x, y, z, width, height, depth, 0F);
        return builder;
    }

    /** An empty humanoid frame, over which a fish's features are hung. */
    private static MeshDefinition humanoid() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // The arm pivots at ±5, 2 match the humanoid arm, so features line up even before pose
        // copies the real arm.
        root.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5, 2, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5, 2, 0));
        return mesh;
    }

    /**
     * The dorsal fin on the back, {@code fh} high and {@code fl} long, with a tip {@code th}
     * high and {@code tl} long on top of it.
     */
    private static void dorsalFin(PartDefinition body, String texture,
                                  int u, int v, int fh, int fl, int tu, int th, int tl) {
        // Shift the base so the tilted fin stays seated on the back.
        float finWedge = Mth.m_14031_(FIN_TILT) * fl / 2F;
        // Worked example for the saw shark (fl = 4): sin(-1.8) is about -0.974, so finWedge is
        // about -1.95 and finY is about 6.65. The tilt swings the fin's near end up, so the base
        // is lowered by the same amount.
        float finY = FIN_TOP - finWedge;
        // With fl = 4, |cos(-1.8)| * 2 is about 0.45, so ofs is about 1.05. The longer the fin,
        // the further forward its pivot sits, so the tilted end stays against the back.
        float ofs = 1.5F - Math.abs(Mth.m_14089_(FIN_TILT)) * fl / 2F;
        PartDefinition tipParent = body.m_171599_("fin", slab(texture, u, v, -0.5F, -fh, -fl / 2F, 1, fh, fl),
                PartPose.m_171423_(0, finY, ofs, FIN_TILT, 0, 0));
        tipParent.m_171599_("tip", slab(texture, tu, v, -0.5F, -th, -tl / 2F, 1, th, tl),
                PartPose.m_171423_(0.1F, 1 - fh, 0, TIP_TILT, 0, 0));
    }

    /** Two gill plates a side. */
    private static void gills(PartDefinition body, int u, int v) {
        // Two planes, at -1.5 and 0.5, used by the saw shark and the garfish.
        gills(body, u, v, new float[]{-1.5F, 0.5F});
    }

    /**
     * The gill plates on each side of the body; {@code planes} lists their fore-aft
     * positions.
     */
    private static void gills(PartDefinition body, int u, int v, float[] planes) {
        CubeListBuilder right = CubeListBuilder.m_171558_().m_171514_(u, v);
        CubeListBuilder left = CubeListBuilder.m_171558_().m_171514_(u, v);
        // Every plate on one side shares the same UV start, so all plates on that side repeat one
        // patch of texture.
        for (float z : planes) {
            right.m_171481_(-4.5F, 1, z, 1, 4, 1);
            left.m_171481_(3.5F, 1, z, 1, 4, 1);
        }
        body.m_171599_("gills_r", right, PartPose.f_171404_);
        // The names gills_r and gills_l are what the constructor looks for. Renaming them here
        // leaves the gills unshifted by chest.
        body.m_171599_("gills_l", left, PartPose.f_171404_);
    }

    /** A small fin on the back of each forearm. */
    private static void forearmFins(MeshDefinition mesh, String texture, int stand, int lay, int v) {
        mesh.m_171576_().m_171597_("right_arm").m_171599_("forearm_fin",
                slab(texture, stand, v, -0.5F, 0, 0, 1, 5, 3), PartPose.m_171419_(-2, 4, 1.5F));
        mesh.m_171576_().m_171597_("left_arm").m_171599_("forearm_fin",
                slab(texture, lay, v, -0.5F, 0, 0, 1, 5, 3), PartPose.m_171419_(2, 4, 1.5F));
    }

    /**
     * The saw shark: a muzzle with a flat saw-edged rostrum, gills, a dorsal fin and forearm
     * fins.
     */
    public static LayerDefinition createSawsharkLayer() {
        String texture = texture("fishman_sawshark");
        MeshDefinition mesh = humanoid();
        PartDefinition head = mesh.m_171576_().m_171597_("head");
        PartDefinition body = mesh.m_171576_().m_171597_("body");
        head.m_171599_("muzzle", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1.5F, -3.5F, -6, 3, 2, 2), PartPose.f_171404_);
        PartDefinition rostrumDef = head.m_171599_("rostrum",
                CubeListBuilder.m_171558_().m_171514_(0, 6).m_171488_(-1, -0.5F, -7, 2, 1, 7, new CubeDeformation(0, 0, -0.1F)),
                PartPose.m_171423_(0, -2.5F, -6, 0.06F, 0, 0));
        CubeListBuilder saw = CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171488_(-2.5F, -0.5F, -7, 5, 1, 7, new CubeDeformation(0, -SAW_INSET, 0));
        // The same inset goes to the walls that shrinks the saw's height in the deformation above.
        // Without it the walls would not line up with the thinner saw.
        SlabWalls.add(saw, texture, 1, 0, 16, -2.5F, -0.5F, -7, 5, 1, 7, SAW_INSET);
        rostrumDef.m_171599_("saw", saw, PartPose.f_171404_);
        gills(body, 0, 30);
        dorsalFin(body, texture, 32, 0, 6, 4, 44, 4, 3);
        forearmFins(mesh, texture, 30, 40, 16);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * The ray: a wide fin on each arm, two lobes and a crest on the head, and a long tail
     * ending in a barb.
     */
    public static LayerDefinition createRayLayer() {
        String texture = texture("fishman_ray");
        MeshDefinition mesh = humanoid();
        PartDefinition root = mesh.m_171576_();
        rayForearmFin(root.m_171597_("right_arm"), texture, -2F, 0, 0);
        rayForearmFin(root.m_171597_("left_arm"), texture, 2F, 22, 0);

        PartDefinition head = root.m_171597_("head");
        head.m_171599_("lobe_r", slab(texture, 44, 0, -0.5F, -1, -4, 1, 3, 4),
                PartPose.m_171423_(-4, -6, -2, 0, 0.35F, 0));
        head.m_171599_("lobe_l", slab(texture, 54, 0, -0.5F, -1, -4, 1, 3, 4),
                PartPose.m_171423_(4, -6, -2, 0, -0.35F, 0));
        head.m_171599_("crest", slab(texture, 44, 10, -0.5F, -3, -3, 1, 3, 6),
                PartPose.m_171419_(0, -7.5F, 0));

        root.m_171597_("body").m_171599_("tail",
                CubeListBuilder.m_171558_().m_171514_(0, 32).m_171481_(-0.5F, -0.5F, 0, 1, 1, 8), PartPose.m_171423_(0, 11, 1.5F, TAIL_DROP, 0, 0));
        // The barb at the end of the tail.
        root.m_171597_("body").m_171597_("tail").m_171599_("barb",
                CubeListBuilder.m_171558_().m_171514_(0, 42).m_171481_(-0.5F, -0.5F, 0, 1, 1, 3), PartPose.m_171423_(0.1F, 0, 8, 0.3F, 0, 0));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** One of a ray's arm fins, with a tip that sways in {@link #pose}. */
    private static void rayForearmFin(PartDefinition arm, String texture, float x, int u, int v) {
        PartDefinition fin = arm.m_171599_("fin", slab(texture, u, v, -0.5F, -5, 0, 1, 5, 10),
                PartPose.m_171423_(x, -1, 1.5F, TRAIL, 0, 0));
        fin.m_171599_("tip", slab(texture, u, v + 16, -0.5F, -3, 0, 1, 3, 10), PartPose.m_171423_(0.1F, -4.5F, 0, 0, 0, RAY_TIP));
    }

    /**
     * The garfish: a long beak of an upper and a lower jaw, gills, a dorsal fin and forearm
     * fins.
     */
    public static LayerDefinition createGarfishLayer() {
        String texture = texture("fishman_garfish");
        MeshDefinition mesh = humanoid();
        PartDefinition head = mesh.m_171576_().m_171597_("head");
        PartDefinition body = mesh.m_171576_().m_171597_("body");
        head.m_171599_("jaw_base", CubeListBuilder.m_171558_().m_171514_(0, 26).m_171481_(-1, -3.5F, -6, 2, 2, 2), PartPose.f_171404_);
        head.m_171599_("upper_jaw", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-0.5F, -3, -14, 1, 1, 8), PartPose.f_171404_);
        head.m_171599_("lower_jaw", CubeListBuilder.m_171558_().m_171514_(0, 14).m_171481_(-0.5F, -2, -12, 1, 1, 6),
                PartPose.f_171404_);
        gills(body, 0, 34);
        dorsalFin(body, texture, 30, 0, 5, 4, 42, 3, 3);
        forearmFins(mesh, texture, 30, 40, 16);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** The wotan: a dorsal fin only. */
    public static LayerDefinition createWotanLayer() {
        MeshDefinition mesh = humanoid();
        PartDefinition body = mesh.m_171576_().m_171597_("body");
        String texture = texture("fishman_wotan");
        dorsalFin(body, texture, 30, 0, 5, 4, 42, 3, 3);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** The whale shark: three gill plates a side and a tall dorsal fin. */
    public static LayerDefinition createWhaleSharkLayer() {
        MeshDefinition mesh = humanoid();
        PartDefinition body = mesh.m_171576_().m_171597_("body");
        gills(body, 0, 30, new float[]{-1.75F, -0.4F, 0.9F});
        dorsalFin(body, texture("fishman_whale_shark"), 32, 0, 7, 6, 48, 4, 4);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * The pufferfish: spines on the head, the body and the arms, whose blades are raised and
     * lowered by {@link #raised}.
     */
    public static LayerDefinition createPufferfishLayer() {
        MeshDefinition mesh = humanoid();
        PartDefinition root = mesh.m_171576_();
        spines(root.m_171597_("head"), new float[][]{
                {-2, -8, -2, 0}, {2, -8, -2, 0}, {-2, -8, 2, 0}, {2, -8, 2, 0},
                {-2, -4, 4, 1}, {2, -4, 4, 1}, {-4, -5, 1, 3}, {4, -5, 1, 4}});
        spines(root.m_171597_("body"), new float[][]{
                {-2.5F, 3, 2, 1}, {0, 3, 2, 1}, {2.5F, 3, 2, 1},
                {-2.5F, 7, 2, 1}, {0, 7, 2, 1}, {2.5F, 7, 2, 1},
                {-2, 6, -2, 2}, {2, 6, -2, 2},
                {-2, 9.5F, -2, 2}, {2, 9.5F, -2, 2}});
        spines(root.m_171597_("right_arm"), new float[][]{{-3, 1.5F, 0, 3}, {-3, 5, 0, 3}, {-3, 8.5F, 0, 3}});
        spines(root.m_171597_("left_arm"), new float[][]{{3, 1.5F, 0, 4}, {3, 5, 0, 4}, {3, 8.5F, 0, 4}});
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Each spec is {@code {x, y, z, turn}}: where the spine's post stands, and how it is
     * oriented. Turn 0 leaves it upright; any other turn tips it over, and 2, 3 and 4 also
     * turn it about Y by a half turn, a quarter turn one way or a quarter turn the other.
     */
    private static void spines(PartDefinition root, float[][] specs) {
        // A quarter turn in radians, used both to tip a post over and to turn it about Y.
        float rollBack = 1.5707964F;
        for (int i = 0; i < specs.length; i++) {
            float[] spec = specs[i];
            // The turn is read from a float and cast, so a fractional value is truncated toward
            // zero.
            int turn = (int) spec[3];
            // Turn 1 only tips the post over. A turn above 4 also tips it, but with no yaw.
            float pitch = turn == 0 ? 0 : -rollBack;
            float yaw = 0F;
            switch (turn) {
                case 2 -> yaw = (float) Math.PI;
                case 3 -> yaw = -rollBack;
                case 4 -> yaw = rollBack;
            }
            // The post carries no geometry of its own; the blade under it is what tilts.
            PartDefinition post = root.m_171599_("spine_" + i, CubeListBuilder.m_171558_(),
                    PartPose.m_171423_(spec[0], spec[1], spec[2], pitch, yaw, 0F));
            // The blade is built at the lowered tilt, so it matches pose with raised at 0. The
            // negative deformation shrinks the cube to a thin spike.
            post.m_171599_("blade", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.5F, -3, -0.5F, 1, 4, 1, new CubeDeformation(-0.25F, -0.25F, -0.25F)),
                    PartPose.m_171430_(-SPINE_DOWN, 0, 0));
        }
    }

    /**
     * The hammerhead: the two lobes of the hammer on the head, three gill plates a side and
     * a dorsal fin.
     */
    public static LayerDefinition createHammerheadLayer() {
        MeshDefinition mesh = humanoid();
        PartDefinition head = mesh.m_171576_().m_171597_("head");
        PartDefinition body = mesh.m_171576_().m_171597_("body");
        head.m_171599_("lobe_r",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-6, -1, -1.5F, 6, 2, 3), PartPose.m_171423_(-3.4F, -5.3F, -2.8F, 0, -0.12F, 0));
        head.m_171599_("lobe_l",
                CubeListBuilder.m_171558_().m_171514_(0, 6).m_171481_(0, -1, -1.5F, 6, 2, 3), PartPose.m_171423_(3.4F, -5.3F, -2.8F, 0, 0.12F, 0));
        gills(body, 0, 30, new float[]{-1.75F, -0.4F, 0.9F});
        dorsalFin(body, texture("fishman_hammerhead"), 32, 0, 7, 4, 44, 4, 3);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Left empty: posing comes from pose, which needs the source humanoid model.
     */
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    public void pose(HumanoidModel<T> source, float limbSwing, float limbSwingAmount, float ageInTicks) {
        // The four root parts take their pose from the wearer's humanoid model. Only their
        // children are changed below.
        head.m_104315_(source.f_102808_);
        body.m_104315_(source.f_102810_);
        rightArm.m_104315_(source.f_102811_);
        leftArm.m_104315_(source.f_102812_);

        // Seat the arm features on the arm's outer face, and the gills and fin on the chest.
        for (ModelPart part : rightArmParts) {
            // Each offset is assigned, not added, so posing every frame does not drift. With
            // regular arms (3) the right arm features sit at -2 and the left at 2, which matches
            // the ±2 they are built at. Slim arms (2) bring them in to -1 and 1.
            part.f_104200_ = 1F - armOuter;
        }
        for (ModelPart part : leftArmParts) {
            part.f_104200_ = armOuter - 1F;
        }
        for (ModelPart part : rightArmSpines) {
            // Spine posts are moved to the outer face itself: -3 and 3 for regular arms, -2 and 2
            // for slim. This replaces the ±3 they were built at.
            part.f_104200_ = -armOuter;
        }
        for (ModelPart part : leftArmSpines) {
            part.f_104200_ = armOuter;
        }
        if (rightGills != null) {
            rightGills.f_104200_ = -chestWide;
        }
        if (leftGills != null) {
            leftGills.f_104200_ = chestWide;
        }
        if (fin != null) {
            fin.f_104202_ = finZ + chestDeep;
        }

        // A slow ripple over time, so a still fish's fins still move.
        float ripple = Mth.m_14031_(ageInTicks * 0.1F);
        // The walk cycle, weighted by how fast the wearer walks.
        float flop = Mth.m_14031_(limbSwing * 0.6662f) * limbSwingAmount;

        if (finTip != null) {
            // Only the dorsal tip ripples; its amplitude of 0.06 is small beside the -0.35 rest.
            finTip.f_104203_ = TIP_TILT + ripple * 0.06F;
        }
        // Both tips are needed; only the ray builds them, always as a pair.
        if (rightFinTip != null && leftFinTip != null) {
            rightFinTip.f_104205_ = RAY_TIP + ripple * 0.08F + flop * 0.35F;
            // The left tip mirrors the right for the resting roll and the ripple. The flop term
            // keeps the same sign on both sides, because the outer negation cancels its minus.
            leftFinTip.f_104205_ = -(RAY_TIP + ripple * 0.08F - flop * 0.35F);
        }
        if (tail != null) {
            // Side-to-side sway.
            tail.f_104204_ = Mth.m_14031_(ageInTicks * 0.08F) * 0.2F + flop * 0.3F;
            // Lifts as the wearer walks.
            tail.f_104203_ = TAIL_DROP - limbSwingAmount * 0.3F;
        }
        // Blade tilt between lowered and raised.
        float swing = -Mth.m_14179_(raised, SPINE_DOWN, SPINE_UP);
        for (ModelPart post : spines) {
            post.m_171324_("blade").f_104203_ = swing;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only the four roots are drawn; every feature is a child of one of them and is drawn
        // through it.
        head.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        body.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        rightArm.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        leftArm.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }
}
