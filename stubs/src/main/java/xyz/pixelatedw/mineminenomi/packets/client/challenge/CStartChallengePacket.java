// Stand-in for the base mod's CStartChallengePacket: a client starts a challenge; on the server it is built and set running in the
// first challenge shard (the base mod's data has one) with none running (the group's trip there is not simulated).
package xyz.pixelatedw.mineminenomi.packets.client.challenge;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.challenges.InProgressChallenge;
import xyz.pixelatedw.mineminenomi.data.world.ChallengesWorldData;

public class CStartChallengePacket {
    public void encode(FriendlyByteBuf buffer) {
    }

    public static CStartChallengePacket decode(FriendlyByteBuf buffer) {
        return new CStartChallengePacket();
    }

    public static void handle(CStartChallengePacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null) {
                    return;
                }
                for (ServerLevel shard : player.m_20194_().m_129785_()) {
                    if (NuWorld.isChallengeDimension(shard) && ChallengesWorldData.get().getInProgressChallengeFor(shard) == null) {
                        InProgressChallenge challenge = new InProgressChallenge(shard, BlockPos.f_121853_);
                        challenge.executeBuildPhase();
                        ChallengesWorldData.get().setInProgressChallenge(shard, challenge);
                        return;
                    }
                }
            });
        }
        ctx.get().setPacketHandled(true);
    }
}
