/*
 * Changes several static helpers in AbilityHelper. An emergency stop of an interrupted charge puts
 * the ability on a fixed cooldown. BaseModFixes.weaknessResync doubles the disable time read when
 * disables are renewed and suppresses disable packets with no ability ids. setDeltaMovement is
 * reshaped: the vector is adjusted once at the head, the inner setter runs inside SizeMoves.sized,
 * and with doubleThrow a ServerPlayer has f_19864_ cleared at the tail.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.events.SizeKnockback;
import com.garrezo.akumalib.events.SizeMoves;
import com.garrezo.akumalib.util.AkumaCharges;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;

@Mixin(AbilityHelper.class)
public class AbilityHelperMixin {
    /** Una carga interrumpida reabre tras una espera, no al instante. */
    @Unique
    private static final float akumalib$INTERRUPTED_CHARGE_COOLDOWN = 40f;

    /**
     * Runs before the original emergency stop, and does nothing unless AkumaCharges.interrupt
     * returns true for this entity and ability.
     */
    @Inject(at = @At("HEAD"), method = "emergencyStopAbility", remap = false)
    private static void akumalib$interruptCharge(LivingEntity entity, IAbility ability, CallbackInfo ci) {
        // A null entity or ability, or a level for which m_5776_ returns true, leaves the stop
        // entirely to the original code.
        if (entity == null || ability == null || entity.m_9236_().m_5776_())
            return;
        if (!AkumaCharges.interrupt(entity, ability))
            return;
        // An ability with no cooldown component gets nothing. Otherwise the cooldown starts at the
        // fixed 40, however far the charge had gone.
        ability.getComponent(ModAbilityComponents.COOLDOWN.get())
               .ifPresent(cooldown -> cooldown.startCooldown(entity, akumalib$INTERRUPTED_CHARGE_COOLDOWN));
    }

    /** Con weaknessResync, el tiempo de disable leído al renovar se dobla. */
    @Redirect(method = "lambda$disableAbilities$11(Lnet/minecraft/world/entity/LivingEntity;Lxyz/pixelatedw/mineminenomi/api/abilities/IAbility;ILjava/util/Set;Lxyz/pixelatedw/mineminenomi/api/abilities/components/DisableComponent;)V", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/components/DisableComponent;getDisableTime()F"), remap = false, require = 0)
    private static float akumalib$renewAtHalfTime(DisableComponent disableComponent) {
        // With weaknessResync on, a stored disable time of 30 is read as 60 inside the renewal
        // lambda; with it off, the value passes through unchanged. Because require = 0 is set,
        // loading does not fail if the lambda is not found.
        float time = disableComponent.getDisableTime();
        return BaseModFixes.weaknessResync ? time * 2.0F : time;
    }

    /** Con weaknessResync no se envía el paquete de disable si no lleva habilidades. */
    @Redirect(method = "disableAbilities", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/init/ModNetwork;sendToAllTrackingAndSelf(Ljava/lang/Object;Lnet/minecraft/world/entity/LivingEntity;)V"), remap = false)
    private static void akumalib$noEmptyDisablePacket(Object packet, LivingEntity livingEntity) {
        // The packet is inspected through SDisableAbilityPacketAccessor. It is sent as before
        // unless three things hold: the flag is on, the packet is of that type, and its ability id
        // list is empty.
        if (BaseModFixes.weaknessResync && packet instanceof SDisableAbilityPacketAccessor accessor
            && accessor.akumalib$abilityIds().isEmpty())
            return;
        ModNetwork.sendToAllTrackingAndSelf(packet, livingEntity);
    }

    /** Con doubleThrow, el movimiento de un jugador ya enviado no se vuelve a marcar para reenvío. */
    @Inject(method = "setDeltaMovement(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/Vec3;Z)V", at = @At("TAIL"), remap = false)
    private static void akumalib$theThrowHasBeenSent(Entity entity, Vec3 vec, boolean notify, CallbackInfo ci) {
        // Runs at TAIL, after the redirected setter below, so the value the setter left in
        // f_19864_ on a ServerPlayer is replaced with false; other entities keep theirs.
        if (BaseModFixes.doubleThrow && entity instanceof ServerPlayer)
            entity.f_19864_ = false;
    }

    /** El vector se ajusta por tamaño (empuje y movimiento) antes de aplicarse. */
    @ModifyVariable(method = "setDeltaMovement(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/Vec3;Z)V", at = @At("HEAD"), argsOnly = true, remap = false)
    private static Vec3 akumalib$bySize(Vec3 vec, Entity entity) {
        // SizeKnockback.push runs first and SizeMoves.move receives its result. The whole original
        // method body then works with this adjusted vector.
        return SizeMoves.move(entity, SizeKnockback.push(entity, vec));
    }

    /** El vector ya viene escalado: se aplica sin volver a escalarlo. */
    @Redirect(method = "setDeltaMovement(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/Vec3;Z)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;setDeltaMovement(Lnet/minecraft/world/phys/Vec3;)V", remap = true), remap = false)
    private static void akumalib$sizedAlready(Entity entity, Vec3 vec) {
        // The redirected setDeltaMovement call runs inside SizeMoves.sized, so the vector already
        // adjusted at the head goes to the entity as is.
        SizeMoves.sized(() -> entity.m_20256_(vec));
    }
}
