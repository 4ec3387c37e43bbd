// Stand-in for the base mod's BlockTrackerComponent: keeps the blocks an ability placed; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class BlockTrackerComponent extends AbilityComponent {
    public BlockTrackerComponent(IAbility ability) {
        super(AbilityComponentKey.key("block_tracker"), ability);
    }
}
