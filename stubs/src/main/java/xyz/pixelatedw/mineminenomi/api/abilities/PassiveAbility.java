// Stand-in for the base mod's PassiveAbility: an ability that is always on; it can be paused.
package xyz.pixelatedw.mineminenomi.api.abilities;

public abstract class PassiveAbility extends Ability {
    private boolean paused;

    public PassiveAbility(AbilityCore<? extends IAbility> core) {
        super(core);
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPause(boolean paused) {
        this.paused = paused;
    }
}
