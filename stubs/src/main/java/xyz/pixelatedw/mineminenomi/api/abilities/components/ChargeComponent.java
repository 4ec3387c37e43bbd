// Stand-in for the base mod's ChargeComponent: charges an ability for a time, running its start, tick and end callbacks.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * While charging, each tick runs the tick events first, then adds getTpsFactor() to chargeTime and
 * ends the charge, with its end events, once chargeTime reaches maxChargeTime. For example, with
 * 40 ticks and a factor of 1, the 40th tick ends it. stopCharging does nothing unless a charge is
 * running. Callbacks added without a priority get priority 100.
 */
public class ChargeComponent extends AbilityComponent {
    @FunctionalInterface
    public interface IStartChargeEvent {
        void start(LivingEntity entity, IAbility ability);
    }

    @FunctionalInterface
    public interface ITickChargeEvent {
        void tick(LivingEntity entity, IAbility ability);
    }

    @FunctionalInterface
    public interface IEndChargeEvent {
        void end(LivingEntity entity, IAbility ability);
    }

    private final TimedEvents startEvents = new TimedEvents();
    private final TimedEvents tickEvents = new TimedEvents();
    private final TimedEvents endEvents = new TimedEvents();
    private boolean charging;
    private float chargeTime;
    private float maxChargeTime;

    public ChargeComponent(IAbility ability) {
        super(AbilityComponentKey.key("charge"), ability);
    }

    /** A line showing the charge time in seconds. */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float time) {
        return (entity, ability) -> new AbilityStat.Builder(Component.m_237115_("ability.mineminenomi.stat.name.charge_time"), time / 20f)
                .withUnit(Component.m_237115_("ability.mineminenomi.stat.unit.seconds")).build().getStatDescription();
    }

    public ChargeComponent addStartEvent(IStartChargeEvent event) {
        return this.addStartEvent(100, event);
    }

    public ChargeComponent addStartEvent(int priority, IStartChargeEvent event) {
        this.startEvents.add(priority, event::start);
        return this;
    }

    public ChargeComponent addTickEvent(ITickChargeEvent event) {
        return this.addTickEvent(100, event);
    }

    public ChargeComponent addTickEvent(int priority, ITickChargeEvent event) {
        this.tickEvents.add(priority, event::tick);
        return this;
    }

    public ChargeComponent addEndEvent(IEndChargeEvent event) {
        return this.addEndEvent(100, event);
    }

    public ChargeComponent addEndEvent(int priority, IEndChargeEvent event) {
        this.endEvents.add(priority, event::end);
        return this;
    }

    /** Charges for the given ticks, then ends by itself. */
    public void startCharging(LivingEntity entity, float chargeTime) {
        this.charging = true;
        this.chargeTime = 0;
        this.maxChargeTime = chargeTime;
        this.startEvents.run(entity, this.getAbility());
    }

    public void stopCharging(LivingEntity entity) {
        if (!this.charging) {
            return;
        }
        this.charging = false;
        this.endEvents.run(entity, this.getAbility());
    }

    public boolean isCharging() {
        return this.charging;
    }

    public float getChargeTime() {
        return this.chargeTime;
    }

    public float getMaxChargeTime() {
        return this.maxChargeTime;
    }

    /** Once the ability's components are in: draws its charge on the ability's slot, when it has a slot decoration (nothing is drawn here). */
    public void postInit(IAbility ability) {
        super.postInit(ability);
    }

    @Override
    public void tick(LivingEntity entity) {
        if (!this.charging) {
            return;
        }
        this.tickEvents.run(entity, this.getAbility());
        this.chargeTime += this.getTpsFactor();
        if (this.charging && this.chargeTime >= this.maxChargeTime) {
            this.stopCharging(entity);
        }
    }

    /** How far the charge has run, from 0 to 1. */
    public float getChargePercentage() {
        return this.maxChargeTime <= 0 ? 1.0F : this.chargeTime / this.maxChargeTime;
    }

    /** Ends the charge without its end events. */
    public void forceStopCharging(LivingEntity entity) {
        this.charging = false;
    }
}
