// Stand-in for the base mod's CFinishCCPacket: a client finishes the character creator; on the server the sender gets the faction,
// race (and sub-race) and fighting style picked in the creator book (an id counts its book entries from 1, 0 picks one at random, a
// sub-race id counts the race's sub-races from 0), then SetPlayerDetailsEvent is posted and the stats sync goes to the clients.
package xyz.pixelatedw.mineminenomi.packets.client;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.ICharacterCreatorEntry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.api.events.entity.SetPlayerDetailsEvent;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;

public class CFinishCCPacket {
    private int factionId;
    private int raceId;
    private int styleId;
    private int subRaceId;

    public CFinishCCPacket() {
    }

    public CFinishCCPacket(int factionId, int raceId, int styleId, int subRaceId) {
        this.factionId = factionId;
        this.raceId = raceId;
        this.styleId = styleId;
        this.subRaceId = subRaceId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.factionId);
        buf.m_130130_(this.raceId);
        buf.m_130130_(this.styleId);
        buf.m_130130_(this.subRaceId);
    }

    public static CFinishCCPacket decode(FriendlyByteBuf buf) {
        return new CFinishCCPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(CFinishCCPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            IEntityStats stats = player == null ? null : EntityStatsCapability.get(player).orElse(null);
            if (stats == null) {
                return;
            }
            RandomSource rand = player.m_217043_();
            stats.setFaction(pick(book(WyRegistry.FACTIONS.get().getValues()), message.factionId, rand));
            Race race = pick(book(WyRegistry.RACES.get().getValues().stream().filter(Race::isMainRace).toList()),
                    ServerConfig.getRaceRandomizer() ? 0 : message.raceId, rand);
            stats.setRace(race);
            List<Race> subRaces = book(race.getSubRaces().stream().map(RegistryObject::get).toList());
            stats.setSubRace(subRaces.isEmpty() ? null : subRaces.get(message.subRaceId));
            stats.setFightingStyle(pick(book(WyRegistry.FIGHTING_STYLES.get().getValues()), message.styleId, rand));
            MinecraftForge.EVENT_BUS.post(new SetPlayerDetailsEvent(player));
            ModNetwork.sendToAllTrackingAndSelf(new SSyncEntityStatsPacket(player), player);
        });
        ctx.get().setPacketHandled(true);
    }

    /** The entries shown in the creator book, in its order. */
    private static <T extends ICharacterCreatorEntry> List<T> book(java.util.Collection<T> entries) {
        return entries.stream().filter(ICharacterCreatorEntry::isInBook).sorted().toList();
    }

    /** The book entry of that id (from 1), or a random one for 0. */
    private static <T> T pick(List<T> book, int id, RandomSource rand) {
        return book.get(id == 0 ? rand.m_188503_(book.size()) : id - 1);
    }
}
