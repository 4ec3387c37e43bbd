// Stand-in for the base mod's PoolComponent: the ability pools an ability shares its use with, and whether it holds them.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class PoolComponent extends AbilityComponent {
    private final java.util.List<xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool> pools;

    public PoolComponent(IAbility ability, xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool... pools) {
        super(AbilityComponentKey.key("pool"), ability);
        this.pools = java.util.List.of(pools);
    }

    public java.util.List<xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool> getPools() {
        return this.pools;
    }

    /** Whether this ability is the one holding its pools (the others sharing them wait). */
    private boolean poolInUse;

    public boolean isPoolInUse() {
        return this.poolInUse;
    }

    /** Once the ability's components are in: draws its pool use on the ability's slot, when it has a slot decoration (nothing is drawn here). */
    @Override
    public void postInit(IAbility ability) {
        super.postInit(ability);
    }
}
