// Stand-in for the base mod's ValidationHandler: checks the entity's items against ability components (nothing to check here).
package xyz.pixelatedw.mineminenomi.handlers.ability;

import net.minecraft.world.entity.LivingEntity;

public class ValidationHandler {
    public static void validateAllItemsForComponentChecks(LivingEntity entity) {
    }
}
