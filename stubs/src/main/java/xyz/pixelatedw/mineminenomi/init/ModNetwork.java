// Stand-in for the base mod's ModNetwork: there is no network here, so sending delivers nothing.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class ModNetwork {
    public static <MSG> void sendToServer(MSG msg) {
    }

    public static <MSG> void sendTo(MSG msg, ServerPlayer player) {
    }

    public static <MSG> void sendTo(MSG msg, net.minecraft.world.entity.player.Player player) {
    }

    public static <MSG> void sendToAllTrackingAndSelf(MSG msg, Entity tracked) {
    }
    public static <MSG> void sendToAllTracking(MSG msg, Entity tracked) {
    }
}
