// Stand-in for the base mod's HakiHelper: whether an entity has Busoshoku imbuing on (its equipped imbuing ability is continuing).
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

public class HakiHelper {
    public static boolean hasImbuingActive(LivingEntity entity) {
        return AbilityCapability.get(entity)
                .map(data -> data.getEquippedAbilities().stream().anyMatch(a -> a instanceof BusoshokuHakiImbuingAbility imbuing && imbuing.isContinuous()))
                .orElse(false);
    }
}
