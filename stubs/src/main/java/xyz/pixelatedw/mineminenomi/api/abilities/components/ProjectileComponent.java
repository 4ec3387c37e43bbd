// Stand-in for the base mod's ProjectileComponent: makes the ability's projectile, shoots it from its user's eyes along
// their look and adds it to the level; the projectile damage is scaled by its bonuses.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class ProjectileComponent extends AbilityComponent {
    @FunctionalInterface
    public interface IProjectileFactory {
        NuProjectileEntity create(LivingEntity entity);
    }

    private final IProjectileFactory factory;
    private final BonusManager damageBonusManager = new BonusManager();
    @Nullable
    private NuProjectileEntity cached;
    @Nullable
    private NuProjectileEntity shot;

    public ProjectileComponent(IAbility ability, IProjectileFactory factory) {
        super(AbilityComponentKey.key("projectile"), ability);
        this.factory = factory;
    }

    public NuProjectileEntity getNewProjectile(LivingEntity entity) {
        NuProjectileEntity projectile = this.factory.create(entity);
        projectile.setDamage(this.damageBonusManager.applyBonus(projectile.getDamage()));
        return projectile;
    }

    /** A projectile made once and kept, for reading its values (it is never added to the level). */
    public NuProjectileEntity getCachedProjectile(LivingEntity entity) {
        if (this.cached == null) {
            this.cached = this.factory.create(entity);
        }
        return this.cached;
    }

    public void shoot(LivingEntity entity, float speed, float inaccuracy) {
        NuProjectileEntity projectile = this.getNewProjectile(entity);
        Vec3 eye = entity.m_146892_();
        projectile.m_6034_(eye.f_82479_, eye.f_82480_ - 0.1D, eye.f_82481_);
        projectile.m_20256_(entity.m_20154_().m_82541_().m_82490_(speed));
        entity.m_9236_().m_7967_(projectile);
        this.shot = projectile;
    }

    @Nullable
    public NuProjectileEntity getShotProjectile() {
        return this.shot;
    }

    public BonusManager getDamageBonusManager() {
        return this.damageBonusManager;
    }
}
