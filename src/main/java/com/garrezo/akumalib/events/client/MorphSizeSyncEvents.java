package com.garrezo.akumalib.events.client;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.MorphsHelper;

/**
 * At the end of every client tick, refreshes a player's bounding box when it differs from
 * their morph's dimensions, and refreshes it once more when the morph ends.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class MorphSizeSyncEvents {

    /** Difference, in blocks, worth refreshing the box for. */
    private static final float EPSILON = 0.01F;

    /** Players whose box was refreshed for a morph, so it can be refreshed again when the morph ends. */
    private static final Set<Player> RESIZED = Collections.newSetFromMap(new WeakHashMap<>());

    private MorphSizeSyncEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (event.phase != TickEvent.Phase.END || mc.f_91073_ == null)
            return;

        for (Player player : mc.f_91073_.m_6907_()) {
            EntityDimensions model = MorphsHelper.getMorphDimensions(player, player.m_20089_());

            // A null morph dimension means no morph; the box is refreshed only if this class had
            // resized the player.
            if (model == null) {
                // The morph ended: restore the normal box.
                if (RESIZED.remove(player))
                    player.m_6210_();
                continue;
            }

            // Width and height are compared with a tolerance so float noise does not trigger a
            // refresh every tick.
            boolean wrongWidth = Math.abs(model.f_20377_ - player.m_20205_()) > EPSILON;
            boolean wrongHeight = Math.abs(model.f_20378_ - player.m_20206_()) > EPSILON;
            if (wrongWidth || wrongHeight) {
                // RESIZED holds players weakly, so entries vanish with the player object and need
                // no logout cleanup.
                player.m_6210_();
                RESIZED.add(player);
            }
        }
    }
}
