// Stand-in for the base mod's HumanoidMorphModel: a humanoid model used by morphs; drawing does nothing.
package xyz.pixelatedw.mineminenomi.api.morph;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidMorphModel<T extends LivingEntity> extends HumanoidModel<T> {
    public HumanoidMorphModel(ModelPart root) {
        super(root);
    }
}
