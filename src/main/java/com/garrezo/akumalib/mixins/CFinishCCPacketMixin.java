/*
 * Runs two passes over the packet's choice fields on the queued task and then hands over to the
 * original handler, which builds the character from the corrected values. The clamp pass runs only
 * when packetChecks is on. The settle pass runs whenever a sender is known and settles faction and
 * style, then race and sub-race, through AkumaCreator against each tab's book. Both passes write
 * the shadowed fields in place, so their order matters: settling sees the already clamped ids.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.creator.AkumaCreator;
import com.garrezo.akumalib.api.creator.CreatorTab;
import com.garrezo.akumalib.api.mixins.Protection;
import com.garrezo.akumalib.config.BaseModFixes;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.packets.client.CFinishCCPacket;

// Checks the character creator choices on the server before the packet is handled: negative
// choices are clamped to zero and choices the creator book locks for the sender are settled.
@Mixin(value = CFinishCCPacket.class, remap = false)
public abstract class CFinishCCPacketMixin {

    /**
     * Shadow fields alias the packet's own private fields, so writes made here are what the
     * wrapped handler reads later.
     */
    @Shadow
    private int factionId;
    @Shadow
    private int raceId;
    @Shadow
    private int styleId;
    @Shadow
    private int subRaceId;


    /**
     * Wraps the runnable that handle queues, so both passes run on the same task just before it.
     * The trailing packet and ctx parameters are handle's own arguments, captured by Mixin.
     * require = 0 lets loading go on when no such call is found.
     */
    @Redirect(
            method = "handle",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"
            ),
            require = 0
    )
    @Protection("a client can send a negative choice, and pick an entry the character creator book locks for it")
    private static CompletableFuture<Void> akumalib$checkTheChoices(NetworkEvent.Context context, Runnable runnable, CFinishCCPacket packet, Supplier<NetworkEvent.Context> ctx) {
        return context.enqueueWork(() -> {
            akumalib$negativeIsRandom(packet);
            akumalib$settleLockedChoices(ctx, packet);
            runnable.run();
        });
    }

    @Unique
    private static void akumalib$negativeIsRandom(CFinishCCPacket packet) {
        if (!BaseModFixes.packetChecks) return;
        // The packet class carries this mixin at runtime, so the cast through Object lets a static
        // method reach the shadowed fields.
        CFinishCCPacketMixin it = (CFinishCCPacketMixin) (Object) packet;
        it.factionId = Math.max(0, it.factionId);
        it.raceId = Math.max(0, it.raceId);
        it.styleId = Math.max(0, it.styleId);
        it.subRaceId = Math.max(0, it.subRaceId);
    }

    @Unique
    private static void akumalib$settleLockedChoices(Supplier<NetworkEvent.Context> ctx, CFinishCCPacket packet) {
        ServerPlayer player = ctx.get().getSender();
        if (player == null) return;
        CFinishCCPacketMixin it = (CFinishCCPacketMixin) (Object) packet;

        // Faction and style are settled before any race check, so they are settled even when the
        // race part below returns early.
        it.factionId = AkumaCreator.settle(CreatorTab.FACTION, AkumaCreator.book(CreatorTab.FACTION), it.factionId, player, player.m_217043_());
        it.styleId = AkumaCreator.settle(CreatorTab.STYLE, AkumaCreator.book(CreatorTab.STYLE), it.styleId, player, player.m_217043_());

        @SuppressWarnings("unchecked")
        List<Race> raceBook = (List<Race>) AkumaCreator.book(CreatorTab.RACE);
        // Race and sub-race stay as sent when the race book is empty or the race randomizer is on.
        if (raceBook.isEmpty() || ServerConfig.getRaceRandomizer() || it.raceId < 0) return;
        // Folds the id into 0 to book size. With four races, a sent 7 becomes 7 % 5 = 2.
        it.raceId = it.raceId % (raceBook.size() + 1);
        it.raceId = AkumaCreator.settle(CreatorTab.RACE, raceBook, it.raceId, player, player.m_217043_());
        // 0 means random: settle a random entry, or pick any race if none could be settled
        if (it.raceId == 0) {
            it.raceId = AkumaCreator.settle(CreatorTab.RACE, raceBook, -1, player, player.m_217043_());
            if (it.raceId == -1) it.raceId = 1 + player.m_217043_().m_188503_(raceBook.size());
        }
        // Race ids are 1-based here: id 1 reads the book's first entry.
        it.subRaceId = AkumaCreator.settleSubRace(raceBook.get(it.raceId - 1), it.subRaceId, player, player.m_217043_());
    }

}
