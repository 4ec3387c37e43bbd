/*
 * Wraps the server-side handling of the barkeeper rumour packet. The HEAD injection cancels the
 * base mod's handle and queues its own work. Only when no world event rumour is told does that
 * work call handle again, with a thread-local flag set so the injection lets the call through.
 * Inside the base mod's work lambda, two redirects store the target or caravan rumour they find in
 * a static field. A variable modifier reads and clears that field when the message local is first
 * loaded.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.events.world.WorldEventRumours;
import com.garrezo.akumalib.config.BaseModFixes;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CBarkeeperListRumorsPacket;

/**
 * Barkeeper rumour requests:
 * <ul>
 *   <li>World event rumours are told first; only when none is told does the base mod's
 *   handler run (re-entered with a thread-local guard).</li>
 *   <li>With packet checks on, a target or caravan rumour the base mod found but did not
 *   use is passed on as the message.</li>
 * </ul>
 */
@Mixin(value = CBarkeeperListRumorsPacket.class, remap = false)
public abstract class BarkeeperRumoursMixin {

    /**
     * Descriptor of the base mod's handle lambda, which all three work injections target. Each of
     * them has require = 0, so they do nothing if this descriptor matches nothing.
     */
    @Unique
    private static final String WORK =
            "lambda$handle$0(Ljava/util/function/Supplier;"
                    + "Lxyz/pixelatedw/mineminenomi/packets/client/entity/interaction/CBarkeeperListRumorsPacket;)V";
    /**
     * True only while the queued work re-enters the base mod's handle, so the HEAD injection
     * returns early instead of cancelling again. Because it is kept per thread, handling on other
     * threads is not affected.
     */
    @Unique
    private static final ThreadLocal<Boolean> akumalib$baseMod = ThreadLocal.withInitial(() -> false);
    /**
     * Holds the rumour last found by a redirect. It is shared by every packet and reset to null by
     * the variable modifier each time that modifier reads it.
     */
    @Unique
    private static Component akumalib$dropped;
    @Shadow
    private int entityId;

    @Inject(method = "handle", at = @At("HEAD"), cancellable = true)
    private static void akumalib$worldEventRumours(CBarkeeperListRumorsPacket packet,
                                                   Supplier<NetworkEvent.Context> supplier,
                                                   CallbackInfo ci) {
        NetworkEvent.Context context = supplier.get();
        // Packets that are not headed to the server, and the re-entered call, go through the base
        // mod's own handling unchanged.
        if (akumalib$baseMod.get()
                || context.getDirection() != NetworkDirection.PLAY_TO_SERVER) {
            return;
        }

        // Reads the packet's private entity id through the shadow field before the work is queued,
        // so the lambda only needs the id.
        int entityId = ((BarkeeperRumoursMixin) (Object) packet).entityId;
        ci.cancel();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // A null sender skips world event rumours and goes straight to the base mod.
            if (sender != null && WorldEventRumours.tell(sender, entityId)) {
                return;
            }
            // The flag is set only around the nested handle call and cleared in finally. This way
            // an exception cannot leave later packets on this thread skipping the world event
            // check.
            akumalib$baseMod.set(true);
            try {
                CBarkeeperListRumorsPacket.handle(packet, supplier);
            } finally {
                akumalib$baseMod.set(false);
            }
        });
        context.setPacketHandled(true);
    }

    @Shadow
    private static Component findTargetEvent(Player player, LivingEntity entity, boolean enemy) {
        throw new AssertionError();
    }

    @Shadow
    private static Component findCaravanEvent(Player player, LivingEntity entity) {
        throw new AssertionError();
    }

    /**
     * Only the second findTargetEvent call in the lambda is redirected. Its result, null or not,
     * is stored and also returned, so the base mod's flow is unchanged.
     */
    @Redirect(method = WORK,
              at = @At(value = "INVOKE",
                       target = "Lxyz/pixelatedw/mineminenomi/packets/client/entity/"
                               + "interaction/CBarkeeperListRumorsPacket;findTargetEvent"
                               + "(Lnet/minecraft/world/entity/player/Player;"
                               + "Lnet/minecraft/world/entity/LivingEntity;Z)"
                               + "Lnet/minecraft/network/chat/Component;",
                       ordinal = 1),
              require = 0)
    private static Component akumalib$keepTheTargetRumour(Player player, LivingEntity entity,
                                                          boolean hostile) {
        akumalib$dropped = findTargetEvent(player, entity, hostile);
        return akumalib$dropped;
    }

    @Redirect(method = WORK,
              at = @At(value = "INVOKE",
                       target = "Lxyz/pixelatedw/mineminenomi/packets/client/entity/"
                               + "interaction/CBarkeeperListRumorsPacket;findCaravanEvent"
                               + "(Lnet/minecraft/world/entity/player/Player;"
                               + "Lnet/minecraft/world/entity/LivingEntity;)"
                               + "Lnet/minecraft/network/chat/Component;"),
              require = 0)
    private static Component akumalib$keepTheCaravanRumour(Player player, LivingEntity entity) {
        // No caravan leaves a target rumour found before it in place.
        Component caravan = findCaravanEvent(player, entity);
        if (caravan != null) {
            akumalib$dropped = caravan;
        }
        return caravan;
    }

    /**
     * Runs on the first read of the local at index 8, taken as the message about to be sent.
     */
    @ModifyVariable(method = WORK,
                    at = @At(value = "LOAD", ordinal = 0),
                    index = 8,
                    require = 0)
    private static Component akumalib$tellWhatWasFound(Component message) {
        Component dropped = akumalib$dropped;
        akumalib$dropped = null;
        // For example, if the base mod found a target rumour but left the message null, that
        // rumour is sent instead when packet checks are on. The field is cleared first in every
        // case, so a rumour from one request cannot carry into the next.
        return (message == null && BaseModFixes.packetChecks) ? dropped : message;
    }
}
