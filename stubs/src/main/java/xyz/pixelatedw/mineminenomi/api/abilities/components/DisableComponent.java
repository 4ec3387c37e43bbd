// Stand-in for the base mod's DisableComponent: disables an ability for a while, keeping how long; its alt mode is locked meanwhile.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class DisableComponent extends AbilityComponent {
    private float disableTime;
    private final java.util.List<java.util.function.BiConsumer<net.minecraft.world.entity.LivingEntity, IAbility>> startEvents = new java.util.ArrayList<>();

    /** A callback run when a disable starts. */
    public DisableComponent addStartEvent(java.util.function.BiConsumer<net.minecraft.world.entity.LivingEntity, IAbility> event) {
        this.startEvents.add(event);
        return this;
    }

    public DisableComponent(IAbility ability) {
        super(AbilityComponentKey.key("disable"), ability);
    }

    public void startDisable(net.minecraft.world.entity.LivingEntity entity, float time) {
        this.disableTime = time;
        for (java.util.function.BiConsumer<net.minecraft.world.entity.LivingEntity, IAbility> event : new java.util.ArrayList<>(this.startEvents)) {
            event.accept(entity, this.getAbility());
        }
    }

    public float getDisableTime() {
        return this.disableTime;
    }

    public boolean isDisabled() {
        return this.disableTime > 0;
    }

    /** Each tick: the disable wears off by a tick, and the ability's alt mode is locked while the ability is disabled. */
    @Override
    public void tick(net.minecraft.world.entity.LivingEntity entity) {
        if (this.disableTime > 0) this.disableTime--;
        this.doTick(entity);
    }

    private void doTick(net.minecraft.world.entity.LivingEntity entity) {
        this.getAbility().getComponent(xyz.pixelatedw.mineminenomi.init.ModAbilityComponents.ALT_MODE.get()).ifPresent(this::lambda$doTick$3);
    }

    private void lambda$doTick$3(AltModeComponent<?> altMode) {
        altMode.setDisabled(this.isDisabled());
    }

    /** Once the ability's components are in: draws its disable on the ability's slot, when it has a slot decoration (nothing is drawn here). */
    @Override
    public void postInit(IAbility ability) {
        super.postInit(ability);
    }
}
