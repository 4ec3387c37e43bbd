/*
 * Lists the four character creator tabs, which other code uses as keys and switches on.
 */
package com.garrezo.akumalib.api.creator;

public enum CreatorTab {
    FACTION,
    RACE,
    STYLE,
    PROFESSION
}
