// Stand-in for Forge's IClientItemExtensions: client-side hooks an item may give (arm pose, ...); here every item has the default ones.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The extensions of the stack's item: the default ones here, as no item registers its own. */
    static IClientItemExtensions of(ItemStack stack) {
        return DEFAULT;
    }

    /** A custom arm pose for holding the stack, or null for the usual one. */
    default HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        return null;
    }
}
