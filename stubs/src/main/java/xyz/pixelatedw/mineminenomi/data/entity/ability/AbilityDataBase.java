// Stand-in for the base mod's AbilityDataBase: the ability data every entity holds: unlocked cores, 80 equip slots
// (an array, read by index) and the passive ability instances.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityDataBase extends AbilityData {

    private final Set<AbilityCoreUnlockWrapper<?>> unlockedAbilities = new LinkedHashSet<>();
    private final IAbility[] activeAbilities = new IAbility[SLOTS];
    private final Set<IAbility> passiveAbilities = new LinkedHashSet<>();

    @Override
    public boolean addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock) {
        if (core == null || this.hasUnlockedAbility(core)) {
            return false;
        }
        this.unlockedAbilities.add(new AbilityCoreUnlockWrapper<>(core, unlock));
        if (core.getType() == AbilityType.PASSIVE) {
            this.passiveAbilities.add(core.createAbility());
        }
        return true;
    }

    @Override
    public boolean removeUnlockedAbility(AbilityCore<?> core) {
        if (!this.unlockedAbilities.removeIf(w -> w.getAbilityCore() == core)) {
            return false;
        }
        this.passiveAbilities.removeIf(a -> a != null && a.getCore() == core);
        for (int i = 0; i < this.activeAbilities.length; i++) {
            IAbility a = this.activeAbilities[i];
            if (a != null && a.getCore() == core) {
                this.activeAbilities[i] = null;
            }
        }
        return true;
    }

    @Override
    public boolean hasUnlockedAbility(AbilityCore<?> core) {
        return this.unlockedAbilities.stream().anyMatch(w -> w.getAbilityCore() == core);
    }

    @Override
    public void setEquippedAbility(int slot, @Nullable IAbility ability) {
        if (slot >= 0 && slot < this.activeAbilities.length) {
            this.activeAbilities[slot] = ability;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <A extends IAbility> A getEquippedAbility(AbilityCore<A> core) {
        for (IAbility a : this.activeAbilities) {
            if (a != null && a.getCore() == core) {
                return (A) a;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <A extends IAbility> A getEquippedOrPassiveAbility(AbilityCore<A> core) {
        A found = this.getEquippedAbility(core);
        if (found != null) {
            return found;
        }
        for (IAbility a : this.passiveAbilities) {
            if (a != null && a.getCore() == core) {
                return (A) a;
            }
        }
        return null;
    }

    @Override
    public List<IAbility> getRawEquippedAbilities() {
        return Arrays.asList(this.activeAbilities);
    }

    @Override
    public List<IAbility> getEquippedAbilities() {
        return Arrays.stream(this.activeAbilities).filter(Objects::nonNull).toList();
    }

    @Override
    public List<IAbility> getPassiveAbilities() {
        return List.copyOf(this.passiveAbilities);
    }

    @Override
    public java.util.Set<IAbility> getEquippedAndPassiveAbilities() {
        java.util.Set<IAbility> all = new java.util.LinkedHashSet<>(this.getEquippedAbilities());
        all.addAll(this.passiveAbilities);
        return all;
    }

    /** The ability in the given slot; a slot past the last one throws, as the base mod's array does. */
    @Nullable
    public IAbility getEquippedAbility(int slot) {
        if (slot < 0 || slot >= this.activeAbilities.length) {
            throw new ArrayIndexOutOfBoundsException(slot);
        }
        return this.activeAbilities[slot];
    }
}
