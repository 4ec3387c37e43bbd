// Stand-in for the base mod's CBarkeeperListRumorsPacket: a client asks a barkeeper for rumours; the base mod's answer is not simulated, only its lookups of the notorious targets and caravans nearest the barkeeper.
package xyz.pixelatedw.mineminenomi.packets.client.entity.interaction;

import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.data.world.EventsWorldData;
import xyz.pixelatedw.mineminenomi.data.world.NPCWorldData;

public class CBarkeeperListRumorsPacket {
    private final int entityId;

    public CBarkeeperListRumorsPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void handle(CBarkeeperListRumorsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }

    /** A rumour about the notorious target nearest the barkeeper (a hostile one when enemy is set, a peaceful one otherwise), or null when none is about. */
    @Nullable
    private static Component findTargetEvent(Player player, LivingEntity entity, boolean enemy) {
        Entity target = nearest(player, entity, EventsWorldData.get().getNotoriousTargets(), found -> found instanceof Enemy == enemy);
        return target == null ? null : rumour(target);
    }

    /** A rumour about the tracked caravan nearest the barkeeper, or null when none is about. */
    @Nullable
    private static Component findCaravanEvent(Player player, LivingEntity entity) {
        Entity caravan = nearest(player, entity, NPCWorldData.get().getTrackedMobs(), found -> true);
        return caravan == null ? null : rumour(caravan);
    }

    @Nullable
    private static Entity nearest(Player player, LivingEntity barkeeper, Set<UUID> ids, Predicate<Entity> test) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        Entity nearest = null;
        for (UUID id : ids) {
            Entity found = level.m_8791_(id);
            if (found != null && found.m_6084_() && test.test(found)
                    && (nearest == null || found.m_20280_(barkeeper) < nearest.m_20280_(barkeeper))) {
                nearest = found;
            }
        }
        return nearest;
    }

    private static Component rumour(Entity seen) {
        return Component.m_237119_().m_7220_(seen.m_5446_())
                .m_130946_(" was last seen near " + seen.m_20183_().m_123341_() + ", " + seen.m_20183_().m_123343_());
    }
}
