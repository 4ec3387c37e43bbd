// Stand-in for the base mod's PassiveAbility: an ability that is always on; it can be paused, and its during-events stop while it is paused or disabled.
package xyz.pixelatedw.mineminenomi.api.abilities;

public abstract class PassiveAbility extends Ability {
    private boolean paused;

    public PassiveAbility(AbilityCore<? extends IAbility> core) {
        super(core);
    }

    private final java.util.List<java.util.function.Consumer<net.minecraft.world.entity.LivingEntity>> duringPassive = new java.util.ArrayList<>();

    /** A callback run on each tick while the passive is neither paused nor disabled. */
    public void addDuringPassiveEvent(java.util.function.Consumer<net.minecraft.world.entity.LivingEntity> event) {
        this.duringPassive.add(event);
    }

    @Override
    public void tick(net.minecraft.world.entity.LivingEntity entity) {
        super.tick(entity);
        if (!this.paused && !this.isDisabled()) {
            for (java.util.function.Consumer<net.minecraft.world.entity.LivingEntity> event : new java.util.ArrayList<>(this.duringPassive)) {
                event.accept(entity);
            }
        }
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPause(boolean paused) {
        this.paused = paused;
    }
}
