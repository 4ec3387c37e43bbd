package com.garrezo.akumalib.init;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.api.animations.RightArmForwardAnimation;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

/**
 * The library's animation ids. The animations themselves are client classes, so they are made
 * only on the client, where making one registers it under its id.
 */
public final class AkumaAnimations
{
    public static final AnimationId<RightArmForwardAnimation> RIGHT_ARM_FORWARD =
            new AnimationId<>(new ResourceLocation(AkumaLibMod.MODID, "right_arm_forward"));

    static
    {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> new RightArmForwardAnimation(RIGHT_ARM_FORWARD));
    }

    private AkumaAnimations()
    {
    }
}
