// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.artofweather.tempos.ThunderboltTempo: the Thunderbolt Tempo; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.artofweather.tempos;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ThunderboltTempo extends Ability {
    public ThunderboltTempo(AbilityCore<ThunderboltTempo> core) {
        super(core);
    }
}
