// Stand-in for the base mod's HitTrackerComponent: remembers who was hit, so each target is hit once until cleared.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class HitTrackerComponent extends AbilityComponent {
    private final Set<UUID> hits = new HashSet<>();

    public HitTrackerComponent(IAbility ability) {
        super(AbilityComponentKey.key("hit_tracker"), ability);
    }

    /** True (and remembered) the first time; false for a target already hit. */
    public boolean canHit(Entity target) {
        return this.hits.add(target.m_20148_());
    }

    public void clearHits() {
        this.hits.clear();
    }
}
