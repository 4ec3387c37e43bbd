// Stand-in for the base mod's EntityEventHandler: the entity event listener: on each living tick it ticks the entity's equipped and passive abilities, and on living damage it passes the amount through their damage-taken components.
package xyz.pixelatedw.mineminenomi.handlers;

import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.handlers.ability.ComponentsHandler;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class EntityEventHandler {
    @SubscribeEvent
    public static void onEntityUpdate(LivingEvent.LivingTickEvent event) {
        AbilityCapability.tick(event.getEntity());
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        event.setAmount(ComponentsHandler.handleDamageTakenComponents(event.getEntity(), event.getSource(), event.getAmount(), DamageTakenComponent.DamageState.DAMAGE));
    }
}
