// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.CropBlock: a crop that ages 0 to 7 on random ticks
// and from bonemeal; no light or farmland rules.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends BushBlock implements BonemealableBlock {
    /** AGE */
    public static final IntegerProperty f_52244_ = IntegerProperty.m_61631_("age", 0, 7);

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(m_7959_(), 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52244_);
    }

    /** getAgeProperty */
    protected IntegerProperty m_7959_() {
        return f_52244_;
    }

    /** getMaxAge */
    public int m_7419_() {
        return 7;
    }

    /** getAge */
    public int m_52305_(BlockState state) {
        return state.m_61143_(m_7959_());
    }

    /** isMaxAge */
    public boolean m_52307_(BlockState state) {
        return m_52305_(state) >= m_7419_();
    }

    /** getBaseSeedId: the seed item */
    protected ItemLike m_6404_() {
        // The seed here is the crop block itself, while vanilla's CropBlock returns wheat seeds,
        // so the picked clone stack is the block.
        return this;
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(m_6404_());
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return !m_52307_(state);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Every random tick below the top age adds exactly one age here, while vanilla grows only
        // in enough light and then by chance.
        if (!m_52307_(state)) level.m_7731_(pos, state.m_61124_(m_7959_(), m_52305_(state) + 1), 2);
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return !m_52307_(state);
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Bonemeal adds one age here, while vanilla adds a random two to five, also capped at the
        // top age.
        level.m_7731_(pos, state.m_61124_(m_7959_(), Math.min(m_7419_(), m_52305_(state) + 1)), 2);
    }
}
