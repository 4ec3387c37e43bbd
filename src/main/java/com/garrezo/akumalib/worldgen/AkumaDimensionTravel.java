package com.garrezo.akumalib.worldgen;

import com.garrezo.akumalib.util.AkumaTickQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

import org.jetbrains.annotations.Nullable;

/**
 * Moving entities, with whatever rides them, between dimensions and into
 * place, and launching them.
 */
public final class AkumaDimensionTravel {

    private AkumaDimensionTravel() {
    }

    /**
     * Loads the chunk containing {@code pos} to full status.
     */
    public static void preload(ServerLevel level, BlockPos pos) {
        // Block to chunk by shifting off four bits, which rounds negatives down as floorDiv does;
        // the true flag asks the chunk to be loaded, not just looked up.
        level.m_7726_().m_7587_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, ChunkStatus.f_62326_, true);
    }

    /**
     * Fling {@code entity} along {@code velocity}: sets its motion, marks it for
     * syncing, resets its fall distance and sends the motion to the players
     * involved.
     */
    public static void launch(Entity entity, Vec3 velocity) {
        entity.m_20256_(velocity);
        // Both flags set so the new motion goes out with the next tracking update as well as the
        // direct packet below.
        entity.f_19812_ = true;
        entity.f_19864_ = true;
        entity.m_183634_();
        sendMotion(entity);
    }

    /**
     * Moves the whole riding stack of {@code entity} to {@code pos} in {@code to}:
     * dismount every passenger in the stack, move every piece with the same teleporter
     * and velocity, and remount them a tick later.
     *
     * Returns the moved copy of {@code entity}, or null if the root did not make
     * it (typically {@code changeDimension} cancelled by an event) or the piece
     * of {@code entity} itself did not.
     */
    @Nullable
    public static Entity send(Entity entity, ServerLevel to, BlockPos pos, Vec3 velocity) {
        Entity root = entity.m_20201_(); // the piece with no mount of its own
        // Copied before dismounting, since dismounting changes the live passenger list being
        // iterated.
        List<Entity> others = new ArrayList<>(); // every passenger in the stack, each after its mount
        Map<Entity, Entity> mounts = new HashMap<>(); // each passenger to the piece it rides
        for (int i = -1; i < others.size(); i++) {
            Entity mount = i < 0 ? root : others.get(i);
            for (Entity rider : mount.m_20197_()) {
                others.add(rider);
                mounts.put(rider, mount);
            }
        }
        // Everyone gets off before moving, since the root's dimension change does not carry
        // passengers along here.
        others.forEach(Entity::m_8127_);

        Entity rootMoved = AkumaDimensionTravel.move(root, to, pos, velocity);
        // A stopped root leaves the passengers already dismounted where they stood.
        if (rootMoved == null) return null;
        // When `entity` itself is the root, the root's new copy is the result.
        Entity result = root == entity ? rootMoved : null;
        Map<Entity, Entity> copies = new HashMap<>(); // each moved piece to its new copy
        copies.put(root, rootMoved);
        for (Entity other : others) {
            Entity moved = AkumaDimensionTravel.move(other, to, pos, velocity);
            if (moved == null) continue; // not moving THIS piece cannot strand the rest
            if (other == entity) result = moved;
            copies.put(other, moved);
            Entity vehicle = copies.get(mounts.get(other));
            if (vehicle == null) continue; // its mount did not move, so it stays unmounted
            // Remounting waits a tick so each moved copy is in the destination level first; either
            // side gone by then leaves the passenger unmounted.
            AkumaTickQueue.runIn(1, () -> {
                if (moved.m_6084_() && vehicle.m_6084_()) {
                    moved.m_7998_(vehicle, true);
                    sendMotion(vehicle); // resend the motion now that the passenger rides again
                }
            });
        }
        return result;
    }

    @Nullable
    private static Entity move(Entity entity, ServerLevel to, BlockPos pos, Vec3 velocity) {
        // Hold the destination chunk for a tick while the entity arrives.
        to.m_7726_().m_8387_(TicketType.f_9448_, new ChunkPos(pos), 1, entity.m_19879_());
        Entity moved = entity.changeDimension(to, new Arrival(pos, velocity));
        if (moved != null) {
            moved.m_20256_(velocity);
            moved.m_183634_();
            AkumaDimensionTravel.sendMotion(moved);
        }
        return moved;
    }

    /**
     * True while {@link #place} is moving an entity: a handler that would
     * intercept ordinary travel can stand down for it.
     */
    public static boolean isPlacing() {
        return placing;
    }

    /**
     * A plain static flag, neither volatile nor per-thread, so it only describes calls on the
     * thread running place; a nested place resets it in the inner finally.
     */
    private static boolean placing;

    /**
     * Put {@code entity} standing at {@code spot} (or a free spot beside it, see
     * {@link #room}), facing {@code yaw}, with no motion and no fall distance.
     *
     * Returns what a caller should hold: the new copy after a dimension change,
     * or null when the change did not happen ({@code changeDimension} cancelled
     * by an event).
     */
    @Nullable
    public static Entity place(Entity entity, ServerLevel level, Vec3 spot, float yaw) {
        // Dismount first.
        entity.m_8127_();
        Vec3 arrival = AkumaDimensionTravel.room(level, entity, spot, yaw);
        // Set only around the move itself; the finally clears it even when the teleport throws.
        placing = true;
        try {
            if (entity instanceof ServerPlayer player) {
                player.m_8999_(level, arrival.f_82479_, arrival.f_82480_, arrival.f_82481_, yaw, player.m_146909_());
                // Resets the connection's last known position so the jump is not taken as the
                // player moving too far.
                player.f_8906_.m_9953_();
            } else if (entity.m_9236_() == level) {
                entity.m_7678_(arrival.f_82479_, arrival.f_82480_, arrival.f_82481_, yaw, entity.m_146909_());
            } else {
                level.m_7726_().m_8387_(TicketType.f_9448_, new ChunkPos(BlockPos.m_274446_(arrival)),
                        1, entity.m_19879_());
                entity = entity.changeDimension(level, new Standing(arrival, yaw));
                if (entity == null) return null;
            }
        } finally {
            placing = false;
        }
        // Arrive standing still, so no earlier fall counts against the landing.
        entity.m_20256_(Vec3.f_82478_);
        entity.m_183634_();
        return entity;
    }

    /**
     * A spot near {@code at} where the entity's standing box is free of blocks
     * and of other non-spectator living entities: {@code at} itself, then one
     * block to either side of {@code yaw}, then one block ahead. Falls back to
     * {@code at} when none is free.
     */
    public static Vec3 room(ServerLevel level, Entity entity, Vec3 at, float yaw) {
        Direction facing = Direction.m_122364_(yaw);
        // Load the chunk before testing it for collisions.
        level.m_46865_(BlockPos.m_274446_(at));
        // The null entry tries the exact spot first; then left and right of the facing, then one
        // block ahead, with no vertical search.
        for (Direction trial : new Direction[]{null, facing.m_122427_(), facing.m_122428_(), facing}) {
            Vec3 spot = trial == null ? at : at.m_82520_(trial.m_122429_(), 0, trial.m_122431_());
            // Shrunk by 1.0E-3 so a box that only touches neighbouring blocks or entities does not
            // count as blocked.
            AABB body = entity.m_6972_(Pose.STANDING).m_20393_(spot).m_82406_(1.0E-3D);
            if (!level.m_45772_(body)) continue;
            if (!level.m_6443_(LivingEntity.class, body,
                    e -> e != entity && !e.m_5833_()).isEmpty()) {
                continue;
            }
            return spot;
        }
        return at;
    }

    /**
     * Arrives at the centre of {@code target} with {@code velocity}, keeping the
     * entity's rotation.
     */
    private record Arrival(BlockPos target, Vec3 velocity) implements ITeleporter {
        @Override
        public PortalInfo getPortalInfo(Entity entity, ServerLevel destination,
                                        Function<ServerLevel, PortalInfo> defaultPortalInfo) {
            // Centre of the block in all three axes, so the entity arrives half a block up from
            // the block's floor.
            return new PortalInfo(Vec3.m_82539_(this.target), this.velocity, entity.m_146908_(), entity.m_146909_());
        }

        @Override
        public boolean playTeleportSound(ServerPlayer player, ServerLevel sourceWorld, ServerLevel destWorld) {
            return false;
        }
    }

    private static void sendMotion(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
        }
        for (Entity rider : entity.m_20197_()) {
            if (rider instanceof ServerPlayer player) {
                // Each riding player is sent the ridden entity's motion, since their own client
                // moves that vehicle.
                player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(entity));
            }
        }
    }

    /**
     * A plain arrival at a set spot, standing still and facing {@code yaw}.
     */
    private record Standing(Vec3 at, float yaw) implements ITeleporter {
        @Override
        public PortalInfo getPortalInfo(Entity entity, ServerLevel destination,
                                        Function<ServerLevel, PortalInfo> defaultPortalInfo) {
            return new PortalInfo(this.at, Vec3.f_82478_, this.yaw, entity.m_146909_());
        }

        @Override
        public boolean playTeleportSound(ServerPlayer player, ServerLevel sourceWorld, ServerLevel destWorld) {
            return false;
        }
    }
}
