package com.garrezo.akumalib.api.entities.morph;

/**
 * Per-morph Z offset for the smoke layer in the awakened Zoan variants.
 */
public interface IAwakenZoanSmokeLayerZOffset {
    /**
     * Offset along Z applied to the smoke layer for this morph.
     */
    float getSmokeLayerZOffset();
}
