// Stand-in for the base mod's ColaBackpackModel: the Cola backpack worn on the chest, a humanoid armour model; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class ColaBackpackModel<T extends LivingEntity> extends HumanoidModel<T> {
    public ColaBackpackModel(ModelPart root) {
        super(root);
    }
}
