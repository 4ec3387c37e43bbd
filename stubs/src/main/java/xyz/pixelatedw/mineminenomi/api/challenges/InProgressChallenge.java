// Stand-in for the base mod's InProgressChallenge: a running challenge, held with the shard (challenge level) and the
// position it runs at: the build phase forces the shard's chunks around it and clears the arena (a solid air cube), the end
// phase clears it and releases them, and a tick (each tick of its shard) once its group has left the shard wipes what
// stayed and ends it.
package xyz.pixelatedw.mineminenomi.api.challenges;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.blockgen.BlockGenerators;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;
import xyz.pixelatedw.mineminenomi.data.world.ChallengesWorldData;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class InProgressChallenge {
    /** How far the arena reaches from the position, in blocks. */
    private static final int ARENA = 16;

    private ServerLevel shard;
    private BlockPos pos;

    public InProgressChallenge(ServerLevel shard, BlockPos pos) {
        this.shard = shard;
        this.pos = pos;
    }

    public void executeBuildPhase() {
        for (int x = -5; x < 5; x++) {
            for (int z = -5; z < 5; z++) {
                ForgeChunkManager.forceChunk(this.shard, "mineminenomi", this.pos, x, z, true, false);
            }
        }
        this.arena().generate(this.shard, this.pos, BlockGenerators.CUBE);
    }

    public void executeEndPhase() {
        this.arena().generate(this.shard, this.pos, BlockGenerators.CUBE);
        for (int x = -5; x < 5; x++) {
            for (int z = -5; z < 5; z++) {
                ForgeChunkManager.forceChunk(this.shard, "mineminenomi", this.pos, x, z, false, false);
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            InProgressChallenge challenge = ChallengesWorldData.get().getInProgressChallengeFor(level);
            if (challenge != null) {
                challenge.tick();
            }
        }
    }

    /** Once no player is left in the shard, the challenge is over. */
    public void tick() {
        if (this.shard.m_6907_().isEmpty()) {
            this.wipeOldEntities(true);
            ChallengesWorldData.get().setInProgressChallenge(this.shard, null);
        }
    }

    /** The arena's clearing: a solid cube of air. */
    private SimpleBlockPlacer arena() {
        return new SimpleBlockPlacer().setBlock(Blocks.f_50016_.m_49966_()).setSize(ARENA);
    }

    /** Discards the shard's entities other than players (all of them, or only the dead ones). */
    private void wipeOldEntities(boolean all) {
        for (Entity entity : this.shard.m_8583_()) {
            if (!(entity instanceof Player) && (all || !entity.m_6084_())) {
                entity.m_146870_();
            }
        }
    }
}
