// Stand-in for the base mod's WizardHatModel: the wizard hat, a humanoid armour model; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class WizardHatModel<T extends LivingEntity> extends HumanoidModel<T> {
    public WizardHatModel(ModelPart root) {
        super(root);
    }
}
