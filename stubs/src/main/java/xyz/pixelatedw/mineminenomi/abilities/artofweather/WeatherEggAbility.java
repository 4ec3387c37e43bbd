// Stand-in for the base mod's WeatherEggAbility: Weather Egg: each use leaves a weather cloud one look vector before its user's eyes (the egg's flight is not simulated).
// It is used only with a Clima-Tact in the main hand.
package xyz.pixelatedw.mineminenomi.abilities.artofweather;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.clouds.WeatherCloudEntity;

public class WeatherEggAbility extends Ability {
    public WeatherEggAbility(AbilityCore<WeatherEggAbility> core) {
        super(core);
        this.addCanUseCheck(AbilityUseConditions::requiresClimaTact);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        Vec3 offset = entity.m_20154_();
        Vec3 at = entity.m_146892_().m_82549_(offset);
        WeatherCloudEntity cloud = new WeatherCloudEntity(WeatherCloudEntity.TYPE.get(), entity.m_9236_());
        cloud.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        entity.m_9236_().m_7967_(cloud);
    }
}
