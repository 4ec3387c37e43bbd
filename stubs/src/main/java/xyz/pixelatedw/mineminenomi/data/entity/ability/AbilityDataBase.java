// Stand-in for the base mod's AbilityDataBase: the ability data every entity holds; slots are read by index like an array.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityDataBase extends AbilityData {
    /** The ability in the given slot; a slot past the last one throws, as the base mod's array does. */
    @Nullable
    public IAbility getEquippedAbility(int slot) {
        if (slot < 0 || slot >= this.getRawEquippedAbilities().size()) {
            throw new ArrayIndexOutOfBoundsException(slot);
        }
        return this.getRawEquippedAbilities().get(slot);
    }
}
