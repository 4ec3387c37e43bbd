/*
 * applies the base mod's effect behaviours by checking what type the effect held by a
 * MobEffectInstance is. as is the shared lookup: the other methods go through it to pick out
 * instances whose effect has a given class or interface, then act on that kind, wearing down
 * handcuffs and nets, scaling swing speed, sending screen shader packets, toggling disabled
 * abilities or passing an effect to nearby entities. dehydration is the exception and is looked up
 * as the registered effect. duration and amplifier changes go through IMobEffectInstanceMixin.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityExplosion;
import xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate;
import xyz.pixelatedw.mineminenomi.api.effects.IBindBodyEffect;
import xyz.pixelatedw.mineminenomi.api.effects.IChangeSwingSpeedEffect;
import xyz.pixelatedw.mineminenomi.api.effects.IDisableAbilitiesEffect;
import xyz.pixelatedw.mineminenomi.api.effects.IScreenShaderEffect;
import xyz.pixelatedw.mineminenomi.api.effects.ITransmisibleByProximityEffect;
import xyz.pixelatedw.mineminenomi.api.enums.HandcuffType;
import xyz.pixelatedw.mineminenomi.api.enums.NetType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.TargetHelper;
import xyz.pixelatedw.mineminenomi.effects.CaughtInNetEffect;
import xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModItems;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.mixins.IMobEffectInstanceMixin;
import xyz.pixelatedw.mineminenomi.packets.server.SAddScreenShaderPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SRemoveScreenShaderPacket;
import xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect;

/**
 * effect behaviour of the base mod, decided by the type of the effect an instance holds
 */
public final class EffectKinds {

    private EffectKinds() {
    }

    /** whether the effect holder is one of the given mod effect types */
    public static boolean is(Object effect, Class<?> kind) {
        // the config flag is checked first, so nothing else is read when it is off.
        return BaseModFixes.effectKinds && kind.isInstance(effect);
    }

    /** the effect from the instance as a mod effect type, null if the instance holds another effect */
    @Nullable
    public static <T> T as(MobEffectInstance instance, Class<T> kind) {
        Object effect = instance.m_19544_();
        // one effect can match several kinds, since isInstance follows class and interface
        // inheritance.
        return kind.isInstance(effect) ? kind.cast(effect) : null;
    }

    public static boolean bindsBody(LivingEntity entity) {
        // returns true at the first body binding effect that blocks rotation; binding effects that
        // leave rotation free do not count.
        for (MobEffectInstance instance : entity.m_21220_()) {
            IBindBodyEffect bind = as(instance, IBindBodyEffect.class);
            if (bind != null && bind.isBlockingRotation()) return true;
        }
        return false;
    }

    public static void damageHandcuffs(LivingEntity entity, float damage) {
        // handcuffs lose thirty ticks per point of damage and nets fifty, so damage 2 takes 60
        // ticks off handcuffs and 100 off a net.
        for (MobEffectInstance instance : entity.m_21220_()) {
            HandcuffedEffect handcuffs = as(instance, HandcuffedEffect.class);
            if (handcuffs != null) {
                // wear runs before the type check, so every handcuff or net is worn down whatever
                // its type; only kairoseki ones give devil fruit abilities back once worn through.
                if (wear(entity, instance, damage * 30.0F) && handcuffs.getType() == HandcuffType.KAIROSEKI) {
                    fruitBack(entity);
                }
            }
            CaughtInNetEffect net = as(instance, CaughtInNetEffect.class);
            if (net != null && wear(entity, instance, damage * 50.0F) && net.getType() == NetType.KAIROSEKI) {
                fruitBack(entity);
            }
        }
    }

    /**
     * the int cast truncates toward zero, so 100 ticks minus 45.5 becomes 54, and the result is
     * clamped at zero (-1 would make the effect endless); the changed instance is then passed to
     * sendApplyEffectToAllNearby, and a duration of 1 or less counts as worn through.
     */
    private static boolean wear(LivingEntity entity, MobEffectInstance instance, float wear) {
        ((IMobEffectInstanceMixin) instance).setDuration(Math.max(0, (int) (instance.m_19557_() - wear)));
        WyHelper.sendApplyEffectToAllNearby(entity, entity.m_20182_(), 100, instance);
        return instance.m_19557_() <= 1;
    }

    private static void fruitBack(LivingEntity entity) {
        // only players get abilities back, and only those in the devil fruit category.
        if (entity instanceof Player player) {
            AbilityHelper.enableAbilities(player, ability -> ability.getCore().getCategory() == AbilityCategory.DEVIL_FRUITS);
        }
    }

    public static void damageDehydrationEffect(LivingEntity entity, ItemStack stack) {
        // nothing happens unless the entity has dehydration.
        MobEffectInstance instance = entity.m_21124_(ModEffects.DEHYDRATION.get());
        if (instance == null) return;
        Item item = stack.m_41720_();
        // stacks without a potion give the empty potion here, so among potions only water counts.
        Potion potion = PotionUtils.m_43579_(stack);
        if (item == Items.f_42455_ || item == ModItems.COLA.get() || item == ModItems.ULTRA_COLA.get() || potion == Potions.f_43599_) {
            // each such item lowers the amplifier by one and one taken at amplifier 0 removes the
            // effect, so amplifier 2 needs three items.
            if (instance.m_19564_() == 0) entity.m_21195_(ModEffects.DEHYDRATION.get());
            else ((IMobEffectInstanceMixin) instance).setAmplifier(instance.m_19564_() - 1);
        }
    }

    public static void unlockHandcuffs(LivingEntity entity, LivingEntity target) {
        // nothing is used up unless the entity holds a key in its main hand and the target wears
        // some handcuff effect.
        if (entity.m_21205_().m_41720_() != ModItems.KEY.get()) return;
        if (target.m_21220_().stream().noneMatch(instance -> as(instance, HandcuffedEffect.class) != null)) return;

        // the key is used up on either side, but the explosion below is made only when not on the
        // client.
        entity.m_21205_().m_41774_(1);
        // explosive handcuffs are checked before the effects are removed below, since hasEffect
        // would be false afterwards.
        if (target.m_21023_(ModEffects.HANDCUFFED_EXPLOSIVE.get()) && !target.m_9236_().m_5776_()) {
            AbilityExplosion explosion = new AbilityExplosion(target, null, target.m_20185_(), target.m_20186_(), target.m_20189_(), 4.0F);
            explosion.setStaticDamage(15.0F);
            explosion.ignoreFactionChecks();
            explosion.setSmokeParticles(ModParticleEffects.COMMON_EXPLOSION.get(), CommonExplosionParticleEffect.EXPLOSION5);
            explosion.explode();
        }
        // all three handcuff effects are removed whichever one the target wore.
        target.m_21195_(ModEffects.HANDCUFFED.get());
        target.m_21195_(ModEffects.HANDCUFFED_KAIROSEKI.get());
        target.m_21195_(ModEffects.HANDCUFFED_EXPLOSIVE.get());
    }

    /** returns the base swing speed divided by the swing speed modifiers of the effects */
    public static float swingSpeed(LivingEntity entity, float swingSpeed) {
        for (MobEffectInstance instance : entity.m_21220_()) {
            IChangeSwingSpeedEffect effect = as(instance, IChangeSwingSpeedEffect.class);
            // modifiers divide in turn, so base 1.0 with modifiers 2 and 4 gives 0.125.
            if (effect != null) swingSpeed /= effect.swingSpeedModifier(instance.m_19557_(), instance.m_19564_());
        }
        return swingSpeed;
    }

    public static void screenShader(LivingEntity entity, MobEffectInstance instance, boolean added) {
        IScreenShaderEffect shader = as(instance, IScreenShaderEffect.class);
        // packets go only from the server to the affected server player; the handle methods of
        // both packets are listed in DedicatedServerClientCode.METHODS.
        if (shader != null && !entity.m_9236_().m_5776_() && entity instanceof ServerPlayer player) {
            if (added) ModNetwork.sendTo(new SAddScreenShaderPacket(shader.getScreenShader()), player);
            else ModNetwork.sendTo(new SRemoveScreenShaderPacket(shader.getScreenShader()), player);
        }
    }

    public static void disableAbilities(LivingEntity entity, MobEffectInstance instance, boolean added) {
        IDisableAbilitiesEffect disable = as(instance, IDisableAbilitiesEffect.class);
        if (disable == null) return;
        // abilities stay disabled for the instance's duration when it is added, and the same set
        // is enabled again when it is removed.
        if (added) AbilityHelper.disableAbilities(entity, instance.m_19557_(), disable.getDisabledAbilities());
        else AbilityHelper.enableAbilities(entity, disable.getDisabledAbilities());
    }

    public static void spread(LivingEntity entity, MobEffectInstance instance) {
        ITransmisibleByProximityEffect transmisible = as(instance, ITransmisibleByProximityEffect.class);
        // stops unless the effect implements the interface and reports that it spreads.
        if (transmisible == null || !transmisible.isTransmisibleByProximity()) return;
        List<LivingEntity> candidates = TargetHelper.getEntitiesInArea(entity.m_9236_(), entity, transmisible.poximityTransmisionDistance(), TargetPredicate.EVERYTHING, LivingEntity.class);
        for (LivingEntity nearby : candidates) {
            // entities that already have the effect keep their own instance, so spreading never
            // refreshes or raises it; others get a copy with the same duration, amplifier and
            // display flags.
            if (!nearby.m_21023_(instance.m_19544_())) {
                nearby.m_7292_(new MobEffectInstance(instance.m_19544_(), instance.m_19557_(), instance.m_19564_(), instance.m_19571_(), instance.m_19572_(), instance.m_19575_()));
            }
        }
    }
}
