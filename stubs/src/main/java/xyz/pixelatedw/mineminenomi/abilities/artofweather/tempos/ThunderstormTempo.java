// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.artofweather.tempos.ThunderstormTempo: the Thunderstorm Tempo; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.artofweather.tempos;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ThunderstormTempo extends Ability {
    public ThunderstormTempo(AbilityCore<ThunderstormTempo> core) {
        super(core);
    }
}
