// Stand-in for the base mod's CBarkeeperListRumorsPacket: a client asks a barkeeper for rumours; the server looks up the notorious
// targets (hostile and peaceful) and caravans nearest the barkeeper and tells the player about the hostile one only (the others are
// found but not used, as in the base mod).
package xyz.pixelatedw.mineminenomi.packets.client.entity.interaction;

import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
    }

    public static CBarkeeperListRumorsPacket decode(FriendlyByteBuf buffer) {
        return new CBarkeeperListRumorsPacket(buffer.readInt());
    }

    public static void handle(CBarkeeperListRumorsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(work(ctx, packet));
        ctx.get().setPacketHandled(true);
    }

    // The work is the base mod's lambda$handle$0, declared by name; javac's own lambda here is named after work.
    private static Runnable work(Supplier<NetworkEvent.Context> ctx, CBarkeeperListRumorsPacket packet) {
        return () -> lambda$handle$0(ctx, packet);
    }

    private static void lambda$handle$0(Supplier<NetworkEvent.Context> ctx, CBarkeeperListRumorsPacket packet) {
        ServerPlayer player = ctx.get().getSender();
        Entity found = player == null ? null : player.m_9236_().m_6815_(packet.entityId);
        if (!(found instanceof LivingEntity)) {
            return;
        }
        LivingEntity barkeeper = (LivingEntity) found;
        Component hostile = findTargetEvent(player, barkeeper, true);
        Component peaceful = findTargetEvent(player, barkeeper, false);
        Component caravan = findCaravanEvent(player, barkeeper);
        Component message = hostile;
        if (message != null) {
            player.m_213846_(message);
        }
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
