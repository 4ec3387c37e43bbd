// Stand-in for the base mod's AnimeScreamComponent: shouts the ability name when used; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AnimeScreamComponent extends AbilityComponent {
    public AnimeScreamComponent(IAbility ability) {
        super(AbilityComponentKey.key("anime_scream"), ability);
    }
}
