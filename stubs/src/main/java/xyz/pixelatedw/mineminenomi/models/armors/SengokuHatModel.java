// Stand-in for the base mod's SengokuHatModel: Sengoku's hat, a humanoid armour model; its layer puts the hat's cubes on the head; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class SengokuHatModel<T extends LivingEntity> extends HumanoidModel<T> {
    public SengokuHatModel(ModelPart root) {
        super(root);
    }

    /**
     * createBodyLayer: the humanoid parts, with the hat's cubes added to the head in the base mod's order (its 9 cubes: the fewest the
     * mod's cube table names; their shapes are not known here, so each is a one-pixel cube at the part's pivot).
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        CubeListBuilder cubes = CubeListBuilder.m_171558_();
        for (int i = 0; i < 9; i++) {
            cubes.m_171488_(0, 0, 0, 1, 1, 1, CubeDeformation.f_171458_);
        }
        mesh.m_171576_().m_171597_("head").m_171599_("hat", cubes, PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
