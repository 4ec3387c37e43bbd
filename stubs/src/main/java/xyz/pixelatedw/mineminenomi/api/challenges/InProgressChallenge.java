// Stand-in for the base mod's InProgressChallenge: a running challenge, held with the shard (challenge level) and the position it runs at; its phases are not simulated.
package xyz.pixelatedw.mineminenomi.api.challenges;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class InProgressChallenge {
    private ServerLevel shard;
    private BlockPos pos;

    public InProgressChallenge(ServerLevel shard, BlockPos pos) {
        this.shard = shard;
        this.pos = pos;
    }
}
