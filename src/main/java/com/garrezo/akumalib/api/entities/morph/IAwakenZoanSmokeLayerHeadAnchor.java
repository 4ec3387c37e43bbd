package com.garrezo.akumalib.api.entities.morph;

/**
 * Marker for forms whose awakening smoke layer is anchored to the head.
 */
public interface IAwakenZoanSmokeLayerHeadAnchor {
}
