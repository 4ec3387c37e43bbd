// Stand-in for the base mod's AbilityCoreUnlockWrapper: an unlocked ability core together with how it was unlocked.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityCoreUnlockWrapper<A extends IAbility> {
    private final AbilityCore<A> core;
    private final AbilityUnlock unlock;

    public AbilityCoreUnlockWrapper(AbilityCore<A> core, AbilityUnlock unlock) {
        this.core = core;
        this.unlock = unlock;
    }

    public AbilityCore<A> getAbilityCore() {
        return this.core;
    }

    public AbilityUnlock getUnlockType() {
        return this.unlock;
    }
}
