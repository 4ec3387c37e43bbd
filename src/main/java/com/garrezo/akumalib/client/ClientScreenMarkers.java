package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.common.ScreenMarkers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The client-side store of {@link ScreenMarkers} shows. A show is kept under an id and expires at a
 * given game time, so re-showing an id replaces its markers. All shows are dropped when the world
 * changes.
 *
 * <p>Markers are drawn along the top of the screen as a label with the distance and a pointer.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientScreenMarkers {

    /** A show: its markers, and the game time at which it stops. */
    private record Shown(List<ScreenMarkers.Marker> markers, long until) {
    }

    private static final Map<ResourceLocation, Shown> SHOWN = new LinkedHashMap<>();
    private static @Nullable Level world;

    private ClientScreenMarkers() {
    }

    /**
     * Drops every show whenever the client level object differs from the last one seen, including
     * a change to or from null, so markers never carry over into another world.
     */
    private static void sameWorld(@Nullable Level level) {
        if (level != world) {
            SHOWN.clear();
            world = level;
        }
    }

    /** Apply a show: keeps a copy of the markers under {@code id} for {@code durationTicks} game ticks. */
    public static void show(ResourceLocation id, List<ScreenMarkers.Marker> markers, int durationTicks) {
        Minecraft mc = Minecraft.m_91087_();
        sameWorld(mc.f_91073_);
        if (mc.f_91073_ != null) {
            // The expiry is absolute game time: shown at time 1000 for 60 ticks, the show ends at
            // 1060. Markers are copied so later changes to the caller's list do not alter the
            // show.
            SHOWN.put(id, new Shown(new ArrayList<>(markers), mc.f_91073_.m_46467_() + durationTicks));
        }
    }

    /** The markers currently to paint, dropping any show that has run out of its time. */
    public static List<ScreenMarkers.Marker> shown() {
        Minecraft mc = Minecraft.m_91087_();
        List<ScreenMarkers.Marker> out = new ArrayList<>();
        sameWorld(mc.f_91073_);
        if (mc.f_91073_ == null) {
            return out;
        }
        long now = mc.f_91073_.m_46467_();
        Iterator<Shown> it = SHOWN.values().iterator();
        while (it.hasNext()) {
            Shown shown = it.next();
            // A show is dropped on the first call at or after its end time; with the map's
            // insertion order, surviving markers come out in the order their ids were first shown.
            if (shown.until() <= now) {
                it.remove();
            } else {
                out.addAll(shown.markers());
            }
        }
        return out;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Nothing is drawn without a player or while the hidden-GUI option is on, and expired
        // shows are only pruned when painting gets past this check.
        if (player == null || mc.f_91066_.f_92062_) {
            return;
        }
        List<ScreenMarkers.Marker> shown = shown();
        if (shown.isEmpty()) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int width = graphics.m_280182_();
        int cx = width / 2;
        // Markers spread across 42% of the width each side of centre: on a 400-wide screen, x runs
        // from 32 to 368.
        float half = width * 0.42f;
        int stack = 0;

        for (ScreenMarkers.Marker marker : shown) {
            double dx = marker.at().f_82479_ - player.m_20185_();
            double dz = marker.at().f_82481_ - player.m_20189_();
            // Minecraft yaw is clockwise from south (+Z); relative bearing normalises to [-180, 180).
            float bearing = (float) (Mth.m_14136_(-dx, dz) * 57.2957763671875);
            // Wrapping keeps the difference in range, so a bearing of 170 against a yaw of -170
            // gives -20, not 340.
            float relative = Mth.m_14177_(bearing - player.m_146908_());
            boolean behind = Math.abs(relative) > 90f;
            // Pin to the nearest end when behind, so a mark always has a direction to point.
            float clamped = Mth.m_14036_(relative / 90f, -1f, 1f);
            float x = cx + clamped * half;
            // Distance is horizontal only; height difference is ignored.
            int metres = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
            // Arrows appear only for marks behind, on the side the player should turn toward.
            String text = (behind && relative < 0 ? "◀ " : "")
                    + marker.label() + " " + metres + "m"
                    + (behind && relative > 0 ? " ▶" : "");
            // Cycle labels over four rows rather than letting them overprint each other.
            int y = 8 + (stack++ % 4) * 11;
            int labelX = (int) (x - mc.f_91062_.m_92895_(text) / 2f);
            graphics.m_280056_(mc.f_91062_, text, labelX, y, marker.colour(), true);
            // The pointer sits just under the label, three pixels left of x to roughly centre the
            // glyph.
            graphics.m_280056_(mc.f_91062_, "▼", (int) (x - 3f), y + 8, marker.colour(), true);
        }
    }
}
