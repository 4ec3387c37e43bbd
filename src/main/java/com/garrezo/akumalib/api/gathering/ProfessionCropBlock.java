package com.garrezo.akumalib.api.gathering;

import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A crop tied to a profession. It grows like a vanilla crop; what changes is
 * the harvest of a fully grown crop.
 *
 * <p>The {@code profession} is nullable for crops that stay open to anyone;
 * those harvest like vanilla crops.
 *
 * <p>A player who practises the profession reaps cleanly, earns XP and may get
 * an extra produce drop. Anyone else gets the normal drops half the time, and
 * otherwise only seeds.
 */
public class ProfessionCropBlock extends CropBlock {
    private final Supplier<? extends ItemLike> seeds;
    private final Supplier<? extends ItemLike> produce;

    /** The crop's profession; null means anyone may reap it. */
    @Nullable
    private final Supplier<? extends Profession> profession;

    private final long xp;

    public ProfessionCropBlock(BlockBehaviour.Properties properties, Supplier<? extends ItemLike> seeds,
                               Supplier<? extends ItemLike> produce,
                               @Nullable Supplier<? extends Profession> profession, long xp) {
        super(properties);
        this.seeds = seeds;
        this.produce = produce;
        this.profession = profession;
        this.xp = xp;
    }

    @Override
    protected ItemLike m_6404_() {
        // Vanilla uses this item for the seed drop and for the pick-block item.
        return seeds.get();
    }

    /** True when there is no profession, the player is in creative, or the player practises the profession. */
    public boolean reapsCleanly(Player player) {
        return profession == null
                || player.m_7500_()
                || AkumaProfessions.canPractice(player, profession.get());
    }

    /** Called after a clean reap by a server player, with their profession level. */
    protected void onCleanReap(ServerPlayer player, BlockPos pos, BlockState state, int rank) {
    }

    @Override
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state,
                        @Nullable BlockEntity blockEntity, ItemStack tool) {
        // Unripe crops, and crops with no profession, harvest the vanilla way.
        if (!m_52307_(state) || profession == null) {
            super.m_6240_(level, player, pos, state, blockEntity, tool);
            return;
        }

        // Repeats what the vanilla harvest would do, stats and exhaustion, since the parent call
        // is skipped here.
        player.m_36246_(Stats.f_12949_.m_12902_(this));
        player.m_36399_(0.005F);
        if (reapsCleanly(player)) {
            m_49881_(state, level, pos, blockEntity, player, tool);
            // Bonus, XP and the hook only run for server players; other players get normal drops
            // only.
            if (player instanceof ServerPlayer server) {
                Profession rank = profession.get();
                // Unlike a fruit pick, the bonus is one extra produce and does not double the XP.
                if (level.f_46441_.m_188501_() < HangingFruitBlock.bonusChance(AkumaProfessions.getLevel(player, rank))) {
                    m_49840_(level, pos, new ItemStack(produce.get()));
                }
                AkumaProfessions.addXp(server, rank, xp);
                // The level is read after XP is added, so the hook sees any level gained from this
                // reap.
                onCleanReap(server, pos, state, AkumaProfessions.getLevel(player, rank));
            }
        } else if (level.f_46441_.m_188501_() >= 0.5F) {
            m_49881_(state, level, pos, blockEntity, player, tool);
        } else {
            // Spoiled: only seeds drop.
            m_49840_(level, pos, new ItemStack(seeds.get()));
            player.m_5661_(Component.m_237110_(
                    "akumalib.crop.spoiled", profession.get().getDisplayName()), true);
        }
    }
}
