// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.artofweather.WeatherBallAbility: the Weather Ball ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.artofweather;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class WeatherBallAbility extends Ability {
    public WeatherBallAbility(AbilityCore<WeatherBallAbility> core) {
        super(core);
    }
}
