// Stand-in for the base mod's DisableComponent: disables an ability for a while, keeping how long.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class DisableComponent extends AbilityComponent {
    private float disableTime;

    public DisableComponent(IAbility ability) {
        super(AbilityComponentKey.key("disable"), ability);
    }

    public void startDisable(net.minecraft.world.entity.LivingEntity entity, float time) {
        this.disableTime = time;
    }

    public float getDisableTime() {
        return this.disableTime;
    }

    public boolean isDisabled() {
        return this.disableTime > 0;
    }
}
