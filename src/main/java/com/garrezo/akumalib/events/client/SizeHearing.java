package com.garrezo.akumalib.events.client;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tracks the local player's hearing range and, while it is positive, moves the sound
 * listening point to the centre of the player's body.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class SizeHearing {

    /** The local player's hearing reach, refreshed once per client tick. */
    public static volatile float fullVolume;

    private SizeHearing() {
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;

        Minecraft mc = Minecraft.m_91087_();
        // Volatile because the sound code may read this from another thread; zero whenever there
        // is no local player.
        fullVolume = mc.f_91074_ == null ? 0 : (float) AkumaSize.hearingRange(mc.f_91074_);
    }

    /**
     * The point to treat as the listener: the centre of the local player's body while their
     * hearing range is positive and the camera is on them, otherwise {@code fallback}.
     */
    public static Vec3 listeningPoint(Vec3 fallback) {
        Minecraft mc = Minecraft.m_91087_();
        // While spectating another entity the normal listener is kept.
        if (fullVolume <= 0 || mc.f_91074_ == null || mc.m_91288_() != mc.f_91074_)
            return fallback;
        // Uses the frame's partial tick so the listener moves smoothly between ticks.
        return mc.f_91074_.m_20318_(mc.m_91296_()).m_82520_(0, mc.f_91074_.m_20206_() / 2.0, 0);
    }
}
