// Stand-in for the base mod's ModAbilityPools: the ability pools abilities share their use with.
package xyz.pixelatedw.mineminenomi.init;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool;

public class ModAbilityPools {
    public static final AbilityPool GRAB_ABILITY = new AbilityPool();
}
