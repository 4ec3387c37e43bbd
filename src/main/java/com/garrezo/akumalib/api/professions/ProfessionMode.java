package com.garrezo.akumalib.api.professions;

/**
 * The profession mode: whether a player works alone ({@link #SOLO}), runs a crew ({@link #CREW}), or leaves it
 * open ({@link #AUTO}).
 */
public enum ProfessionMode {
    AUTO,
    SOLO,
    CREW
}
