// Stand-in for the base mod's EntityEventHandler: the entity event listener: on each living tick it ticks the entity's equipped and
// passive abilities and, on the server, checks its items, drops effects that no longer apply and clears an animal's lookout; on living
// damage it passes the amount through their damage-taken components and a boss's damage ceiling (a third of the excess goes through)
// and fills a source that carries no damage values with it; opening a chest is stealing; a clone gets its old self's saved data.
package xyz.pixelatedw.mineminenomi.handlers;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPBossEntity;
import xyz.pixelatedw.mineminenomi.handlers.ability.ComponentsHandler;
import xyz.pixelatedw.mineminenomi.handlers.ability.HisoPassivesHandler;
import xyz.pixelatedw.mineminenomi.handlers.ability.ValidationHandler;
import xyz.pixelatedw.mineminenomi.handlers.entity.EffectsHandler;
import xyz.pixelatedw.mineminenomi.handlers.entity.FactionHandler;
import xyz.pixelatedw.mineminenomi.handlers.entity.StatsRestoreHandler;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class EntityEventHandler {
    @SubscribeEvent
    public static void onEntityUpdate(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        AbilityCapability.tick(entity);
        if (!entity.m_9236_().f_46443_) {
            ValidationHandler.validateAllItemsForComponentChecks(entity);
            EffectsHandler.removeUnneededEffects(entity);
            if (entity instanceof Animal animal) {
                HisoPassivesHandler.lookoutCleanup(animal);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        float amount = ComponentsHandler.handleDamageTakenComponents(event.getEntity(), event.getSource(), event.getAmount(), DamageTakenComponent.DamageState.DAMAGE);
        if (event.getEntity() instanceof OPBossEntity boss && boss.getDamageCeiling() > 0.0F && amount > boss.getDamageCeiling()) {
            amount = boss.getDamageCeiling() + (amount - boss.getDamageCeiling()) / 3.0F;
        }
        event.setAmount(amount);
        IDamageSourceHandler handler = IDamageSourceHandler.getHandler(event.getSource());
        if (!handler.isInitialized()) {
            handler.addDamage(amount, IDamageSourceHandler.NuDamageValue.NORMAL);
        }
    }

    @SubscribeEvent
    public static void onChestOpened(PlayerContainerEvent.Open event) {
        if (event.getContainer() instanceof ChestMenu) {
            FactionHandler.tryLowerLoyaltyFromStealing(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onClonePlayer(PlayerEvent.Clone event) {
        if (event.isWasDeath()) {
            StatsRestoreHandler.restoreFullData(event.getOriginal(), event.getEntity());
            StatsRestoreHandler.restoreStats(event.getOriginal(), event.getEntity());
        } else {
            StatsRestoreHandler.restoreFullData(event.getOriginal(), event.getEntity());
        }
    }
}
