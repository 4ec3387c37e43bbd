// Stand-in for the base mod's WeatherBallAbility: Weather Ball: each use leaves a weather cloud one block before its user's eyes (the ball's flight is not simulated).
// It is used only with a Clima-Tact in the main hand.
package xyz.pixelatedw.mineminenomi.abilities.artofweather;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.clouds.WeatherCloudEntity;

public class WeatherBallAbility extends Ability {
    public WeatherBallAbility(AbilityCore<WeatherBallAbility> core) {
        super(core);
        this.addCanUseCheck(AbilityUseConditions::requiresClimaTact);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        Vec3 from = entity.m_146892_().m_82549_(entity.m_20154_());
        WeatherCloudEntity cloud = new WeatherCloudEntity(WeatherCloudEntity.TYPE.get(), entity.m_9236_());
        cloud.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        entity.m_9236_().m_7967_(cloud);
    }
}
