// Stand-in for the base mod's AnimeScreamComponent: shouts the ability name when used; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AnimeScreamComponent extends AbilityComponent {
    public AnimeScreamComponent(IAbility ability) {
        super(AbilityComponentKey.key("anime_scream"), ability);
    }

    /** Once the ability's components are in: screams when its charge starts, or its continuity when it has no charge (nothing is heard here). */
    @Override
    public void postInit(IAbility ability) {
        java.util.Optional<ChargeComponent> charge = ability.getComponent(xyz.pixelatedw.mineminenomi.init.ModAbilityComponents.CHARGE.get());
        if (charge.isPresent()) {
            charge.get().addStartEvent((entity, used) -> { });
        } else {
            ability.getComponent(xyz.pixelatedw.mineminenomi.init.ModAbilityComponents.CONTINUOUS.get())
                    .ifPresent(continuous -> continuous.addStartEvent((entity, used) -> { }));
        }
    }
}
