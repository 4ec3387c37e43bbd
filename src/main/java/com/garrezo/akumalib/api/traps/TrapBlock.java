package com.garrezo.akumalib.api.traps;

import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.init.AkumaBlockEntities;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A base trap block: through its {@link TrapBlockEntity} it waits a random delay, then rolls a
 * {@link TrapCatches} entry matching its spot and holds that catch until a player collects it.
 *
 * <p>Traps can also be linked to a {@link Profession}: in that case only a player who can practice
 * that profession (or one in creative) can place or collect it ({@link #canUse(Player)}).
 * Subclasses pick the delay range and whether it is consumed once collected
 * ({@code singleUse}).</p>
 */
public class TrapBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty CAUGHT = BooleanProperty.m_61465_("caught");
    /** A low slab: the bottom 8 of 16 px. */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 8, 15);

    private final int minDelay;
    private final int maxDelay;
    private final boolean singleUse;
    /** Profession that must be known to place / collect this trap, or null for everyone. */
    @Nullable private final Supplier<? extends Profession> profession;

    public TrapBlock(BlockBehaviour.Properties properties, int minDelay, int maxDelay, boolean singleUse) {
        this(properties, minDelay, maxDelay, singleUse, null);
    }

    public TrapBlock(BlockBehaviour.Properties properties, int minDelay, int maxDelay, boolean singleUse,
                        @Nullable Supplier<? extends Profession> profession) {
        super(properties);
        this.minDelay = minDelay;
        // A max below min is raised to min, so delayFor's inclusive roll always has a valid range;
        // with 40 and 20 every roll is 40.
        this.maxDelay = Math.max(minDelay, maxDelay);
        this.singleUse = singleUse;
        this.profession = profession;
        // Placed traps start facing north and empty; getStateForPlacement then sets the facing.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(CAUGHT, false));
    }

    public int getMinDelay() {
        return minDelay;
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    /** Whether this trap is consumed once it has been collected. */
    public boolean isSingleUse() {
        return singleUse;
    }

    /**
     * Whether the player is allowed to place / collect this trap: yes without a profession
     * requirement, in creative, or when they can practice it.
     */
    public boolean canUse(Player player) {
        // Profession is only resolved when a player is neither exempt by the null check nor in
        // creative.
        return profession == null || player.m_7500_()
                || AkumaProfessions.canPractice(player, profession.get());
    }

    private void refuse(Player player) {
        // The message is sent only on the server side, so a refusal that runs on both sides is
        // shown once.
        if (profession != null && !player.m_9236_().m_5776_()) {
            player.m_5661_(Component.m_237110_(
                    "akumalib.trap.no_profession", profession.get().getDisplayName()), true);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        // The client only reports success; all checks, collection and block changes happen on the
        // server.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof TrapBlockEntity trap) {
            // A refused player gets CONSUME rather than PASS, so the click does nothing else with
            // this block.
            if (!canUse(player)) {
                refuse(player);
                return InteractionResult.CONSUME;
            }
            if (trap.getCaught() == null) {
                player.m_5661_(Component.m_237115_("akumalib.trap.empty"), true);
                return InteractionResult.CONSUME;
            }
            // The catch is cleared even when the creature escapes, so the trap still resets or
            // breaks below.
            if (!trap.collect(serverPlayer)) {
                player.m_5661_(Component.m_237115_("akumalib.trap.escaped"), true);
            }
            // Gear is read after collect, which leaves the gear in place, so subclasses see what
            // the trap carried.
            if (isSpentBy(serverPlayer, trap.getGear())) {
                // Removing the block drops nothing here; single-use traps vanish after collection.
                level.m_7471_(pos, false);
            } else {
                // Flag 3 updates neighbours and syncs clients so the caught look goes away.
                level.m_7731_(pos, state.m_61124_(CAUGHT, false), 3);
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /** Gear-blind fallback; {@link #isSpentBy(ServerPlayer, ItemStack)} is the precise hook. */
    protected boolean isSpentBy(ServerPlayer player) {
        return singleUse;
    }

    /**
     * Whether the trap breaks once collected, given the gear it was carrying. Defaults to
     * {@link #isSpentBy(ServerPlayer)}.
     */
    protected boolean isSpentBy(ServerPlayer player, ItemStack gear) {
        return isSpentBy(player);
    }

    /**
     * Picks the next delay rolled when the trap is armed. The base rolls between the block's own
     * min and max delay, inclusive.
     */
    public int delayFor(ItemStack gear, RandomSource random) {
        // Both bounds are inclusive, e.g. min 100 and max 300 gives 100..300 ticks.
        return Mth.m_216271_(random, getMinDelay(), getMaxDelay());
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        var player = context.m_43723_();
        // A null player (e.g. a dispenser) skips the profession check and can always place.
        if (player != null && !canUse(player)) {
            refuse(player);
            // Returning null cancels placement.
            return null;
        }
        // The trap faces the player, the opposite of the way they look.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // The held stack is stored as the trap's gear so it can be returned by drops and
        // pick-block.
        if (level.m_7702_(pos) instanceof TrapBlockEntity trap) {
            trap.setGear(stack);
        }
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        // Give back the gear the trap was carrying, not a bare block.
        if (params.m_287159_(LootContextParams.f_81462_) instanceof TrapBlockEntity trap
                && !trap.getGear().m_41619_()) {
            // A copy is returned so the drop does not share the stored gear stack.
            return List.of(trap.getGear().m_41777_());
        }
        return super.m_49635_(state, params);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Pick-block also yields the gear, matching the drop.
        return level.m_7702_(pos) instanceof TrapBlockEntity trap && !trap.getGear().m_41619_()
                ? trap.getGear().m_41777_() : super.m_7397_(level, pos, state);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Survival needs a block below with a sturdy top face.
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only changes below are checked; losing support turns the trap into air.
        return direction == Direction.DOWN && !m_7898_(state, level, pos)
                ? Blocks.f_50016_.m_49966_()
                : super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, CAUGHT);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TrapBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server; the catch state reaches clients through the CAUGHT property.
        return level.m_5776_() ? null : m_152132_(type, AkumaBlockEntities.TRAP.get(), TrapBlockEntity::serverTick);
    }
}
