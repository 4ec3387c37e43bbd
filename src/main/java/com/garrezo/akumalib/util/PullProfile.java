package com.garrezo.akumalib.util;

/**
 * A pull's initial impulse as a linear curve of the pull distance:
 *
 * <pre>speed = min(max, base + perBlock * distance) * boost</pre>
 */
public final class PullProfile {

    /**
     * How the vertical component relates to {@link Builder#lift}.
     */
    public enum Vertical {
        /**
         * ADD_LIFT is the builder default.
         */
        ADD_LIFT,
        FORCE_UP,
        REPLACE
    }

    public enum Mode {
        REPLACE,
        ADD
    }

    private final double base;
    private final double perBlock;
    private final double max;
    private final double boost;
    private final double lift;
    private final Vertical vertical;
    private final Mode mode;
    private final double minDistance;

    private PullProfile(Builder builder) {
        this.base = builder.base;
        this.perBlock = builder.perBlock;
        this.max = builder.max;
        this.boost = builder.boost;
        this.lift = builder.lift;
        this.vertical = builder.vertical;
        this.mode = builder.mode;
        this.minDistance = builder.minDistance;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies this profile into a new builder, so single fields can be
     * adjusted from a shared base.
     */
    public Builder toBuilder() {
        // Every field must be copied here; a field added to the class but left out would silently
        // reset to the builder default.
        Builder builder = new Builder();
        builder.base = this.base;
        builder.perBlock = this.perBlock;
        builder.max = this.max;
        builder.boost = this.boost;
        builder.lift = this.lift;
        builder.vertical = this.vertical;
        builder.mode = this.mode;
        builder.minDistance = this.minDistance;
        return builder;
    }

    /**
     * The horizontal speed for a given distance: {@code min(max, base +
     * perBlock * distance) * boost}.
     */
    public double speedAt(double distance) {
        // Worked example: base 0.5, perBlock 0.1, max 1.0, boost 2 at distance 8 gives min(1.0,
        // 1.3) * 2 = 2.0. The cap applies before the boost, so the result can exceed max.
        return Math.min(this.max, this.base + this.perBlock * distance) * this.boost;
    }

    public double base() {
        return this.base;
    }

    public double perBlock() {
        return this.perBlock;
    }

    public double max() {
        return this.max;
    }

    public double boost() {
        return this.boost;
    }

    public double lift() {
        return this.lift;
    }

    public Vertical vertical() {
        return this.vertical;
    }

    public Mode mode() {
        return this.mode;
    }

    public double minDistance() {
        return this.minDistance;
    }

    /**
     * Defaults: constant zero horizontal impulse, {@link Vertical#ADD_LIFT}.
     */
    public static final class Builder {

        private double base = 0;
        private double perBlock = 0;
        /**
         * No cap by default, so the curve alone decides the speed; a negative perBlock with no cap
         * can drive speed below zero at long range.
         */
        private double max = Double.MAX_VALUE;
        private double boost = 1;
        private double lift = 0;
        private Vertical vertical = Vertical.ADD_LIFT;
        /**
         * REPLACE is the default mode.
         */
        private Mode mode = Mode.REPLACE;
        /**
         * Kept strictly positive so a caller dividing by the distance never divides by zero; the
         * setter below clamps to the same floor.
         */
        private double minDistance = 0.0001;

        private Builder() {
        }

        /**
         * The speed at distance zero.
         */
        public Builder base(double base) {
            this.base = base;
            return this;
        }

        /**
         * The speed gained per block of pull (negative = falloff).
         */
        public Builder perBlock(double perBlock) {
            this.perBlock = perBlock;
            return this;
        }

        /**
         * The speed cap, applied before the boost.
         */
        public Builder max(double max) {
            this.max = max;
            return this;
        }

        /**
         * The flat multiplier on top of the distance curve.
         */
        public Builder boost(double boost) {
            this.boost = boost;
            return this;
        }

        /**
         * The vertical lift.
         */
        public Builder lift(double lift) {
            this.lift = lift;
            return this;
        }

        public Builder vertical(Vertical vertical) {
            this.vertical = vertical;
            return this;
        }

        public Builder mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * The minimum distance; never set below {@code 0.0001}.
         */
        public Builder minDistance(double minDistance) {
            // Values below the floor, including zero, negatives and NaN, become 0.0001, since
            // Math.max returns its first argument when the second is NaN.
            this.minDistance = Math.max(0.0001, minDistance);
            return this;
        }

        public PullProfile build() {
            return new PullProfile(this);
        }

    }

}
