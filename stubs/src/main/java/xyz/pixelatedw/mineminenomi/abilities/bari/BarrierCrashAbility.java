// Stand-in for the base mod's BarrierCrashAbility: Barrier Crash: each use adds its barrier projectile to the level, 1.5 blocks over its user's feet, moving along their look.
package xyz.pixelatedw.mineminenomi.abilities.bari;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.bari.BarrierCrashProjectile;

public class BarrierCrashAbility extends Ability {
    private final ProjectileComponent projectileComponent = new ProjectileComponent(this, this::createProjectile);

    public BarrierCrashAbility(AbilityCore<BarrierCrashAbility> core) {
        super(core);
        this.addComponents(this.projectileComponent);
        this.addUseEvent((entity, ability) -> entity.m_9236_().m_7967_(this.projectileComponent.getNewProjectile(entity)));
    }

    private BarrierCrashProjectile createProjectile(LivingEntity entity) {
        BarrierCrashProjectile projectile = new BarrierCrashProjectile(entity, this);
        projectile.m_6034_(entity.m_20185_(), entity.m_20186_() + 1.5D, entity.m_20189_());
        projectile.m_20256_(entity.m_20154_());
        return projectile;
    }
}
