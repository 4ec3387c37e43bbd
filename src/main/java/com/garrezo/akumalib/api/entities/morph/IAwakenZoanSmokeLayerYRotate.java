/*
 * Deprecated interface exposing one float, the smoke layer's Y rotation angle.
 */
package com.garrezo.akumalib.api.entities.morph;

@Deprecated
public interface IAwakenZoanSmokeLayerYRotate {
    float getSmokeLayerYRotateAngle();
}
