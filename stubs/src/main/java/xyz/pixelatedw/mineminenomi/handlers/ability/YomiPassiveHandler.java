// Stand-in for the base mod's YomiPassiveHandler: a Yomi user (light as a skeleton) sprinting on water runs on it, kept from sinking,
// not knocked back, splashing as it goes; on each living tick on the server.
package xyz.pixelatedw.mineminenomi.handlers.ability;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModFruits;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class YomiPassiveHandler {
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!event.getEntity().m_9236_().f_46443_) {
            tick(event.getEntity());
        }
    }

    public static void tick(LivingEntity entity) {
        boolean yomi = DevilFruitCapability.get(entity).map(fruit -> fruit.hasDevilFruit(ModFruits.YOMI_YOMI_NO_MI)).orElse(false);
        if (yomi && entity.m_20142_() && entity.m_20069_()) {
            entity.m_7292_(new MobEffectInstance(ModEffects.ANTI_KNOCKBACK.get(), 20, 0));
            handleWaterRunning(entity);
        }
    }

    public static void handleWaterRunning(LivingEntity entity) {
        entity.m_20334_(entity.m_20184_().f_82479_, 0.0D, entity.m_20184_().f_82481_);
        if (entity.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123804_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 8, 0.5D, 0.1D, 0.5D, 0.1D);
        }
    }
}
