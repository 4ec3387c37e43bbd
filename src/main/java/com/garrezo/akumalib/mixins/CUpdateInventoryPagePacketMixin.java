/*
 * Two redirects work on the same packet, and both are gated by the packetChecks option. The first
 * wraps the runnable that handle queues and drops it when PacketChecks.mayTurnPage refuses the
 * sender, walkie id and page. The second changes which player the White Walkie's inventory opens
 * for inside lambda$handle$0.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.mixins.Protection;
import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.PacketChecks;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WhiteWalkieEntity;
import xyz.pixelatedw.mineminenomi.packets.client.entity.CUpdateInventoryPagePacket;

// Only turns a White Walkie's page when the server agrees, and opens its inventory on the
// player who sent the packet.
@Mixin(value = CUpdateInventoryPagePacket.class, remap = false)
public abstract class CUpdateInventoryPagePacketMixin {

    /**
     * Shadow fields alias the packet's private walkie id and page, and the check reads them before
     * the handler acts on them.
     */
    @Shadow
    private int entityId;
    @Shadow
    private int pageId;


    @Redirect(
            method = "handle",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"
            ),
            require = 0
    )
    @Protection("a client can turn the page of any White Walkie, at any distance, to any page")
    private static CompletableFuture<Void> akumalib$checkOnTheServer(NetworkEvent.Context context, Runnable runnable, CUpdateInventoryPagePacket packet, Supplier<NetworkEvent.Context> ctx) {
        return context.enqueueWork(() -> {
            CUpdateInventoryPagePacketMixin it = (CUpdateInventoryPagePacketMixin) (Object) packet;
            if (BaseModFixes.packetChecks && !PacketChecks.mayTurnPage(ctx.get().getSender(), it.entityId, it.pageId)) return;
            runnable.run();
        });
    }

    /**
     * Targets only the first openInventory call (ordinal 0) in lambda$handle$0. Its trailing ctx
     * and packet parameters are that method's own arguments.
     */
    @Redirect(
            method = "lambda$handle$0(Ljava/util/function/Supplier;Lxyz/pixelatedw/mineminenomi/packets/client/entity/CUpdateInventoryPagePacket;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/entities/mobs/animals/WhiteWalkieEntity;openInventory(Lnet/minecraft/world/entity/player/Player;)V",
                    ordinal = 0
            ),
            require = 0
    )
    private static void akumalib$openOnWhoAsked(WhiteWalkieEntity walkie, Player player, Supplier<NetworkEvent.Context> ctx, CUpdateInventoryPagePacket packet) {
        ServerPlayer sender = ctx.get().getSender();
        // With packetChecks on and a known sender, the sender gets the inventory. Otherwise the
        // player the original call passed is used, so turning the option off restores that call as
        // it was.
        walkie.openInventory(BaseModFixes.packetChecks && sender != null ? sender : player);
    }

}
