// Stand-in for the base mod's ComponentsHandler: runs the damage-taken components of an entity's abilities over an amount (damage-stage callbacks only at the DAMAGE state),
// on an entity's melee hit the hit triggers of its equipped abilities, and at a player's logout stops every ability it has running.
package xyz.pixelatedw.mineminenomi.handlers.ability;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class ComponentsHandler {
    private static final AbilityComponentKey<DamageTakenComponent> DAMAGE_TAKEN = AbilityComponentKey.key("damage_taken");
    private static final AbilityComponentKey<HitTriggerComponent> HIT_TRIGGER = AbilityComponentKey.key("hit_trigger");
    /** Attackers whose hit triggers are running: a blow struck from inside one is a plain blow. */
    private static final Set<LivingEntity> STRIKING = new HashSet<>();

    /** At logout every technique the player has running is ended, so none is saved as running. */
    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        AbilityCapability.get(event.getEntity()).ifPresent(data -> {
            for (IAbility ability : data.getEquippedAndPassiveAbilities()) {
                AbilityHelper.emergencyStopAbility(event.getEntity(), ability);
            }
        });
    }

    /**
     * A melee hit (the attacker strikes with its own body) runs the hit trigger of each of the attacker's equipped abilities
     * that takes it; one whose on-hit stops the strike's normal handling cancels the hit.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();
        if (!(source.m_7639_() instanceof LivingEntity attacker) || source.m_7640_() != attacker || target.m_9236_().f_46443_ || !STRIKING.add(attacker)) {
            return;
        }
        try {
            for (IAbility ability : AbilityCapability.get(attacker).map(IAbilityData::getEquippedAbilities).orElse(List.of())) {
                HitTriggerComponent trigger = ability.getComponent(HIT_TRIGGER).orElse(null);
                if (trigger != null && trigger.tryHit(attacker, target, source) == HitTriggerComponent.HitResult.HIT
                        && !trigger.onHit(attacker, target, source)) {
                    event.setCanceled(true);
                    return;
                }
            }
        } finally {
            STRIKING.remove(attacker);
        }
    }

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
