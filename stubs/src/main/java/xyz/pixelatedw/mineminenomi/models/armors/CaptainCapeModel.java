// Stand-in for the base mod's CaptainCapeModel: the captain's cape, a humanoid armour model; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class CaptainCapeModel<T extends LivingEntity> extends HumanoidModel<T> {
    public CaptainCapeModel(ModelPart root) {
        super(root);
    }
}
