// Stand-in for the base mod's CombatHelper: whether an entity is defending itself (shield, guard ability, a dash, a Logia body).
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

    /** Whether a dash ability of the entity is running: a dashing body slips away (the stand-in's reading of a dodge). */
    public static boolean isDodging(LivingEntity entity) {
        return AbilityCapability.get(entity).map(data -> {
            for (IAbility ability : data.getEquippedAbilities()) {
                if (ability instanceof xyz.pixelatedw.mineminenomi.api.abilities.DashAbility dash && dash.isContinuous()) return true;
            }
            return false;
        }).orElse(false);
    }

    /** Whether the entity's devil fruit is a Logia, whose body lets blows through unless water has weakened it. */
    public static boolean isLogiaBlocking(LivingEntity entity) {
        return !entity.m_21023_(xyz.pixelatedw.mineminenomi.init.ModEffects.WATER_WEAKNESS.get())
                && xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability.get(entity)
                .map(fruit -> fruit.getDevilFruitItem() instanceof xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem item
                        && item.getType() == xyz.pixelatedw.mineminenomi.api.enums.FruitType.LOGIA)
                .orElse(false);
    }
}
