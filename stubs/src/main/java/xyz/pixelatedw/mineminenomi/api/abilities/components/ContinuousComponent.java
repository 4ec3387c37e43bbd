// Stand-in for the base mod's ContinuousComponent: keeps an ability running for a time (or until stopped), running its
// start, tick and end callbacks; its state is saved with the ability's slot, and a server player's client is sent the ability sync
// as it starts and ends.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;

public class ContinuousComponent extends AbilityComponent {
    @FunctionalInterface
    public interface IStartContinuousEvent {
        void start(LivingEntity entity, IAbility ability);
    }

    @FunctionalInterface
    public interface ITickContinuousEvent {
        void tick(LivingEntity entity, IAbility ability);
    }

    @FunctionalInterface
    public interface IEndContinuousEvent {
        void end(LivingEntity entity, IAbility ability);
    }

    private final boolean parallel;
    private final TimedEvents startEvents = new TimedEvents();
    private final TimedEvents tickEvents = new TimedEvents();
    private final TimedEvents endEvents = new TimedEvents();
    private boolean continuous;
    private float continueTime;
    private float thresholdTime;

    public ContinuousComponent(IAbility ability) {
        this(ability, false);
    }

    /** A parallel continuity keeps running while other abilities are used. */
    public ContinuousComponent(IAbility ability, boolean parallel) {
        super(AbilityComponentKey.key("continuous"), ability);
        this.parallel = parallel;
    }

    /** A line showing the duration in seconds. */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float time) {
        return (entity, ability) -> new AbilityStat.Builder(Component.m_237115_("ability.mineminenomi.stat.name.duration"), time / 20f)
                .withUnit(Component.m_237115_("ability.mineminenomi.stat.unit.seconds")).build().getStatDescription();
    }

    public ContinuousComponent addStartEvent(IStartContinuousEvent event) {
        return this.addStartEvent(100, event);
    }

    public ContinuousComponent addStartEvent(int priority, IStartContinuousEvent event) {
        this.startEvents.add(priority, event::start);
        return this;
    }

    public ContinuousComponent addTickEvent(ITickContinuousEvent event) {
        return this.addTickEvent(100, event);
    }

    public ContinuousComponent addTickEvent(int priority, ITickContinuousEvent event) {
        this.tickEvents.add(priority, event::tick);
        return this;
    }

    public ContinuousComponent addEndEvent(IEndContinuousEvent event) {
        return this.addEndEvent(100, event);
    }

    public ContinuousComponent addEndEvent(int priority, IEndContinuousEvent event) {
        this.endEvents.add(priority, event::end);
        return this;
    }

    /** Starts running for the given ticks; 0 or less runs until stopped. */
    public void startContinuity(LivingEntity entity, float thresholdTime) {
        this.continuous = true;
        this.continueTime = 0;
        this.thresholdTime = thresholdTime;
        this.startEvents.run(entity, this.getAbility());
        sync(entity);
    }

    /** Stops the continuity when running, else starts it until stopped. */
    public void triggerContinuity(LivingEntity entity) {
        if (this.continuous) {
            this.stopContinuity(entity);
        } else {
            this.startContinuity(entity, 0);
        }
    }

    public void stopContinuity(LivingEntity entity) {
        if (!this.continuous) {
            return;
        }
        this.continuous = false;
        this.endEvents.run(entity, this.getAbility());
        sync(entity);
    }

    /** A server player's ability data goes to its client. */
    private static void sync(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            ModNetwork.sendTo(new SSyncAbilityDataPacket(player), player);
        }
    }

    public boolean isContinuous() {
        return this.continuous;
    }

    public boolean isParallel() {
        return this.parallel;
    }

    /** Ticks since the continuity started. */
    public float getContinueTime() {
        return this.continueTime;
    }

    public float getThresholdTime() {
        return this.thresholdTime;
    }

    /** Saves whether it is running, with its times. */
    public void save(net.minecraft.nbt.CompoundTag tag) {
        tag.m_128379_("continuous", this.continuous);
        tag.m_128350_("continueTime", this.continueTime);
        tag.m_128350_("thresholdTime", this.thresholdTime);
    }

    /** Loads the saved state as it was, running no start or end callbacks. */
    public void load(net.minecraft.nbt.CompoundTag tag) {
        this.continuous = tag.m_128471_("continuous");
        this.continueTime = tag.m_128457_("continueTime");
        this.thresholdTime = tag.m_128457_("thresholdTime");
    }

    /** Once the ability's components are in: draws its continuity on the ability's slot, when it has a slot decoration (nothing is drawn here). */
    public void postInit(IAbility ability) {
        super.postInit(ability);
    }

    @Override
    public void tick(LivingEntity entity) {
        if (!this.continuous) {
            return;
        }
        this.tickEvents.run(entity, this.getAbility());
        this.continueTime += this.getTpsFactor();
        if (this.continuous && this.thresholdTime > 0 && this.continueTime >= this.thresholdTime) {
            this.stopContinuity(entity);
        }
    }
}
