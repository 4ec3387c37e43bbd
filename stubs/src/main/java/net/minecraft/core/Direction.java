// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction: the six block faces with steps, axes and rotations.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/**
 * The six faces, each carrying its 3D index, opposite index, horizontal index (-1 for up and
 * down), unit step and axis; from3DDataValue and getOpposite index values() by these numbers.
 */
public enum Direction {
    DOWN(0, 1, -1, 0, -1, 0, Axis.Y),
    UP(1, 0, -1, 0, 1, 0, Axis.Y),
    NORTH(2, 3, 2, 0, 0, -1, Axis.Z),
    SOUTH(3, 2, 0, 0, 0, 1, Axis.Z),
    WEST(4, 5, 1, -1, 0, 0, Axis.X),
    EAST(5, 4, 3, 1, 0, 0, Axis.X);

    private final int data3d;
    private final int opposite;
    private final int data2d;
    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final Axis axis;

    Direction(int data3d, int opposite, int data2d, int stepX, int stepY, int stepZ, Axis axis) {
        this.data3d = data3d;
        this.opposite = opposite;
        this.data2d = data2d;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.axis = axis;
    }

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    /** fromAxisAndDirection: the face along that axis, on its positive or negative side */
    public static Direction m_122387_(Axis axis, AxisDirection side) {
        for (Direction d : values()) {
            int step = d.stepX + d.stepY + d.stepZ;
            if (d.axis == axis && (step > 0) == (side == AxisDirection.POSITIVE)) return d;
        }
        throw new IllegalArgumentException(axis + " " + side);
    }

    /** from3DDataValue */
    public static Direction m_122376_(int i) {
        return values()[Math.abs(i % 6)];
    }

    /** fromYRot: the horizontal direction an entity with that yaw faces */
    public static Direction m_122364_(double yRot) {
        return BY_2D[(int) Math.floor(yRot / 90.0D + 0.5D) & 3];
    }

    /** get3DDataValue */
    public int m_122411_() {
        return data3d;
    }

    /** getOpposite */
    public Direction m_122424_() {
        return values()[opposite];
    }

    /** getClockWise (seen from above) */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** getCounterClockWise */
    public Direction m_122428_() {
        return switch (this) {
            case NORTH -> WEST;
            case WEST -> SOUTH;
            case SOUTH -> EAST;
            case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    /** getStepX */
    public int m_122429_() {
        return stepX;
    }

    /** getStepY */
    public int m_122430_() {
        return stepY;
    }

    /** getStepZ */
    public int m_122431_() {
        return stepZ;
    }

    /** getAxis */
    public Axis m_122434_() {
        return axis;
    }

    /** toYRot */
    public float m_122435_() {
        return (float) ((data2d & 3) * 90);
    }

    public enum Axis {
        X, Y, Z;

        /** isHorizontal */
        public boolean m_122479_() {
            return this != Y;
        }
    }

    public enum AxisDirection {
        POSITIVE, NEGATIVE
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST),
        VERTICAL(UP, DOWN);

        private final List<Direction> faces;

        Plane(Direction... faces) {
            this.faces = List.of(faces);
        }

        @Override
        public Iterator<Direction> iterator() {
            return faces.iterator();
        }
    }

    /** getNormal */
    public Vec3i m_122436_() {
        return new Vec3i(stepX, stepY, stepZ);
    }

    /** getNearest(x, y, z): the direction closest to the vector. */
    public static Direction m_122366_(double x, double y, double z) {
        Direction best = NORTH;
        // Starting below every possible dot product makes a zero vector return DOWN, the first
        // constant. Minecraft starts at Float.MIN_VALUE with NORTH, so a zero vector gives NORTH
        // there, and it compares in float rather than double.
        double most = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > most) {
                most = dot;
                best = d;
            }
        }
        return best;
    }
}
