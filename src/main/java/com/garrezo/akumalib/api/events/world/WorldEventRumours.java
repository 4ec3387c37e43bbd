package com.garrezo.akumalib.api.events.world;

import com.garrezo.akumalib.util.AkumaCurrency;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.enums.Currency;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.BarkeeperEntity;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.ui.dialogues.SDialogueResponsePacket;

/**
 * Les rumeurs que vend le barman : la plus proche de lui parmi les evenements en cours
 * ({@link AkumaWorldEvents#rumoursNear}), contre paiement.
 */
public final class WorldEventRumours {

    /** Le prix d'une rumeur, en belly. */
    public static final long PRICE = 1_000L;

    private WorldEventRumours() {
    }

    /**
     * Encaisse le prix et fait dire au barman la rumeur la plus proche de lui. Retourne vrai si la
     * rumeur a bien ete dite.
     */
    public static boolean tell(ServerPlayer player, int entityId) {
        // The entity is looked up in the player's own level, and the sale only happens in the
        // Overworld.
        if (!(player.m_9236_().m_6815_(entityId) instanceof BarkeeperEntity barkeeper)
                || player.m_9236_().m_46472_() != Level.f_46428_) {
            return false;
        }
        // The rumour is chosen from the barkeeper's position, not from the player's.
        Optional<Component> rumour = AkumaWorldEvents.nearestRumour(player.f_8924_, barkeeper.m_20182_());
        if (rumour.isEmpty()) {
            return false;
        }
        // Marins et chasseurs de primes : une chance sur deux que le barman se taise
        IEntityStats stats = EntityStatsCapability.get(player).orElse(null);
        // The coin flip only happens for marines and bounty hunters; everyone else always gets the
        // rumour if they can pay.
        if (stats != null && (stats.isMarine() || stats.isBountyHunter()) && player.m_217043_().m_188499_()) {
            return false;
        }
        // Le prix est preleve avant que la rumeur soit dite
        if (!AkumaCurrency.take(player, Currency.BELLY, PRICE, StatChangeSource.STORE)) {
            return false;
        }
        ModNetwork.sendTo(SDialogueResponsePacket.setMessage(rumour.get()), player);
        WyHelper.sendMessage(player, rumour.get(), true);
        return true;
    }
}
