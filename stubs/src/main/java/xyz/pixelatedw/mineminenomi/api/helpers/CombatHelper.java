// Stand-in for the base mod's CombatHelper: whether an entity is defending itself (shield, guard ability, a Logia body); dodging is not simulated.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.GuardAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

public class CombatHelper {
    public static boolean isShieldBlocking(LivingEntity entity) {
        return entity.m_21254_();
    }

    /** Whether a guard ability of the entity is running. */
    public static boolean isGuardBlocking(LivingEntity entity) {
        return AbilityCapability.get(entity).map(data -> {
            for (IAbility ability : data.getEquippedAbilities()) {
                if (ability instanceof GuardAbility guard && guard.isContinuous()) return true;
            }
            return false;
        }).orElse(false);
    }

    /** No dodge is simulated, so never. */
    public static boolean isDodging(LivingEntity entity) {
        return false;
    }

    /** Whether the entity's devil fruit is a Logia, whose body lets blows through. */
    public static boolean isLogiaBlocking(LivingEntity entity) {
        return xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability.get(entity)
                .map(fruit -> fruit.getDevilFruitItem() instanceof xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem item
                        && item.getType() == xyz.pixelatedw.mineminenomi.api.enums.FruitType.LOGIA)
                .orElse(false);
    }
}
