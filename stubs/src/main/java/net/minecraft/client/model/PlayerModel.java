// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.PlayerModel: the humanoid parts plus the outer-layer parts (sleeves, pants,
// jacket), which follow their inner parts; can build the standard 64x64 player part tree.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve */
    public final ModelPart f_103374_;
    /** rightSleeve */
    public final ModelPart f_103375_;
    /** leftPants */
    public final ModelPart f_103376_;
    /** rightPants */
    public final ModelPart f_103377_;
    /** jacket */
    public final ModelPart f_103378_;
    /** slim */
    private final boolean f_103380_;
    /** Every part of the tree, for picking one at random. */
    private final List<ModelPart> parts;

    /** setAllVisible */
    public void m_8009_(boolean visible) {
        for (ModelPart part : List.of(f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_,
                f_103374_, f_103375_, f_103376_, f_103377_, f_103378_)) part.f_104207_ = visible;
    }

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        // The game's PlayerModel overrides translateToHand to move a slim model's arm half a pixel
        // outward before turning into its frame; this stub has no such override, so the slim flag
        // changes nothing about where held items sit.
        this.f_103380_ = slim;
        f_103374_ = root.m_171324_("left_sleeve");
        f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants");
        f_103377_ = root.m_171324_("right_pants");
        f_103378_ = root.m_171324_("jacket");
        // The game keeps only parts that have cubes in this list; this stub keeps every part, so
        // getRandomModelPart can return an empty one, such as a root with no cubes.
        parts = root.m_171331_().toList();
    }

    /**
     * createMesh: the humanoid parts with player skin texture offsets (arms 3 pixels wide when slim) and the outer layer, grown
     * a quarter pixel further.
     */
    public static MeshDefinition m_170825_(CubeDeformation grow, boolean slim) {
        MeshDefinition mesh = HumanoidModel.m_170681_(grow, 0);
        PartDefinition root = mesh.m_171576_();
        CubeDeformation outer = grow.m_171469_(0.25f);
        int arm = slim ? 3 : 4;
        float armY = slim ? 2.5f : 2f;
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(1 - arm, -2, -2, arm, 12, 4, grow),
                PartPose.m_171419_(-5, armY, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171488_(-1, -2, -2, arm, 12, 4, grow),
                PartPose.m_171419_(5, armY, 0));
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171514_(40, 32).m_171488_(1 - arm, -2, -2, arm, 12, 4, outer),
                PartPose.m_171419_(-5, armY, 0));
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171514_(48, 48).m_171488_(-1, -2, -2, arm, 12, 4, outer),
                PartPose.m_171419_(5, armY, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(16, 48).m_171488_(-2, 0, -2, 4, 12, 4, grow),
                PartPose.m_171419_(1.9f, 12, 0));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_().m_171514_(0, 48).m_171488_(-2, 0, -2, 4, 12, 4, outer),
                PartPose.m_171419_(1.9f, 12, 0));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171488_(-2, 0, -2, 4, 12, 4, outer),
                PartPose.m_171419_(-1.9f, 12, 0));
        root.m_171599_("jacket", CubeListBuilder.m_171558_().m_171514_(16, 32).m_171488_(-4, 0, -2, 8, 12, 4, outer),
                PartPose.f_171404_);
        // Unlike the game's player mesh, this one has no ear or cloak part.
        return mesh;
    }

    /** The standard player part tree on a 64x64 skin. */
    public static ModelPart createRoot(boolean slim) {
        return LayerDefinition.m_171565_(m_170825_(CubeDeformation.f_171458_, slim), 64, 64).m_171564_();
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        return List.of(f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_,
                f_103376_, f_103377_, f_103374_, f_103375_, f_103378_);
    }

    /** setupAnim: the outer layer takes the pose of the part beneath it. */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        f_103378_.m_104315_(f_102810_);
    }

    /** getRandomModelPart */
    public ModelPart m_233438_(RandomSource random) {
        return parts.get(random.m_188503_(parts.size()));
    }
}
