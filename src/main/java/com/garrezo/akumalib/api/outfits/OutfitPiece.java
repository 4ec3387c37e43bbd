/*
 * Describes one outfit piece as plain data. Its tinted layer count is the length of the defaults
 * array, so an empty array means a piece with no dyeable layers.
 */
package com.garrezo.akumalib.api.outfits;

import net.minecraft.world.item.ArmorItem;

/**
 * One wearable piece: its texture name, its slot, its default layer colours (one tinted layer per
 * entry), whether it can be dyed, and its tails flag.
 */
public record OutfitPiece(String name, ArmorItem.Type type, int[] defaults,
                          boolean dyeable, boolean tails) {

    public int layers() {
        return this.defaults.length;
    }
}
