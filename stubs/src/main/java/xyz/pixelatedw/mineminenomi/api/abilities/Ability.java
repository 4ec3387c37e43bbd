// Stand-in for the base mod's Ability: holds its core and components, runs can-use checks (asking AbilityCanUseEvent listeners too) and use callbacks in priority order, between AbilityUseEvent.Pre (cancelable) and Post.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.util.Result;

public abstract class Ability implements IAbility {
    /** A condition asked before each use; a failed result stops the use. */
    @FunctionalInterface
    public interface ICanUseEvent {
        Result canUse(LivingEntity entity, IAbility ability);
    }

    /** A callback run when the ability is used. */
    @FunctionalInterface
    public interface IOnUse {
        void onUse(LivingEntity entity, IAbility ability);
    }

    /** A callback run on every tick of the ability, or when it is removed from its user. */
    @FunctionalInterface
    public interface IOnTick {
        void onTick(LivingEntity entity, IAbility ability);
    }

    private final List<IOnTick> tickEvents = new ArrayList<>();
    private final List<IOnTick> removeEvents = new ArrayList<>();

    public void addTickEvent(IOnTick event) {
        this.tickEvents.add(event);
    }

    public void addRemoveEvent(IOnTick event) {
        this.removeEvents.add(event);
    }

    /** Runs the remove callbacks: the ability is being taken away from the entity. */
    public void onRemove(LivingEntity entity) {
        for (IOnTick event : new ArrayList<>(this.removeEvents)) {
            event.onTick(entity, this);
        }
    }

    private final AbilityCore<? extends IAbility> core;
    private final Map<AbilityComponentKey<?>, AbilityComponent> components = new LinkedHashMap<>();
    private final xyz.pixelatedw.mineminenomi.api.util.PriorityEventPool<ICanUseEvent> onCanUseEvents = new xyz.pixelatedw.mineminenomi.api.util.PriorityEventPool<>();
    private final xyz.pixelatedw.mineminenomi.api.util.PriorityEventPool<IOnUse> useEvents = new xyz.pixelatedw.mineminenomi.api.util.PriorityEventPool<>();
    private int disabledTicks;

    protected final CooldownComponent cooldownComponent;
    protected final xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent disableComponent;

    public Ability(AbilityCore<? extends IAbility> core) {
        this.core = core;
        this.cooldownComponent = new CooldownComponent(this);
        this.disableComponent = new xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent(this);
        this.addComponents(this.cooldownComponent, this.disableComponent);
    }

    private net.minecraft.network.chat.Component displayName;
    private net.minecraft.resources.ResourceLocation displayIcon;

    /** The name shown instead of the core's, or null for the core's own. */
    public void setDisplayName(net.minecraft.network.chat.Component name) {
        this.displayName = name;
    }

    public net.minecraft.network.chat.Component getDisplayName() {
        return this.displayName != null ? this.displayName : this.core.getLocalizedName();
    }

    /** The icon shown instead of the core's, or null for the core's own. */
    public void setDisplayIcon(net.minecraft.resources.ResourceLocation icon) {
        this.displayIcon = icon;
    }

    public net.minecraft.resources.ResourceLocation getDisplayIcon() {
        return this.displayIcon != null ? this.displayIcon : this.core.getIcon();
    }

    @Override
    public AbilityCore<?> getCore() {
        return this.core;
    }

    public void addComponents(AbilityComponent... components) {
        for (AbilityComponent component : components) {
            this.components.put(component.getKey(), component);
        }
    }

    public Collection<AbilityComponent> getComponents() {
        return this.components.values();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <C extends AbilityComponent> Optional<C> getComponent(AbilityComponentKey<C> key) {
        return Optional.ofNullable((C) this.components.get(key));
    }

    @Override
    public boolean hasComponent(AbilityComponentKey<?> key) {
        return this.components.containsKey(key);
    }

    public void addCanUseCheck(ICanUseEvent check) {
        this.addCanUseCheck(100, check);
    }

    /** Lower priorities are checked first. */
    public void addCanUseCheck(int priority, ICanUseEvent check) {
        this.onCanUseEvents.addEvent(priority, check);
    }

    public void addUseEvent(IOnUse event) {
        this.addUseEvent(100, event);
    }

    /** Lower priorities run first. */
    public void addUseEvent(int priority, IOnUse event) {
        this.useEvents.addEvent(priority, event);
    }

    /** The first failing condition (cooldown included), or success. */
    public Result canUse(LivingEntity entity) {
        if (this.cooldownComponent.isOnCooldown() || this.isDisabled()) {
            return Result.fail(null);
        }
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent(entity, this))) {
            return Result.fail(null);
        }
        for (ICanUseEvent check : this.onCanUseEvents.getEventsStream().toList()) {
            Result result = check.canUse(entity, this);
            if (result != null && result.isFail()) {
                return result;
            }
        }
        return Result.success();
    }

    @Override
    public void use(LivingEntity entity) {
        if (this.canUse(entity).isFail()) {
            return;
        }
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent.Pre(entity, this))) {
            return;
        }
        this.dispatchUseEvents(entity);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent.Post(entity, this));
    }

    /** Runs the use callbacks in priority order, without asking the can-use checks. */
    public void dispatchUseEvents(LivingEntity entity) {
        this.useEvents.dispatch(event -> event.onUse(entity, this));
    }

    @Override
    public void tick(LivingEntity entity) {
        if (this.disabledTicks > 0) {
            this.disabledTicks--;
        }
        for (AbilityComponent component : new ArrayList<>(this.components.values())) {
            component.tick(entity);
        }
        for (IOnTick event : new ArrayList<>(this.tickEvents)) {
            event.onTick(entity, this);
        }
    }

    /** Whether a continuous component of this ability is running. */
    public boolean isContinuous() {
        for (AbilityComponent component : this.components.values()) {
            if (component instanceof ContinuousComponent continuous && continuous.isContinuous()) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the ability from being used for the given ticks; 0 lifts it. */
    public void setDisabled(int ticks) {
        this.disabledTicks = ticks;
    }

    public boolean isDisabled() {
        return this.disabledTicks > 0;
    }

    public boolean isOnCooldown() {
        return this.cooldownComponent.isOnCooldown();
    }

    /** Writes the subclass's own state into the ability's saved data; nothing by default. */
    public void saveAdditional(net.minecraft.nbt.CompoundTag tag) {
    }

    /** Reads the subclass's own state back; nothing by default. */
    public void loadAdditional(net.minecraft.nbt.CompoundTag tag) {
    }

    /** Whether this instance lives on the client: true only in a client environment. */
    public boolean isClientSide() {
        return net.minecraftforge.fml.loading.FMLEnvironment.dist == net.minecraftforge.api.distmarker.Dist.CLIENT;
    }

    /** isAbilityDisabled: the same as {@link #isDisabled()}. */
    public boolean isAbilityDisabled() {
        return this.isDisabled();
    }
    /** Whether a charge component of this ability is charging. */
    public boolean isCharging() {
        for (AbilityComponent component : this.components.values()) {
            if (component instanceof xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent charge && charge.isCharging()) {
                return true;
            }
        }
        return false;
    }
    private boolean offGlobalCooldown;

    /** Takes the ability off the global cooldown. */
    public void setOGCD() {
        this.offGlobalCooldown = true;
    }

    public boolean isOGCD() {
        return this.offGlobalCooldown;
    }
}
