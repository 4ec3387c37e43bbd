// Stand-in for Forge's net.minecraftforge.event.level.BlockEvent: events about a block at a position.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
import org.jetbrains.annotations.Nullable;

/**
 * This stub nests only BreakEvent, EntityPlaceEvent and BlockToolModificationEvent, unlike Forge,
 * which has further block events such as NeighborNotifyEvent and FarmlandTrampleEvent.
 */
public abstract class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /** A player is about to break a block. */
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final Player player;
        /**
         * The experience to drop starts at zero here and changes only through setExpToDrop, unlike
         * Forge, whose constructor works it out from the block, the player's tool and
         * enchantments.
         */
        private int exp;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }

        public int getExpToDrop() {
            return exp;
        }

        public void setExpToDrop(int exp) {
            this.exp = exp;
        }
    }

    /** An entity (or nothing) is about to place a block. */
    @Cancelable
    public static class EntityPlaceEvent extends BlockEvent {
        @Nullable
        private final Entity entity;
        private final BlockSnapshot blockSnapshot;
        private final BlockState placedBlock;
        private final BlockState placedAgainst;

        public EntityPlaceEvent(BlockSnapshot blockSnapshot, BlockState placedAgainst, @Nullable Entity entity) {
            super(blockSnapshot.getLevel(), blockSnapshot.getPos(), blockSnapshot.getCurrentBlock());
            this.entity = entity;
            this.blockSnapshot = blockSnapshot;
            this.placedBlock = blockSnapshot.getCurrentBlock();
            this.placedAgainst = placedAgainst;
        }

        @Nullable
        public Entity getEntity() {
            return entity;
        }

        public BlockSnapshot getBlockSnapshot() {
            return blockSnapshot;
        }

        public BlockState getPlacedBlock() {
            return placedBlock;
        }

        public BlockState getPlacedAgainst() {
            return placedAgainst;
        }
    }

    /** A tool is about to change a block (stripping, tilling, ...); the final state can be changed. */
    @Cancelable
    public static class BlockToolModificationEvent extends BlockEvent {
        private final UseOnContext context;
        private final ToolAction toolAction;
        private final boolean simulate;
        private BlockState state;

        public BlockToolModificationEvent(BlockState originalState, UseOnContext context, ToolAction toolAction, boolean simulate) {
            super(context.m_43725_(), context.m_8083_(), originalState);
            this.context = context;
            this.toolAction = toolAction;
            this.simulate = simulate;
            this.state = originalState;
        }

        @Nullable
        public Player getPlayer() {
            return context.m_43723_();
        }

        public UseOnContext getContext() {
            return context;
        }

        public ToolAction getToolAction() {
            return toolAction;
        }

        public boolean isSimulated() {
            return simulate;
        }

        public void setFinalState(@Nullable BlockState finalState) {
            this.state = finalState;
        }

        public BlockState getFinalState() {
            return state;
        }
    }
}
