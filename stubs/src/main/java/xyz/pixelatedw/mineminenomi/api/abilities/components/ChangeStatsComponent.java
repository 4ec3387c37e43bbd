// Stand-in for the base mod's ChangeStatsComponent: changes the user's attributes while the ability runs; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class ChangeStatsComponent extends AbilityComponent {
    public ChangeStatsComponent(IAbility ability) {
        super(AbilityComponentKey.key("change_stats"), ability);
    }
}
