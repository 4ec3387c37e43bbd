package com.garrezo.akumalib.api.effects;

import java.awt.Color;

import net.minecraft.world.effect.MobEffectCategory;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect;

/**
 * A marker effect that tints the body of its bearer.
 */
public abstract class OverlayEffect extends MarkerEffect implements IColorOverlayEffect {

    /**
     * Colour, category and removability pass straight to MarkerEffect.
     */
    protected OverlayEffect(MobEffectCategory category, int color, boolean removeable) {
        super(category, color, removeable);
    }

    /**
     * The body overlay color, or {@code null} for none.
     */
    @Nullable
    public abstract Color getBodyOverlayColor(int duration, int amplifier);

    /**
     * No view overlay by default.
     */
    @Nullable
    public Color getViewOverlayColor(int duration, int amplifier) {
        // Subclasses override this for a screen tint; null means none.
        return null;
    }
}
