package com.garrezo.akumalib.api.entities;

/**
 * Interfaz marcadora para entidades invocadas.
 */
public interface SummonedAlly {
}
