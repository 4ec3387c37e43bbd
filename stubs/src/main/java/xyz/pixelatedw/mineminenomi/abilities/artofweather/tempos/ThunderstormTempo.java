// Stand-in for the base mod's ThunderstormTempo: the Thunderstorm Tempo: a use with a weather cloud within 16 blocks of its user sends a thunderstorm from that cloud (the bolt is made and added to the level; it does not fly here).
// It is used only with a Clima-Tact in the main hand.
package xyz.pixelatedw.mineminenomi.abilities.artofweather.tempos;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.entities.clouds.WeatherCloudEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.artofweather.ThunderstormProjectile;

public class ThunderstormTempo extends Ability {
    public ThunderstormTempo(AbilityCore<ThunderstormTempo> core) {
        super(core);
        this.addCanUseCheck(AbilityUseConditions::requiresClimaTact);
        this.addUseEvent((entity, ability) -> entity.m_9236_().m_45976_(WeatherCloudEntity.class, entity.m_20191_().m_82400_(16D)).stream().findFirst()
                .ifPresent(cloud -> this.useTempo(entity, cloud)));
    }

    private void useTempo(LivingEntity caster, WeatherCloudEntity cloud) {
        ThunderstormProjectile bolt = new ThunderstormProjectile(caster, this);
        bolt.m_6034_(cloud.m_20185_(), cloud.m_20186_(), cloud.m_20189_());
        bolt.setMaxTravelDistance(20F);
        caster.m_9236_().m_7967_(bolt);
    }
}
