// Stand-in for the base mod's TomoeDrumsModel: the Tomoe drums worn on the chest, a humanoid armour model; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class TomoeDrumsModel<T extends LivingEntity> extends HumanoidModel<T> {
    public TomoeDrumsModel(ModelPart root) {
        super(root);
    }
}
