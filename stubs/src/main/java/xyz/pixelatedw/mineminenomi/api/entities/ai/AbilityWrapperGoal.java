// Stand-in for the base mod's AbilityWrapperGoal: a mob goal owning its own ability instance; when the subclass's
// conditions hold and the ability can be used, the goal starts and uses it. The goal ticks its ability once per mob
// tick (from whichever of canUse / canContinueToUse / tick the goal selector calls that tick).
package xyz.pixelatedw.mineminenomi.api.entities.ai;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public abstract class AbilityWrapperGoal<E extends Mob, A extends IAbility> extends TickedGoal<E> {
    protected final E entity;
    private final AbilityCore<A> core;
    private final A ability;
    private int lastTick = -1;

    public AbilityWrapperGoal(E entity, AbilityCore<A> core) {
        super(entity);
        this.entity = entity;
        this.core = core;
        this.ability = core.createAbility();
    }

    public AbilityCore<A> getCore() {
        return this.core;
    }

    public A getAbility() {
        return this.ability;
    }

    public E getEntity() {
        return this.entity;
    }

    public abstract boolean canUseWrapper();

    /** Whether the wrapped ability is still running: continuous or charging. */
    protected boolean isAbilityRunning() {
        return this.ability instanceof Ability plain && (plain.isContinuous() || plain.isCharging());
    }

    public abstract boolean canContinueToUseWrapper();

    public abstract void startWrapper();

    public abstract void tickWrapper();

    public abstract void stopWrapper();

    private void tickAbility() {
        if (this.entity.f_19797_ != this.lastTick) {
            this.lastTick = this.entity.f_19797_;
            this.ability.tick(this.entity);
        }
    }

    @Override
    public boolean m_8036_() {
        this.tickAbility();
        if (this.ability instanceof Ability plain && plain.canUse(this.entity).isFail()) {
            return false;
        }
        return this.canUseWrapper();
    }

    @Override
    public boolean m_8045_() {
        this.tickAbility();
        return this.canContinueToUseWrapper();
    }

    @Override
    public void m_8056_() {
        this.markStarted();
        this.startWrapper();
        this.ability.use(this.entity);
    }

    /** tick: ticks the ability and the wrapper. */
    @Override
    public void m_8037_() {
        this.tickAbility();
        this.tickWrapper();
    }

    @Override
    public void m_8041_() {
        this.stopWrapper();
    }
}
