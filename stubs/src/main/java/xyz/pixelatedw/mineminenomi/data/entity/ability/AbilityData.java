// Stand-in for the base mod's ability data holder type: the number of equip slots; AbilityDataBase keeps the data.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

public abstract class AbilityData implements IAbilityData {
    public static final int SLOTS = 80;
}
