package com.garrezo.akumalib.api.entities.morph;

/**
 * Smoke-layer contract exposing the smoke colour.
 */
public interface IAwakenZoanSmokeLayerColor {

    /**
     * Packed RGB with no alpha bits.
     */
    int DEFAULT_COLOR = 0x050505;

    /**
     * @return Packed smoke colour.
     */
    int getSmokeLayerColor();
}
