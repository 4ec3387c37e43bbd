// Stand-in for the base mod's SwingTriggerComponent: triggers an ability on an arm swing (swing uses it).
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class SwingTriggerComponent extends AbilityComponent {
    public SwingTriggerComponent(AbilityComponentKey<?> key, IAbility ability) {
        super(key, ability);
    }

    /** The entity swung its arm: its ability is used. */
    public void swing(LivingEntity entity) {
        this.getAbility().use(entity);
    }
}
