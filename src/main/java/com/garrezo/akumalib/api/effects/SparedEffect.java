package com.garrezo.akumalib.api.effects;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * A hidden marker effect, shown neither in the inventory nor in the HUD.
 */
public class SparedEffect extends MarkerEffect {

    /**
     * Not removable, unlike the other marker effects here.
     */
    public SparedEffect(int color) {
        super(MobEffectCategory.BENEFICIAL, color, false);
    }

    @Override
    public boolean shouldRender(MobEffectInstance effect) {
        // False here also hides it in the inventory through the client extensions of MarkerEffect.
        return false;
    }

    @Override
    public boolean shouldRenderHUD(MobEffectInstance effect) {
        return false;
    }
}
