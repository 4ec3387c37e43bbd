// Stand-in for the base mod's FluffyCapeModel: the fluffy cape, a humanoid armour model with a cape part; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class FluffyCapeModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final ModelPart cape;

    public FluffyCapeModel(ModelPart root) {
        super(root);
        this.cape = root.m_171324_("cape");
    }
}
