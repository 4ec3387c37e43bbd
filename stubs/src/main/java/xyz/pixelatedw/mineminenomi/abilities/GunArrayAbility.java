// Stand-in for the base mod's GunArrayAbility: Gun Array: while it runs, each repeater trigger takes one round from the first ammo stack its user carries (any non-empty stack counts as ammo here; the shot itself is not simulated).
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.ItemsHelper;

public class GunArrayAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);
    private final RepeaterComponent repeaterComponent = new RepeaterComponent(AbilityComponentKey.key("repeater"), this).setTriggerInterval(2);

    public GunArrayAbility(AbilityCore<GunArrayAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent, this.repeaterComponent);
        this.repeaterComponent.addTriggerEvent(this::triggerRepeaterEvent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    private void triggerRepeaterEvent(LivingEntity entity, IAbility ability) {
        ItemStack stack = this.findNewStack(entity);
        if (stack.m_41619_()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        stack.m_41774_(1);
    }

    private ItemStack findNewStack(LivingEntity entity) {
        for (ItemStack stack : ItemsHelper.getAllInventoryItems(entity)) {
            if (!stack.m_41619_()) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }
}
