// Stand-in for the base mod's EffectsHandler: the base mod's effect kinds at work (handcuffs, linked, shader, ability-disabling,
// swing-speed and spreading effects, dehydration), from the effect, tick, hurt and interact events where they exist here;
// removes effects that no longer apply (here, the ones whose time ran out). Its Client part tells whether a vanish effect hides
// an entity (taking each effect whose duration reads as over, an endless one too, off it before asking its kind) and draws the
// screen effects after the level (drawing does nothing here). Outside the handcuff sprint and the rider links,
// an effect's kind is asked of the instance (kind), as the base mod asks it of the effect's holder: never true, so those rules do
// nothing (akumalib's fixEffectKinds restores them).
package xyz.pixelatedw.mineminenomi.handlers.entity;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate;
import xyz.pixelatedw.mineminenomi.api.effects.IChangeSwingSpeedEffect;
import xyz.pixelatedw.mineminenomi.api.effects.IDisableAbilitiesEffect;
import xyz.pixelatedw.mineminenomi.api.effects.ILinkedEffect;
import xyz.pixelatedw.mineminenomi.api.effects.IScreenShaderEffect;
import xyz.pixelatedw.mineminenomi.api.effects.ITransmisibleByProximityEffect;
import xyz.pixelatedw.mineminenomi.api.effects.IVanishEffect;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.TargetHelper;
import xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModItems;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SAddScreenShaderPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SRemoveScreenShaderPacket;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class EffectsHandler {
    public static void removeUnneededEffects(LivingEntity entity) {
    }

    /** What an effect instance's kind is read from: the instance itself, which is none of the effect kinds. */
    private static Object kind(MobEffectInstance effect) {
        return effect;
    }

    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        applyScreenShader(event.getEntity(), event.getEffectInstance());
        disableAbilitiesEffect(event.getEntity(), event.getEffectInstance());
        tryLinkEffectsWithPassangers(event.getEntity(), event.getEffectInstance());
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        applyHandcuffs(event.getEntity());
        for (MobEffectInstance effect : List.copyOf(event.getEntity().m_21220_())) {
            trySpreadProximityEffect(event.getEntity(), effect);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        damageHandcuffs(event.getEntity(), event.getAmount());
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getTarget() instanceof LivingEntity target) {
            unlockHandcuffs(event.getEntity(), target);
        }
    }

    /** A handcuffed entity cannot sprint. */
    public static void applyHandcuffs(LivingEntity entity) {
        for (MobEffectInstance effect : entity.m_21220_()) {
            if (effect.m_19544_() instanceof HandcuffedEffect) {
                entity.m_6858_(false);
            }
        }
    }

    /** A linked effect given to a rider's mount reaches its passengers too. */
    public static void tryLinkEffectsWithPassangers(LivingEntity entity, MobEffectInstance effect) {
        if (effect.m_19544_() instanceof ILinkedEffect) {
            for (Entity passenger : entity.m_20197_()) {
                if (passenger instanceof LivingEntity rider && !rider.m_21023_(effect.m_19544_())) {
                    rider.m_7292_(new MobEffectInstance(effect));
                }
            }
        }
    }

    /** A linked effect taken from a mount is taken from its passengers too (no effect removal event is posted here). */
    public static void tryUnlinkEffectsWithPassangers(LivingEntity entity, MobEffectInstance effect) {
        if (effect.m_19544_() instanceof ILinkedEffect) {
            for (Entity passenger : entity.m_20197_()) {
                if (passenger instanceof LivingEntity rider) {
                    rider.m_21195_(effect.m_19544_());
                }
            }
        }
    }

    /** A key in the entity's main hand is used up to take the target's normal handcuffs off. */
    public static void unlockHandcuffs(LivingEntity entity, LivingEntity target) {
        if (entity.m_21205_().m_41720_() == ModItems.KEY.get() && target.m_21220_().stream().anyMatch(effect -> kind(effect) instanceof HandcuffedEffect)) {
            entity.m_21205_().m_41774_(1);
            target.m_21195_(ModEffects.HANDCUFFED.get());
        }
    }

    /** Drinking water ends dehydration (no item-use event is posted here). */
    public static void damageDehydrationEffect(LivingEntity entity, ItemStack stack) {
        if (stack.m_41720_() == Items.f_42455_) {
            entity.m_21195_(ModEffects.DEHYDRATION.get());
        }
    }

    /** After a blow, the bearer's handcuffs are sent again to those nearby. */
    public static void damageHandcuffs(LivingEntity entity, float damage) {
        for (MobEffectInstance effect : entity.m_21220_()) {
            if (damage > 0.0F && kind(effect) instanceof HandcuffedEffect) {
                WyHelper.sendApplyEffectToAllNearby(entity, entity.m_20182_(), 100, effect);
            }
        }
    }

    /** The swing speed (1 at base) divided by each swing-speed effect's modifier. */
    public static float applySwingSpeedEffects(LivingEntity entity) {
        float speed = 1.0F;
        for (MobEffectInstance effect : entity.m_21220_()) {
            if (kind(effect) instanceof IChangeSwingSpeedEffect swing) {
                speed /= swing.swingSpeedModifier(effect.m_19557_(), effect.m_19564_());
            }
        }
        return speed;
    }

    public static void applyScreenShader(LivingEntity entity, MobEffectInstance effect) {
        if (kind(effect) instanceof IScreenShaderEffect shader && entity instanceof ServerPlayer player) {
            ModNetwork.sendTo(new SAddScreenShaderPacket(shader.getScreenShader()), player);
        }
    }

    /** (no effect removal event is posted here) */
    public static void removeScreenShader(LivingEntity entity, MobEffectInstance effect) {
        if (kind(effect) instanceof IScreenShaderEffect shader && entity instanceof ServerPlayer player) {
            ModNetwork.sendTo(new SRemoveScreenShaderPacket(shader.getScreenShader()), player);
        }
    }

    public static void disableAbilitiesEffect(LivingEntity entity, MobEffectInstance effect) {
        if (kind(effect) instanceof IDisableAbilitiesEffect disable) {
            AbilityHelper.disableAbilities(entity, effect.m_19557_(), disable.getDisabledAbilities());
        }
    }

    /** (no effect removal event is posted here) */
    public static void enableAbilitiesEffect(LivingEntity entity, MobEffectInstance effect) {
        if (kind(effect) instanceof IDisableAbilitiesEffect disable) {
            AbilityHelper.enableAbilities(entity, disable.getDisabledAbilities());
        }
    }

    /** A spreading effect passes to the living entities within its reach that lack it. */
    public static void trySpreadProximityEffect(LivingEntity target, MobEffectInstance effect) {
        if (kind(effect) instanceof ITransmisibleByProximityEffect spread && spread.isTransmisibleByProximity() && !target.m_9236_().f_46443_) {
            for (LivingEntity nearby : TargetHelper.<LivingEntity>getEntitiesInArea(target.m_9236_(), target, spread.poximityTransmisionDistance(), TargetPredicate.EVERYTHING, LivingEntity.class)) {
                if (!nearby.m_21023_(effect.m_19544_())) {
                    nearby.m_7292_(new MobEffectInstance(effect));
                }
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "mineminenomi", value = Dist.CLIENT)
    public static class Client {
        @SubscribeEvent
        public static void onRenderLevel(RenderLevelStageEvent event) {
            Player player = Minecraft.m_91087_().f_91074_;
            if (player != null && event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
                renderScreenEffects(player, event.getPoseStack(), event.getCamera(), event.getPartialTick());
            }
        }

        /** Draws the player's screen effects (drawing does nothing here). */
        public static void renderScreenEffects(Player player, PoseStack poseStack, Camera camera, float partialTicks) {
        }

        /** Whether a vanish effect hides the entity; an effect whose duration reads as over (0 or less) is taken off it instead. */
        public static boolean isInvisible(LivingEntity entity) {
            for (MobEffectInstance effect : List.copyOf(entity.m_21220_())) {
                if (effect.m_19557_() <= 0) {
                    entity.m_21195_(effect.m_19544_());
                } else if (kind(effect) instanceof IVanishEffect vanish && vanish.isVanished(entity, effect.m_19557_(), effect.m_19564_())) {
                    return true;
                }
            }
            return false;
        }
    }
}
