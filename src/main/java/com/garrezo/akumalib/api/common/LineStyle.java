package com.garrezo.akumalib.api.common;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;

/**
 * How a line is drawn - colour, thickness, sag, segments, and how long it
 * stays.
 */
public final class LineStyle {

    /**
     * How much a line bows between two points.
     */
    public enum Sag {
        /** Taut: drawn straight. */
        NONE,
        /** A fixed droop: {@link #sagValue()} blocks, every line the same bow. */
        FIXED,
        /**
         * A rope: {@link #sagValue()} is the rope's length; the droop depends
         * on how much of it the span leaves slack.
         */
        ROPE
    }

    /** Thinnest a line may be drawn, in blocks. */
    public static final float MIN_WIDTH = 0.005F;
    /** Thickest a line may be drawn, in blocks. */
    public static final float MAX_WIDTH = 2.00F;
    /** Fewest segments a line may be drawn with. */
    public static final int MIN_SEGMENTS = 1;
    /** Most segments a line may be drawn with. */
    public static final int MAX_SEGMENTS = 64;
    /** Largest sag value a style keeps, in blocks. */
    public static final float MAX_SAG = 64.0F;

    /** The builder's defaults: a straight line. */
    public static final LineStyle DEFAULT = builder().build();

    private final int color;
    private final int endColor;
    private final float width;
    private final Sag sag;
    private final float sagValue;
    private final int segments;
    private final boolean fullBright;
    private final boolean striped;
    private final int lifetimeTicks;
    private final int fadeTicks;

    private LineStyle(int color, int endColor, float width, Sag sag, float sagValue,
                      int segments, boolean fullBright, boolean striped,
                      int lifetimeTicks, int fadeTicks) {
        this.color = color;
        this.endColor = endColor;
        // Out-of-range values are clamped, never rejected, so a bad builder or buffer value still
        // yields a drawable style.
        this.width = Mth.m_14036_(width, MIN_WIDTH, MAX_WIDTH);
        this.sag = sag;
        // Negative sag becomes 0 and anything above 64 becomes 64, bounding rope length too.
        this.sagValue = Mth.m_14036_(sagValue, 0.0F, MAX_SAG);
        this.segments = Mth.m_14045_(segments, MIN_SEGMENTS, MAX_SEGMENTS);
        this.fullBright = fullBright;
        this.striped = striped;
        // Negative lifetimes and fades clamp to 0.
        this.lifetimeTicks = Math.max(0, lifetimeTicks);
        this.fadeTicks = Math.max(0, fadeTicks);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** A builder seeded from this style. */
    public Builder toBuilder() {
        // Copies already-clamped values, so rebuilding a style never widens its ranges.
        Builder b = new Builder();
        b.color = color;
        b.endColor = endColor;
        b.width = width;
        b.sag = sag;
        b.sagValue = sagValue;
        b.segments = segments;
        b.fullBright = fullBright;
        b.striped = striped;
        b.lifetimeTicks = lifetimeTicks;
        b.fadeTicks = fadeTicks;
        return b;
    }

    /** The colour at the line's start. */
    public int color() {
        return color;
    }

    /** The colour at the line's far end - the same as {@link #color color} for a solid line. */
    public int endColor() {
        return endColor;
    }

    /** Thickness across, in blocks - clamped to {@link #MIN_WIDTH}..{@link #MAX_WIDTH}. */
    public float width() {
        return width;
    }

    /** How the line bows between its two points. */
    public Sag sag() {
        return sag;
    }

    /** The droop in blocks under {@link Sag#FIXED}, or the rope length in blocks under {@link Sag#ROPE}. */
    public float sagValue() {
        return sagValue;
    }

    /** Segments the line is built from. */
    public int segments() {
        return segments;
    }

    /** Whether the line draws at full brightness regardless of light. */
    public boolean fullBright() {
        return fullBright;
    }

    /** Whether the line draws striped. */
    public boolean striped() {
        return striped;
    }

    /** How many ticks the line lives. */
    public int lifetimeTicks() {
        return lifetimeTicks;
    }

    /** Ticks at the end of the lifetime that fade away. */
    public int fadeTicks() {
        return fadeTicks;
    }

    /**
     * The droop of a line covering the given span, per this style: 0 when
     * taut, the constant depth when fixed, and for a rope a depth derived
     * from the slack the span leaves (0 when there is none).
     */
    public double sagAt(double span) {
        return switch (sag) {
            case NONE -> 0.0;
            case FIXED -> sagValue;
            case ROPE -> {
                // Slack is rope length minus span; a span of 10 with a 12-block rope leaves slack
                // 2.
                double slack = sagValue - span;
                if (slack <= 0.0) yield 0.0;
                // Parabolic estimate of the dip: span 10, slack 2 gives sqrt(3*10*2/8) ≈ 2.74
                // blocks.
                double h = Math.sqrt(3.0 * span * slack / 8.0);
                // For short spans the estimate can fall below half the slack, so slack/2 is kept
                // as a floor: span 1, slack 11 gives about 2.03 from the root, so 5.5 wins.
                yield Math.max(h, slack / 2.0);
            }
        };
    }

    /** Writes the style onto a buffer. */
    public void encode(net.minecraft.network.FriendlyByteBuf buf) {
        buf.writeInt(color);
        buf.writeInt(endColor);
        buf.writeFloat(width);
        // Field order here must match decode exactly; sag goes as one byte ordinal.
        buf.writeByte(sag.ordinal());
        buf.writeFloat(sagValue);
        // Segments, lifetime and fade go as var-ints since the constructor keeps them non-negative
        // and small.
        buf.m_130130_(segments);
        buf.writeBoolean(fullBright);
        buf.writeBoolean(striped);
        buf.m_130130_(lifetimeTicks);
        buf.m_130130_(fadeTicks);
    }

    /** Reads a style back off a buffer; an unknown sag kind reads as taut. */
    public static LineStyle decode(net.minecraft.network.FriendlyByteBuf buf) {
        int color = buf.readInt();
        int endColor = buf.readInt();
        float width = buf.readFloat();
        byte sagOrdinal = buf.readByte();
        // An unknown ordinal reads as taut instead of throwing, so the rest of the buffer is still
        // consumed in order.
        Sag sag = sagOrdinal >= 0 && sagOrdinal < Sag.values().length
                ? Sag.values()[sagOrdinal] : Sag.NONE;
        float sagValue = buf.readFloat();
        int segments = buf.m_130242_();
        boolean fullBright = buf.readBoolean();
        boolean striped = buf.readBoolean();
        int lifetime = buf.m_130242_();
        int fade = buf.m_130242_();
        // Decoded values pass through the constructor, so clamping applies to received styles as
        // well.
        return new LineStyle(color, endColor, width, sag, sagValue, segments,
                fullBright, striped, lifetime, fade);
    }

    /** Fluent builder over colour, thickness, sag, segments and lifetime. */
    public static final class Builder {

        /**
         * The default colour is fully opaque and the same at both ends, giving a solid line.
         */
        private int color = 0xFF7F6650;
        private int endColor = 0xFF7F6650;
        private float width = 0.05F;
        private Sag sag = Sag.NONE;
        private float sagValue;
        private int segments = 24;
        private boolean fullBright = false;
        private boolean striped = false;
        private int lifetimeTicks = 0;
        private int fadeTicks = 0;

        private Builder() {
        }

        /** A solid colour along the whole line. */
        public Builder color(int argb) {
            // Resets the end colour as well, so endColor() must be called after this one for a
            // gradient.
            this.color = argb;
            this.endColor = argb;
            return this;
        }

        /** The colour at the far end, for a gradient from {@link #color(int)}. */
        public Builder endColor(int argb) {
            this.endColor = argb;
            return this;
        }

        /** Thickness across, in blocks. Default 0.05. */
        public Builder width(float width) {
            this.width = width;
            return this;
        }

        /**
         * A straight line - no droop at any span.
         */
        public Builder taut() {
            this.sag = Sag.NONE;
            this.sagValue = 0.0F;
            return this;
        }

        /**
         * A fixed droop of {@code blocks}, whatever the line's span. 0 or less stays taut.
         */
        public Builder sag(float blocks) {
            // Zero or negative falls back to taut rather than a FIXED sag of nothing.
            this.sag = blocks > 0.0F ? Sag.FIXED : Sag.NONE;
            this.sagValue = Math.max(0.0F, blocks);
            return this;
        }

        /**
         * A rope of the given length; a span as long as the rope or longer
         * reads as a taut line.
         */
        public Builder ropeLength(float slackBlocks) {
            this.sag = Sag.ROPE;
            this.sagValue = Math.max(0.0F, slackBlocks);
            return this;
        }

        /**
         * How many segments the line is built from.
         */
        public Builder segments(int segments) {
            this.segments = segments;
            return this;
        }

        /** Draws the line at full brightness whatever the light. */
        public Builder fullBright(boolean fullBright) {
            this.fullBright = fullBright;
            return this;
        }

        /** Draws the line striped. */
        public Builder striped(boolean striped) {
            this.striped = striped;
            return this;
        }

        /** How many ticks the line lives. */
        public Builder lifetime(int ticks) {
            this.lifetimeTicks = ticks;
            return this;
        }

        /** Ticks at the end of the lifetime spent fading out. */
        public Builder fadeOut(int ticks) {
            this.fadeTicks = ticks;
            return this;
        }

        public LineStyle build() {
            return new LineStyle(color, endColor, width, sag, sagValue, segments, fullBright,
                    striped, lifetimeTicks, fadeTicks);
        }
    }
}
