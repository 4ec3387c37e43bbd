// Stand-in for the base mod's SengokuHatModel: Sengoku's hat, a humanoid armour model; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class SengokuHatModel<T extends LivingEntity> extends HumanoidModel<T> {
    public SengokuHatModel(ModelPart root) {
        super(root);
    }
}
