// Stand-in for the base mod's BicorneModel: the bicorne, a humanoid armour model; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class BicorneModel<T extends LivingEntity> extends HumanoidModel<T> {
    public BicorneModel(ModelPart root) {
        super(root);
    }
}
