package com.garrezo.akumalib.api.entities.morph;

/**
 * Smoke-layer contract giving the smoke's vertical offset.
 */
public interface IAwakenZoanSmokeLayerYOffset {

    /**
     * @return Vertical offset of the smoke layer.
     */
    float getSmokeLayerYOffset();

}
