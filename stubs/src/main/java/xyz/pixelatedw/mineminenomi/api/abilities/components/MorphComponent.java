// Stand-in for the base mod's MorphComponent: marks an ability that transforms its user.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class MorphComponent extends AbilityComponent {
    public MorphComponent(IAbility ability) {
        super(AbilityComponentKey.key("morph"), ability);
    }
}
