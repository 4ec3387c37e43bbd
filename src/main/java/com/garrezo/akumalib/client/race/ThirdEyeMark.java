/*
 * Registers itself with SkinMarks during client setup and acts as a skin mark. key decides per
 * entity whether to paint and which variant: null for an entity without a third eye, otherwise one
 * of two keys depending on whether the eye is awake. paint receives that key together with a pixel
 * buffer and its size. It asks ThirdEyePainter where the eye goes, paints nothing if no place is
 * found, and picks the colour argument from the key.
 */
package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaThirdEyes;
import com.garrezo.akumalib.client.SkinMarks;
import com.garrezo.akumalib.util.ThirdEyePainter;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Paints a third eye onto a bearer's skin, with a different iris colour once it is awake. */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ThirdEyeMark implements SkinMarks.Mark {

    /**
     * The two keys are distinct strings, so the two states reach paint as different keys.
     */
    private static final String OPEN = "third_eye";
    private static final String AWAKE = "third_eye_awake";

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        SkinMarks.register(new ThirdEyeMark());
    }

    @Override
    @Nullable
    public String key(LivingEntity wearer) {
        if (!AkumaThirdEyes.wears(wearer)) {
            return null;
        }
        return AkumaThirdEyes.awake(wearer) ? AWAKE : OPEN;
    }

    @Override
    public void paint(int[] pixels, int size, String key) {
        var placement = ThirdEyePainter.place(pixels, size);
        if (placement == null) {
            return;
        }
        // The awake key selects one fixed colour value, and any other key passes -1.
        ThirdEyePainter.paint(pixels, size, placement, AWAKE.equals(key) ? 15906354 : -1);
    }
}
