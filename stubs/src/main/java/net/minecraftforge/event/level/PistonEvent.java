// Stand-in for Forge's net.minecraftforge.event.level.PistonEvent: a piston is about to move blocks. The resolver
// of what would move is given by whoever posts the event.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraftforge.eventbus.api.Cancelable;
import org.jetbrains.annotations.Nullable;

public abstract class PistonEvent extends BlockEvent {
    private final Direction direction;
    private final PistonMoveType moveType;
    @Nullable
    private final PistonStructureResolver structureHelper;

    public PistonEvent(Level level, BlockPos pos, Direction direction, PistonMoveType moveType, @Nullable PistonStructureResolver structureHelper) {
        super(level, pos, level.m_8055_(pos));
        this.direction = direction;
        this.moveType = moveType;
        this.structureHelper = structureHelper;
    }

    public Direction getDirection() {
        return direction;
    }

    public PistonMoveType getPistonMoveType() {
        return moveType;
    }

    /** What the push would move or break; null when unknown. */
    @Nullable
    public PistonStructureResolver getStructureHelper() {
        return structureHelper;
    }

    @Cancelable
    public static class Pre extends PistonEvent {
        public Pre(Level level, BlockPos pos, Direction direction, PistonMoveType moveType, @Nullable PistonStructureResolver structureHelper) {
            super(level, pos, direction, moveType, structureHelper);
        }
    }

    public enum PistonMoveType {
        EXTEND(true), RETRACT(false);

        public final boolean isExtend;

        PistonMoveType(boolean isExtend) {
            this.isExtend = isExtend;
        }
    }
}
