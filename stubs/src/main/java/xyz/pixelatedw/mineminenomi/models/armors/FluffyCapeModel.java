// Stand-in for the base mod's FluffyCapeModel: the fluffy cape, a humanoid armour model; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class FluffyCapeModel<T extends LivingEntity> extends HumanoidModel<T> {
    public FluffyCapeModel(ModelPart root) {
        super(root);
    }
}
