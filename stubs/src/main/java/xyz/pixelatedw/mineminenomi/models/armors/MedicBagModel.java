// Stand-in for the base mod's MedicBagModel: the medic bag worn on the chest, a humanoid armour model; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class MedicBagModel<T extends LivingEntity> extends HumanoidModel<T> {
    public MedicBagModel(ModelPart root) {
        super(root);
    }
}
