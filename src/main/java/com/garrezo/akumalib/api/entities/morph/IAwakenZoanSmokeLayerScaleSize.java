package com.garrezo.akumalib.api.entities.morph;

/**
 * Smoke-layer contract controlling the smoke size.
 */
public interface IAwakenZoanSmokeLayerScaleSize {

    /**
     * @return Scale of the smoke layer.
     */
    float getSmokeLayerScaleSize();
}
