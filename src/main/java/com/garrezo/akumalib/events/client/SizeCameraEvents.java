package com.garrezo.akumalib.events.client;

import com.garrezo.akumalib.util.SizeScale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

import xyz.pixelatedw.mineminenomi.api.events.entity.SetCameraZoomEvent;

/**
 * Scales the third-person camera distance with the player's size, and keeps the camera out
 * of blocks for bodies smaller than a normal player.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class SizeCameraEvents {

    /** Width of a normal-sized player. */
    private static final float MAN_WIDTH = 0.6F;

    private SizeCameraEvents() {
    }

    /**
     * Runs at the lowest priority, so it scales the zoom other handlers have already set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onZoom(SetCameraZoomEvent event) {
        Player player = event.getEntity();
        if (player == null || SizeScale.isSuspended(player))
            return;

        // Zoom is multiplied by this form scale; a scale of one with a normal or larger width
        // leaves the event untouched.
        float scale = SizeScale.outsideForm(player);
        float overall = player.m_20205_() / MAN_WIDTH;

        // Example: a 0.3-wide player gives overall 0.5; the zoom is still scaled and then clipped
        // with radius 0.05.
        if (Math.abs(scale - 1) <= 0.001F && overall >= 1)
            return;

        event.setZoom(event.getZoom() * scale);
        if (overall < 1)
            event.setZoom(clear(event.getZoom(), 0.1 * Math.max(0.1F, overall)));
        // ALLOW signals that this handler has set the zoom.
        event.setResult(Event.Result.ALLOW);
    }

    /**
     * Shortens the camera distance to the nearest block hit by eight rays cast backwards from
     * the corners of a small cube around the camera position.
     */
    private static double clear(double distance, double radius) {
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        Vec3 pivot = camera.m_90583_();
        Vector3f back = camera.m_253058_();

        for (int i = 0; i < 8; i++) {
            // Bits 0, 1 and 2 of i pick the sign on x, y and z, so the eight values of i are the
            // eight cube corners.
            double dx = ((i & 1) * 2 - 1) * radius;
            double dy = ((i >> 1 & 1) * 2 - 1) * radius;
            double dz = ((i >> 2 & 1) * 2 - 1) * radius;

            Vec3 from = pivot.m_82520_(dx, dy, dz);
            // Subtracts the look vector scaled by distance, so each ray runs from the camera side
            // backwards.
            Vec3 to = new Vec3(pivot.f_82479_ - back.x() * distance + dx,
                               pivot.f_82480_ - back.y() * distance + dy,
                               pivot.f_82481_ - back.z() * distance + dz);

            HitResult hit = camera.m_90592_().m_9236_().m_45547_(
                    new ClipContext(from, to, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, camera.m_90592_()));
            if (hit.m_6662_() != HitResult.Type.MISS)
                distance = Math.min(distance, hit.m_82450_().m_82554_(pivot));
        }
        return distance;
    }
}
