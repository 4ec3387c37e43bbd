// Stand-in for the base mod's FruitWeaknessHandler: a devil fruit user in water is weakened, on each living tick on the server.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class FruitWeaknessHandler {
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!event.getEntity().m_9236_().f_46443_) {
            tryApplyWaterWeakness(event.getEntity());
        }
    }

    public static void tryApplyWaterWeakness(LivingEntity entity) {
        boolean user = DevilFruitCapability.get(entity).map(fruit -> fruit.getDevilFruitItem() != null).orElse(false);
        if (user && entity.m_20069_()) {
            entity.m_7292_(new MobEffectInstance(ModEffects.WATER_WEAKNESS.get(), 100, 0));
        }
    }
}
