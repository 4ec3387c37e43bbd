package com.garrezo.akumalib.api.gathering;

import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A fruit that hangs below leaves and ripens over four ages; age 3 is ripe.
 *
 * <p>Using a ripe fruit picks it: the fruit drops and the block goes back to
 * age 0. A player who practises the fruit's profession (or any player, when
 * there is none) picks cleanly, earns profession XP and may get a second fruit.
 * Anyone else bruises the fruit half the time and gets nothing.
 *
 * <p>Bonemeal advances one age.
 */
public class HangingFruitBlock extends Block implements BonemealableBlock {
    /**
     * Ages run 0 to MAX_AGE; isRipe, growth and bonemeal all stop at this value.
     */
    public static final int MAX_AGE = 3;
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, MAX_AGE);

    /**
     * Eight by ten pixels hanging from the top of the block space, so the fruit touches the leaves
     * above.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(4, 6, 4, 12, 16, 12);

    /**
     * Chance that a pick by a player who does not practise the profession
     * bruises the fruit and drops nothing.
     */
    public static final float CLUMSY_SPOIL_CHANCE = 0.5F;

    /**
     * Suppliers are resolved only when needed, so the block can be built before the item or
     * profession exists.
     */
    private final Supplier<? extends ItemLike> fruit;

    /** The profession that picks the fruit cleanly; null means anyone may pick it. */
    @Nullable
    private final Supplier<? extends Profession> profession;

    /**
     * XP for one fruit; a clean pick that yields two fruits awards twice this.
     */
    private final long xp;
    /**
     * Chance per random tick to grow one age, compared against a float in [0, 1); 0 never grows, 1
     * or more always does.
     */
    private final float growChance;

    public HangingFruitBlock(BlockBehaviour.Properties properties, Supplier<? extends ItemLike> fruit,
                             @Nullable Supplier<? extends Profession> profession,
                             long xp, float growChance) {
        super(properties);
        this.fruit = fruit;
        this.profession = profession;
        this.xp = xp;
        this.growChance = growChance;
        // Every new fruit starts unripe at age 0.
        m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    public boolean isRipe(BlockState state) {
        return state.m_61143_(AGE) >= MAX_AGE;
    }

    /** True when there is no profession, the player is in creative, or the player practises the profession. */
    public boolean picksCleanly(Player player) {
        return profession == null
                || player.m_7500_()
                || AkumaProfessions.canPractice(player, profession.get());
    }

    /**
     * Chance of a bonus drop on a clean harvest at the given profession level,
     * capped at 0.75.
     */
    public static float bonusChance(int rank) {
        // Rises by 0.01 per level from 0.19: level 0 gives 0.19, level 10 gives 0.29, and level 56
        // or higher reaches the 0.75 cap.
        return Math.min(0.75F, 0.19F + 0.01F * rank);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Unripe fruit is left untouched; only the server sends the status message, so it shows
        // once.
        if (!isRipe(state)) {
            if (!level.m_5776_()) {
                player.m_5661_(
                        Component.m_237115_("akumalib.fruit.not_ripe"), true);
            }
            // Reports success on the client so the hand swings, and consume on the server.
            return InteractionResult.m_19078_(level.m_5776_());
        }
        // The client stops here; only the server rolls drops and changes the block.
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        pick(state, (ServerLevel) level, pos, player);
        return InteractionResult.CONSUME;
    }

    /**
     * Picks a ripe fruit: drops it (or bruises it), awards XP on a clean pick,
     * and resets the block to age 0.
     */
    protected void pick(BlockState state, ServerLevel level, BlockPos pos, Player player) {
        RandomSource random = level.m_213780_();
        int baskets = 0;

        // profession is non-null inside this branch, because picksCleanly returns true when it is
        // null.
        if (!picksCleanly(player)) {
            // A roll at or above 0.5 still yields one fruit, so a clumsy pick spoils half the
            // time.
            if (random.m_188501_() >= CLUMSY_SPOIL_CHANCE) {
                baskets = 1;
            } else {
                player.m_5661_(Component.m_237110_(
                        "akumalib.fruit.bruised", profession.get().getDisplayName()), true);
            }
        } else {
            baskets = 1;
            // With no profession, or a player that is not a ServerPlayer, the pick gets one fruit,
            // no bonus roll and no XP.
            if (profession != null && player instanceof ServerPlayer server) {
                Profession rank = profession.get();
                if (random.m_188501_() < bonusChance(AkumaProfessions.getLevel(player, rank))) {
                    baskets = 2;
                }
                // XP scales with the fruit count, so a bonus pick awards twice the base XP.
                AkumaProfessions.addXp(server, rank, xp * baskets);
            }
        }

        // Nothing drops on a bruise, but the sound, reset and game event still happen.
        if (baskets > 0) Block.m_49840_(level, pos, new ItemStack(fruit.get(), baskets));
        level.m_5594_(null, pos, SoundEvents.f_12457_, SoundSource.BLOCKS, 1.0F,
                0.8F + random.m_188501_() * 0.4F);

        // Flag 2 sends the change to clients without a neighbour update; the fruit stays hanging
        // and regrows from age 0.
        level.m_7731_(pos, state.m_61124_(AGE, 0), 2);
        level.m_220407_(GameEvent.f_157792_, pos, GameEvent.Context.m_223719_(player, state));
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // Only unripe fruit takes random ticks, so a ripe fruit costs no ticks until it is picked.
        return !isRipe(state);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!isRipe(state) && random.m_188501_() < growChance) {
            // Stays in range because isRipe excludes MAX_AGE before adding one.
            level.m_7731_(pos, state.m_61124_(AGE, state.m_61143_(AGE) + 1), 2);
        }
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        // Ripe fruit refuses bonemeal, so it is not spent on a fruit that cannot grow.
        return !isRipe(state);
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Every bonemeal use that is allowed advances an age; there is no roll.
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Clamped so the age never passes MAX_AGE.
        level.m_7731_(pos, state.m_61124_(AGE, Math.min(MAX_AGE, state.m_61143_(AGE) + 1)), 2);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockState above = level.m_8055_(pos.m_7494_());
        // Survives only with a leaves-tagged block directly above.
        return above.m_204336_(BlockTags.f_13035_);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only a change above can remove the support, so other directions skip the check and the
        // block turns to air.
        if (direction == Direction.UP && !m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{AGE});
    }
}
