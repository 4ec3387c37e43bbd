// Stand-in for the base mod's AttributesHandler: a blow whose source carries the base mod's damage values loses the victim's
// toughness from them; a jump is pushed by the jump height above 1 (nothing jumps here: no movement physics).
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class AttributesHandler {
    @SubscribeEvent
    public static void onEntityHurt(LivingHurtEvent event) {
        handleHurtMath(event.getSource(), event.getEntity(), event.getAmount());
    }

    @SubscribeEvent
    public static void onEntityJump(LivingEvent.LivingJumpEvent event) {
        applyJumpForce(event.getEntity());
    }

    /** The source's damage values less the victim's toughness (not below 0), kept as normal damage when toughness took any. */
    public static void handleHurtMath(DamageSource source, LivingEntity entity, float amount) {
        float damage = amount;
        IDamageSourceHandler handler = IDamageSourceHandler.getHandler(source);
        AttributeInstance toughness = entity.m_21051_(ModAttributes.TOUGHNESS.get());
        if (!handler.isInitialized() || toughness == null) {
            return;
        }
        damage = handler.getTotalDamage();
        damage -= (float) toughness.m_22135_();
        if (damage < 0.0F) {
            damage = 0.0F;
        }
        if (damage == handler.getTotalDamage()) {
            return;
        }
        handler.clearDamage();
        handler.addDamage(damage, IDamageSourceHandler.NuDamageValue.NORMAL);
    }

    /** Pushes the jumping entity along its motion and up by its jump height above 1. */
    public static void applyJumpForce(LivingEntity entity) {
        AttributeInstance jump = entity.m_21051_(ModAttributes.JUMP_HEIGHT.get());
        if (jump == null || jump.m_22135_() <= 1.0D) {
            return;
        }
        double boost = jump.m_22135_() - 1.0D;
        Vec3 motion = entity.m_20184_();
        entity.m_5997_(motion.f_82479_ * boost, 0.1D * boost, motion.f_82481_ * boost);
    }
}
