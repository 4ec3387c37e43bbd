// Stand-in for the base mod's BlocksHandler: spares a logia user with a block-bypassing passive from suffocating inside blocks.
package xyz.pixelatedw.mineminenomi.handlers.world;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.LogiaBlockBypassingAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class BlocksHandler {
    @SubscribeEvent
    public static void onEntityAttacked(LivingAttackEvent event) {
        if (tryBlockSuffocationForLogia(event.getEntity(), event.getSource())) {
            event.setCanceled(true);
        }
    }

    /** Whether the blow is suffocation inside blocks and the entity has a block-bypassing passive. */
    public static boolean tryBlockSuffocationForLogia(LivingEntity entity, DamageSource source) {
        return source.m_276093_(DamageTypes.f_268612_) && AbilityCapability.get(entity)
                .map(data -> !data.getPassiveAbilities(ability -> ability instanceof LogiaBlockBypassingAbility).isEmpty()).orElse(false);
    }
}
