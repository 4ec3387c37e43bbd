// Stand-in for the base mod's PunchAbility: an ability that powers up its user's punches; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities;

public abstract class PunchAbility extends Ability {
    public PunchAbility(AbilityCore<? extends IAbility> core) {
        super(core);
    }
}
