/*
 * Plain holder pairing a devil fruit item with registry handles for its ability cores, both in
 * public mutable fields.
 */
package com.garrezo.akumalib.util;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class FruitsData {
    public RegistryObject<AbilityCore<? extends Ability>>[] abilities;
    public AkumaNoMiItem fruitItem;

    /**
     * The array is kept as given, not copied.
     */
    public FruitsData(AkumaNoMiItem fruitItem, RegistryObject<AbilityCore<? extends Ability>>[] abilities) {
        this.fruitItem = fruitItem;
        this.abilities = abilities;
    }
}
