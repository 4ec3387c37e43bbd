// Stand-in for the base mod's ComponentsHandler: runs the damage-taken components of an entity's abilities over an amount (damage-stage callbacks only at the DAMAGE state).
package xyz.pixelatedw.mineminenomi.handlers.ability;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

public class ComponentsHandler {
    private static final AbilityComponentKey<DamageTakenComponent> DAMAGE_TAKEN = AbilityComponentKey.key("damage_taken");

    /** Passes the amount through the damage-taken component of each equipped or passive ability of the entity. */
    public static float handleDamageTakenComponents(LivingEntity entity, DamageSource source, float amount, DamageTakenComponent.DamageState state) {
        var data = AbilityCapability.get(entity).orElse(null);
        if (data == null) {
            return amount;
        }
        for (IAbility ability : data.getEquippedAndPassiveAbilities()) {
            var component = ability.getComponent(DAMAGE_TAKEN);
            if (component.isPresent()) {
                amount = component.get().checkAttack(entity, source, amount);
                if (state == DamageTakenComponent.DamageState.DAMAGE) {
                    amount = component.get().checkDamage(entity, source, amount);
                }
            }
        }
        return amount;
    }
}
