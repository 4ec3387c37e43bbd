// Stand-in for the base mod's WhiteWalkieCoatModel: the White Walkie coat, a humanoid armour model; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class WhiteWalkieCoatModel<T extends LivingEntity> extends HumanoidModel<T> {
    public WhiteWalkieCoatModel(ModelPart root) {
        super(root);
    }
}
