// Stand-in for the base mod's RequiredRaceUnlockCondition: an unlock condition on the race: passes when the entity's race or sub-race is the required one.
package xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

public class RequiredRaceUnlockCondition implements NodeUnlockCondition {
    private final Race race;

    public RequiredRaceUnlockCondition(Race race) {
        this.race = race;
    }

    @Override
    public boolean test(LivingEntity entity) {
        return EntityStatsCapability.get(entity)
                .map(stats -> stats.getRace().orElse(null) == this.race || stats.getSubRace().orElse(null) == this.race)
                .orElse(false);
    }

    /** The line naming the required race. */
    @Override
    public MutableComponent getTooltip() {
        return Component.m_237119_().m_7220_(this.race.getLabel());
    }
}
