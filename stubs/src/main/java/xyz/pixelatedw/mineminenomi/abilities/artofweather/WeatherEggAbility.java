// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.artofweather.WeatherEggAbility: the Weather Egg ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.artofweather;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class WeatherEggAbility extends Ability {
    public WeatherEggAbility(AbilityCore<WeatherEggAbility> core) {
        super(core);
    }
}
