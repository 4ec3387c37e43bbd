// Stand-in for the base mod's CameraLockCapability: per player, the yaw its camera is pinned around and how far it may turn; nothing is sent to clients.
package xyz.pixelatedw.mineminenomi.data.entity.cameralock;

import java.util.Map;

import com.google.common.collect.MapMaker;

import net.minecraft.server.level.ServerPlayer;

public class CameraLockCapability {
    /** A pinned camera: the yaw it is held around and the range it may turn within. */
    public record Lock(float yaw, float range) {
    }

    private static final Map<ServerPlayer, Lock> LOCKS = new MapMaker().weakKeys().makeMap();

    public static boolean hasCameraLocked(ServerPlayer player) {
        return LOCKS.containsKey(player);
    }

    /** Pins the player's camera around the yaw, within the range. */
    public static void pinClampedYaw(ServerPlayer player, float yaw, float range) {
        LOCKS.put(player, new Lock(yaw, range));
    }

    /** Frees the player's camera. */
    public static void resetLock(ServerPlayer player) {
        LOCKS.remove(player);
    }
}
