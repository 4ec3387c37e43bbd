// Stand-in for the base mod's WootzArmorModel: the wootz armour, a humanoid armour model; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class WootzArmorModel<T extends LivingEntity> extends HumanoidModel<T> {
    public WootzArmorModel(ModelPart root) {
        super(root);
    }
}
