// Stand-in for the base mod's ability data holder: keeps unlocked cores, 80 equip slots and the passive ability instances.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityData implements IAbilityData {
    public static final int SLOTS = 80;

    private final Map<AbilityCore<?>, AbilityUnlock> unlocked = new LinkedHashMap<>();
    private final List<IAbility> equipped = new ArrayList<>(Collections.nCopies(SLOTS, null));
    private final List<IAbility> passives = new ArrayList<>();

    @Override
    public boolean addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock) {
        if (core == null || this.unlocked.containsKey(core)) {
            return false;
        }
        this.unlocked.put(core, unlock);
        if (core.getType() == AbilityType.PASSIVE) {
            this.passives.add(core.createAbility());
        }
        return true;
    }

    @Override
    public boolean removeUnlockedAbility(AbilityCore<?> core) {
        if (this.unlocked.remove(core) == null) {
            return false;
        }
        this.passives.removeIf(a -> a != null && a.getCore() == core);
        for (int i = 0; i < this.equipped.size(); i++) {
            IAbility a = this.equipped.get(i);
            if (a != null && a.getCore() == core) {
                this.equipped.set(i, null);
            }
        }
        return true;
    }

    @Override
    public boolean hasUnlockedAbility(AbilityCore<?> core) {
        return this.unlocked.containsKey(core);
    }

    @Override
    public void setEquippedAbility(int slot, @Nullable IAbility ability) {
        if (slot >= 0 && slot < this.equipped.size()) {
            this.equipped.set(slot, ability);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <A extends IAbility> A getEquippedAbility(AbilityCore<A> core) {
        for (IAbility a : this.equipped) {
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
        for (IAbility a : this.passives) {
            if (a != null && a.getCore() == core) {
                return (A) a;
            }
        }
        return null;
    }

    @Override
    public List<IAbility> getRawEquippedAbilities() {
        return this.equipped;
    }

    @Override
    public List<IAbility> getEquippedAbilities() {
        return this.equipped.stream().filter(Objects::nonNull).toList();
    }

    @Override
    public List<IAbility> getPassiveAbilities() {
        return List.copyOf(this.passives);
    }

    @Override
    public java.util.Set<IAbility> getEquippedAndPassiveAbilities() {
        java.util.Set<IAbility> all = new java.util.LinkedHashSet<>(this.getEquippedAbilities());
        all.addAll(this.passives);
        return all;
    }
}
