// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelAccessor: writable level view (blocks, entities, sounds, server, random).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;

/**
 * Holds only part of the game's interface, with no defaults such as scheduleTick or the levelEvent
 * helpers.
 */
public interface LevelAccessor extends LevelReader, EntityGetter {
    RandomSource m_213780_();

    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    boolean m_7471_(BlockPos pos, boolean moving);

    boolean m_7967_(Entity entity);

    void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    @Nullable MinecraftServer m_7654_();

    DifficultyInstance m_6436_(BlockPos pos);

    ChunkSource m_7726_();
}
