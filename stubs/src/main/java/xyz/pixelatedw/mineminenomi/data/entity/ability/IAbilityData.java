// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData: unlocked, equipped and passive abilities of an entity.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.List;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public interface IAbilityData {
    boolean addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock);

    boolean removeUnlockedAbility(AbilityCore<?> core);

    boolean hasUnlockedAbility(AbilityCore<?> core);

    void setEquippedAbility(int slot, @Nullable IAbility ability);

    @Nullable
    <A extends IAbility> A getEquippedAbility(AbilityCore<A> core);

    @Nullable
    <A extends IAbility> A getEquippedOrPassiveAbility(AbilityCore<A> core);

    /** The slot list as it is, free slots included as null. */
    List<IAbility> getRawEquippedAbilities();

    /** The equipped abilities, without the free slots. */
    List<IAbility> getEquippedAbilities();

    List<IAbility> getPassiveAbilities();

    List<IAbility> getEquippedAndPassiveAbilities();
}
