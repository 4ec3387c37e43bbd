package com.garrezo.akumalib.api.professions;

/**
 * The two kinds of professions: crafting and gathering.
 */
public enum ProfessionKind {
    CRAFTING,
    GATHERING
}
