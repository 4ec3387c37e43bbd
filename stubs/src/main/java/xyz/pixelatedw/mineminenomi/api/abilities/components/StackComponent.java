// Stand-in for the base mod's StackComponent: counts stacks of an ability; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class StackComponent extends AbilityComponent {
    public StackComponent(IAbility ability) {
        super(AbilityComponentKey.key("stack"), ability);
    }

    /** Once the ability's components are in: draws its stacks on the ability's slot, when it has a slot decoration (nothing is drawn here). */
    @Override
    public void postInit(IAbility ability) {
        super.postInit(ability);
    }
}
