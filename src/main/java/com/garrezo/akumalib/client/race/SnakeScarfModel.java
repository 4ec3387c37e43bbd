/*
 * Defines and drives the snake mesh. The mesh has a root "body" part holding "snake_head" (with a
 * child "jaw") and "link0" to "link19". For each style, createLayer samples that style's
 * centreline through SnakeChain and bakes the resulting 21 poses into the part pivots; free bakes
 * every pivot at the origin instead. At render time pose copies the humanoid torso onto body, and
 * renderToBuffer draws body and all its children. parts returns the parts in the same
 * head-then-links order the pose arrays use, so freshly computed poses can be loaded with
 * SnakeChain.apply.
 */
package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaSnakes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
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

import org.joml.Vector3f;

/**
 * The live snake: a head with a jaw and {@link #LINKS} segments, all hanging under one "body" part
 * whose pose moves the lot.
 *
 * <p>How a style drapes is a curve ({@link #path}) baked into the part poses.
 */
public class SnakeScarfModel extends Model {
    public static final int LINKS = 20;
    public static final int TEXTURE_WIDTH = 64;
    public static final int TEXTURE_HEIGHT = 64;

    public static final int HEAD_U = 0;
    public static final int HEAD_V = 0;
    /** UV of the jaw box. */
    public static final int JAW_U = 0;
    public static final int JAW_V = 8;

    private final ModelPart body;

    /**
     * root must be baked from a layer made by create, which always adds the "body" child.
     */
    public SnakeScarfModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.body = root.m_171324_("body");
    }

    /** One layer per style. */
    public static ModelLayerLocation layer(AkumaSnakes.Style style) {
        // All styles share one model id and differ only in the layer name, which is the
        // lower-cased style name, such as "sash" for SASH.
        return new ModelLayerLocation(new ResourceLocation("akumalib", "snake_scarf"),
                style.name().toLowerCase(Locale.ROOT));
    }

    /** The layer with every part at its origin, on no style's curve. */
    public static final ModelLayerLocation FREE = new ModelLayerLocation(
            new ResourceLocation("akumalib", "snake_scarf"), "free");

    /** Thick at the neck, thinning to a tail, with odd links slightly thinner than even ones. */
    public static float thickness(int link) {
        // The thickness tapers linearly over the links, and odd links lose a further 0.4. Example:
        // link 0 gives 3.0, link 1 gives 3.0 - 2.2/19 - 0.4 ≈ 2.48, and link 19 gives 3.0 - 2.2 -
        // 0.4 = 0.4.
        return 3.0F - 2.2F * link / (LINKS - 1) - (link % 2 == 1 ? 0.4F : 0.0F);
    }

    /** Whole-pixel cross-section of a link's box, between 1 and 3. */
    public static int boxSize(int link) {
        // Rounds the thickness and clamps it. Link 10 (≈1.84) gives 2, and link 19 (0.4) rounds to
        // 0, which is raised to 1.
        return Math.max(1, Math.min(3, Math.round(thickness(link))));
    }

    /** Where a link's texture sits: five links per row, rows starting below the head and jaw. */
    public static int[] linkUv(int link) {
        // A box of s×s×3 unwraps to 2·(3+s) by 3+s pixels, at most 12×6 for s = 3. Hence the 12-
        // and 6-pixel strides. Example: link 7 goes to u = 24, v = 22, and the four rows fall at v
        // = 16, 22, 28 and 34.
        return new int[] { link % 5 * 12, 16 + link / 5 * 6 };
    }

    /** Vertical offset of the jaw box below the head pivot. */
    private static final float JAW_OPEN = 0.6F;

    /** The centreline of a style, smoothed into a chain. */
    public static SnakeChain path(AkumaSnakes.Style style) {
        // Points are in model-local space. The first point is where the head goes, since poses
        // places the head at arc length 0.
        float[][] centreline = switch (style) {
            case SASH -> new float[][] {
                    {1.2F, 4.8F, -4.2F},
                    {0.5F, 6.9F, -4.2F},
                    {-1.2F, 9.0F, -4.1F},
                    {-3.4F, 11.4F, -3.9F},
                    {-5.3F, 13.2F, -2.0F},
                    {-5.6F, 13.6F, 0.4F},
                    {-4.9F, 13.0F, 2.8F},
                    {-3.0F, 10.4F, 4.1F},
                    {-0.8F, 7.4F, 4.2F},
                    {1.2F, 4.6F, 4.1F},
                    {2.6F, 2.4F, 3.9F},
                    {3.2F, 1.2F, 3.5F} };
            case STOLE -> new float[][] {
                    {6.6F, -3.4F, -3.0F},
                    {6.7F, -3.2F, -0.6F},
                    {6.4F, -2.6F, 2.2F},
                    {6.3F, 0.2F, 4.9F},
                    {3.4F, 2.8F, 4.9F},
                    {0.0F, 3.0F, 4.9F},
                    {-3.4F, 2.8F, 4.9F},
                    {-6.3F, 0.2F, 4.9F},
                    {-6.4F, -2.6F, 2.0F},
                    {-6.3F, -2.6F, -1.2F},
                    {-4.6F, 2.0F, -4.5F},
                    {-3.0F, 5.0F, -4.3F},
                    {-2.3F, 7.8F, -4.1F},
                    {-2.4F, 10.4F, -3.9F},
                    {-2.0F, 12.4F, -3.5F} };
            case BELT -> new float[][] {
                    {-1.2F, 4.8F, -4.2F},
                    {-0.5F, 6.9F, -4.2F},
                    {0.6F, 9.0F, -4.1F},
                    {2.4F, 11.4F, -3.9F},
                    {5.0F, 13.3F, -2.2F},
                    {5.5F, 13.6F, 0.8F},
                    {3.6F, 13.6F, 3.6F},
                    {0.0F, 13.6F, 4.4F},
                    {-3.6F, 13.6F, 3.6F},
                    {-5.5F, 13.6F, 0.8F},
                    {-5.0F, 13.4F, -2.2F},
                    {-3.0F, 13.4F, -4.4F},
                    {-0.8F, 13.3F, -4.6F} };
        };
        List<Vector3f> points = new ArrayList<>();
        for (float[] point : centreline) {
            points.add(new Vector3f(point[0], point[1], point[2]));
        }
        return SnakeChain.through(points);
    }

    /** A fixed facing for the head, in model-local coordinates, or null to follow the path. */
    public static Vector3f snout(AkumaSnakes.Style style) {
        // poses negates this value, which makes the head's local +Z its opposite. The head box
        // extends toward -Z, so the snout itself points along this vector.
        return style == AkumaSnakes.Style.STOLE ? new Vector3f(-0.05F, -0.15F, -1.0F) : null;
    }

    /** The baked pose of a style: the curve, dressed into a head and links. */
    public static LayerDefinition createLayer(AkumaSnakes.Style style) {
        return create(path(style).poses(SnakeChain::outward, snout(style)));
    }

    /** Every part at the origin, unposed. */
    public static LayerDefinition free() {
        // LINKS + 1 slots, matching the head plus the links that create reads.
        PartPose[] poses = new PartPose[LINKS + 1];
        Arrays.fill(poses, PartPose.f_171404_);
        return create(poses);
    }

    private static LayerDefinition create(PartPose[] pivots) {
        MeshDefinition mesh = new MeshDefinition();
        // Every other part hangs under this one, so a single copyFrom on body moves the whole
        // snake.
        PartDefinition body = mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // The head box spans z from -5 to 0, ahead of its pivot along local -Z. When facing
        // follows the path, this puts it on the side away from the links.
        PartDefinition snake = body.m_171599_("snake_head",
                CubeListBuilder.m_171558_().m_171514_(HEAD_U, HEAD_V).m_171481_(-1.5F, -1.0F, -5.0F, 3.0F, 2.0F, 5.0F),
                pivots[0]);
        // the jaw is a child of the head, so it follows the head's pose
        snake.m_171599_("jaw",
                CubeListBuilder.m_171558_().m_171514_(JAW_U, JAW_V)
                        .m_171488_(-1.0F, JAW_OPEN, -4.6F, 2.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);

        for (int i = 0; i < LINKS; i++) {
            int size = boxSize(i);
            // inflate the whole-pixel box to the link's exact thickness
            float inflate = (thickness(i) - size) / 2.0F;
            int[] uv = linkUv(i);
            // The box is centred on its pivot in X and Y and runs 3 long in Z. With links at most
            // SPACING = 2 apart, neighbouring links overlap. The inflate is negative when the
            // thickness is below the box size: link 19 gets (0.4 - 1) / 2 = -0.3 per side.
            body.m_171599_("link" + i,
                    CubeListBuilder.m_171558_().m_171514_(uv[0], uv[1]).m_171488_(-size / 2.0F, -size / 2.0F, -1.5F, size, size, 3.0F, new CubeDeformation(inflate, inflate, 0.0F)),
                    pivots[i + 1]);
        }
        return LayerDefinition.m_171565_(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    /** The head first, then the links in order. */
    public ModelPart[] parts() {
        // Parts are looked up by name on every call, in the order pivots were assigned in create.
        ModelPart[] parts = new ModelPart[LINKS + 1];
        parts[0] = body.m_171324_("snake_head");
        for (int i = 0; i < LINKS; i++) {
            parts[i + 1] = body.m_171324_("link" + i);
        }
        return parts;
    }

    /** Copies the humanoid's body pose, so the snake moves with the torso. */
    public void pose(HumanoidModel<?> humanoid) {
        // copyFrom takes the humanoid body's offset and rotation, so the snake follows the torso.
        body.m_104315_(humanoid.f_102810_);
    }

    /** Back to the model's own origin. */
    public void unpose() {
        // Resets only the body part. Children keep whatever poses they hold.
        body.m_171322_(PartPose.f_171404_);
    }

    public ModelPart head() {
        return body.m_171324_("snake_head");
    }

    /**
     * Draws the body part, which draws its children along with it.
     */
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        body.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
    }
}
