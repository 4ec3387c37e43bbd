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

    /** How the ability was unlocked, or null when it is not. */
    @Nullable
    AbilityUnlock getUnlockType(AbilityCore<?> core);

    void setEquippedAbility(int slot, @Nullable IAbility ability);

    @Nullable
    <A extends IAbility> A getEquippedAbility(AbilityCore<A> core);

    /** The ability in that slot, or null if the slot is free or out of range */
    @Nullable
    default IAbility getEquippedAbility(int slot) {
        List<IAbility> raw = getRawEquippedAbilities();
        return slot >= 0 && slot < raw.size() ? raw.get(slot) : null;
    }

    @Nullable
    <A extends IAbility> A getEquippedOrPassiveAbility(AbilityCore<A> core);

    /** The slot list as it is, free slots included as null. */
    List<IAbility> getRawEquippedAbilities();

    /** The equipped abilities, without the free slots. */
    List<IAbility> getEquippedAbilities();

    /** The equipped abilities that pass the test. */
    default List<IAbility> getEquippedAbilities(java.util.function.Predicate<IAbility> test) {
        List<IAbility> found = new java.util.ArrayList<>();
        for (IAbility ability : getEquippedAbilities()) {
            if (ability != null && test.test(ability)) found.add(ability);
        }
        return found;
    }

    List<IAbility> getPassiveAbilities();

    java.util.Set<IAbility> getEquippedAndPassiveAbilities();

    /** The passive ability made from the core, or null when the entity has none. */
    @SuppressWarnings("unchecked")
    default <A extends IAbility> A getPassiveAbility(AbilityCore<A> core) {
        for (IAbility ability : getPassiveAbilities()) {
            if (ability.getCore() == core) return (A) ability;
        }
        return null;
    }

    /** The passive abilities that pass the test. */
    default java.util.Set<IAbility> getPassiveAbilities(java.util.function.Predicate<IAbility> test) {
        java.util.Set<IAbility> found = new java.util.LinkedHashSet<>();
        for (IAbility ability : getPassiveAbilities()) {
            if (test.test(ability)) found.add(ability);
        }
        return found;
    }
    /** How many passive abilities pass the test. */
    default long countPassiveAbilities(java.util.function.Predicate<IAbility> test) {
        return getPassiveAbilities().stream().filter(test).count();
    }

    /** How many equipped abilities pass the test. */
    default long countEquippedAbilities(java.util.function.Predicate<IAbility> test) {
        return getEquippedAbilities().stream().filter(test).count();
    }

    /** How many ability slots are filled. */
    default int countEquippedAbilities() {
        return (int) getEquippedAbilities().stream().filter(java.util.Objects::nonNull).count();
    }
    /** Whether a passive ability of that core is held. */
    default boolean hasPassiveAbility(AbilityCore<?> core) {
        return getPassiveAbilities().stream().anyMatch(ability -> ability.getCore() == core);
    }
}
