package com.garrezo.akumalib.api.common;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * One end of a line: a fixed point in world space, or attached to an entity
 * (its feet plus an offset, a height fraction of its body, or a hand).
 */
public final class LineAnchor {

    /** What an anchor pulls its position from. */
    public enum Kind {
        /** Fixed in world space - no attachment. */
        POINT,
        /** The entity's feet, plus the anchor's vector offset. */
        ENTITY,
        /** Body height above the entity's feet, as a fraction (0.5 = body centre). */
        BODY,
        /** An entity's hand. */
        HAND
    }

    private final Kind kind;
    // The point for {@link Kind#POINT}, the offset for {@link Kind#ENTITY}, zero otherwise.
    private final Vec3 vector;
    // The attached entity's id, or -1 for {@link Kind#POINT}.
    private final int entityId;
    // {@link Kind#BODY} only: the height fraction above the feet.
    private final float heightFraction;
    // {@link Kind#HAND} only: which hand.
    private final InteractionHand hand;
    // Position when created on the server; null for decoded anchors.
    @Nullable private final Vec3 serverPosition;

    private LineAnchor(Kind kind, Vec3 vector, int entityId, float heightFraction,
                       InteractionHand hand, @Nullable Vec3 serverPosition) {
        this.kind = kind;
        this.vector = vector;
        this.entityId = entityId;
        this.heightFraction = heightFraction;
        this.hand = hand;
        this.serverPosition = serverPosition;
    }

    /** A free point in world space. */
    public static LineAnchor point(Vec3 position) {
        // The position serves as both the point and its recorded server position.
        return new LineAnchor(Kind.POINT, position, -1, 0.0F, InteractionHand.MAIN_HAND, position);
    }

    /** Attached to an entity, plus an offset from their feet. */
    public static LineAnchor entity(Entity entity, Vec3 offset) {
        // The recorded server position is the entity's feet at creation time, without the offset.
        return new LineAnchor(Kind.ENTITY, offset, entity.m_19879_(), 0.0F,
                InteractionHand.MAIN_HAND, entity.m_20182_());
    }

    /** Attached to an entity, at their feet. */
    public static LineAnchor entity(Entity entity) {
        return entity(entity, Vec3.f_82478_);
    }

    /** Attached to a body point, a height fraction above the feet (half up their body is 0.5F). */
    public static LineAnchor body(Entity entity, float heightFraction) {
        return new LineAnchor(Kind.BODY, Vec3.f_82478_, entity.m_19879_(), heightFraction,
                InteractionHand.MAIN_HAND, entity.m_20182_());
    }

    /** Attached to the middle of an entity's body - half up their height. */
    public static LineAnchor center(Entity entity) {
        return body(entity, 0.5F);
    }

    /** Attached to one of an entity's hands. */
    public static LineAnchor hand(LivingEntity holder, InteractionHand hand) {
        return new LineAnchor(Kind.HAND, Vec3.f_82478_, holder.m_19879_(), 0.0F, hand,
                holder.m_20182_());
    }

    /** Attached to an entity's main hand. */
    public static LineAnchor hand(LivingEntity holder) {
        return hand(holder, InteractionHand.MAIN_HAND);
    }

    public Kind kind() {
        return kind;
    }

    public Vec3 vector() {
        return vector;
    }

    /** The attached entity's id, or -1 for {@link Kind#POINT}. */
    public int entityId() {
        return entityId;
    }

    /** {@link Kind#BODY} only: the body fraction above the feet. */
    public float heightFraction() {
        return heightFraction;
    }

    /** {@link Kind#HAND} only: which hand. */
    public InteractionHand hand() {
        return hand;
    }

    @Nullable Vec3 serverPosition() {
        return serverPosition;
    }

    /** The point itself, or the attached entity's position; null when the entity is gone. */
    @Nullable Vec3 currentPosition(ServerLevel level) {
        // A point never goes missing, so isGone() is always false for it.
        if (kind == Kind.POINT) return vector;
        Entity entity = level.m_6815_(entityId);
        // A removed entity still found by id counts as gone too.
        return (entity != null && !entity.m_213877_()) ? entity.m_20182_() : null;
    }

    /** Whether the entity this anchor follows has gone (server-side only). */
    boolean isGone(ServerLevel level) {
        return kind != Kind.POINT && currentPosition(level) == null;
    }

    /** Writes the anchor onto a buffer. */
    public void encode(net.minecraft.network.FriendlyByteBuf buf) {
        // The kind's ordinal leads, so reordering or inserting Kind constants changes the wire
        // format for both sides.
        buf.writeByte(kind.ordinal());
        switch (kind) {
            case POINT -> writeVec(buf, vector);
            case ENTITY -> { buf.m_130130_(entityId); writeVec(buf, vector); }
            case BODY -> { buf.m_130130_(entityId); buf.writeFloat(heightFraction); }
            // Only the off-hand flag is sent, so a two-value hand enum is assumed on the reading
            // side.
            case HAND -> { buf.m_130130_(entityId); buf.writeBoolean(hand == InteractionHand.OFF_HAND); }
        }
    }

    /** Reads an anchor back off a buffer. */
    public static LineAnchor decode(net.minecraft.network.FriendlyByteBuf buf) {
        byte ordinal = buf.readByte();
        Kind[] all = Kind.values();
        // An out-of-range kind throws instead of guessing, unlike LineStyle which falls back to
        // taut.
        if (ordinal < 0 || ordinal >= all.length) {
            throw new IllegalArgumentException("Unknown line anchor kind " + ordinal);
        }
        return switch (all[ordinal]) {
            // Decoded anchors carry no server position, since the other side only knows what was
            // written.
            case POINT -> new LineAnchor(Kind.POINT, readVec(buf), -1, 0.0F,
                    InteractionHand.MAIN_HAND, null);
            case ENTITY -> {
                // The id is read before the vector, mirroring encode's order; swapping either side
                // misreads the buffer.
                int id = buf.m_130242_();
                yield new LineAnchor(Kind.ENTITY, readVec(buf), id, 0.0F,
                        InteractionHand.MAIN_HAND, null);
            }
            case BODY -> {
                int id = buf.m_130242_();
                yield new LineAnchor(Kind.BODY, Vec3.f_82478_, id, buf.readFloat(),
                        InteractionHand.MAIN_HAND, null);
            }
            case HAND -> {
                int id = buf.m_130242_();
                InteractionHand hand = buf.readBoolean()
                        ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
                yield new LineAnchor(Kind.HAND, Vec3.f_82478_, id, 0.0F, hand, null);
            }
        };
    }

    private static void writeVec(net.minecraft.network.FriendlyByteBuf buf, Vec3 vec) {
        buf.writeDouble(vec.f_82479_);
        buf.writeDouble(vec.f_82480_);
        buf.writeDouble(vec.f_82481_);
    }

    private static Vec3 readVec(net.minecraft.network.FriendlyByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }
}
