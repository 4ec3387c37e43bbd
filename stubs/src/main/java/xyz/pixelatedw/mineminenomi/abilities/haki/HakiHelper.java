// Stand-in for the base mod's HakiHelper: whether Busoshoku imbuing or hardening is on, and haki overuse.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

public class HakiHelper {
    /** Whether the entity has Busoshoku hardening on (its equipped hardening ability is continuing). */
    public static boolean hasHardeningActive(LivingEntity entity) {
        return AbilityCapability.get(entity)
                .map(data -> data.getEquippedAbilities().stream().anyMatch(a -> a instanceof BusoshokuHakiHardeningAbility hardening && hardening.isContinuous()))
                .orElse(false);
    }

    /** Adds 1 + extra to the entity's haki overuse; true once overuse is past its maximum. */
    public static boolean checkForHakiOveruse(LivingEntity entity, int extra) {
        return xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability.get(entity).map(haki -> {
            haki.setHakiOveruse(haki.getHakiOveruse() + 1 + extra);
            return haki.getHakiOveruse() > haki.getMaxOveruse();
        }).orElse(false);
    }

    /** Whether the entity's haki overuse is still below its maximum. */
    public static boolean canEnableHaki(LivingEntity entity) {
        return xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability.get(entity)
                .map(haki -> haki.getHakiOveruse() < haki.getMaxOveruse()).orElse(true);
    }

    public static boolean hasImbuingActive(LivingEntity entity) {
        return AbilityCapability.get(entity)
                .map(data -> data.getEquippedAbilities().stream().anyMatch(a -> a instanceof BusoshokuHakiImbuingAbility imbuing && imbuing.isContinuous()))
                .orElse(false);
    }
}
