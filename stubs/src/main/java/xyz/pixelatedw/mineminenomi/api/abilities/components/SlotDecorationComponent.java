// Stand-in for the base mod's SlotDecorationComponent: decorates the ability slot (greyed, coloured); only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class SlotDecorationComponent extends AbilityComponent {
    public SlotDecorationComponent(IAbility ability) {
        super(AbilityComponentKey.key("slot_decoration"), ability);
    }
}
