// Stand-in for the base mod's AbilityExplosion: an ability's explosion with its source, spot and size; blows nothing up here.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbilityExplosion {
    private Level level;
    private final Entity exploder;
    private final Optional<IAbility> ability;
    private final double explosionX;
    private final double explosionY;
    private final double explosionZ;
    private float explosionSize;
    private float explosionDamageRange;

    public AbilityExplosion(Entity entity, @Nullable IAbility ability, double x, double y, double z, float size) {
        this.exploder = entity;
        this.level = entity.m_9236_();
        this.ability = Optional.ofNullable(ability);
        this.explosionX = x;
        this.explosionY = y;
        this.explosionZ = z;
        this.explosionSize = size;
        this.explosionDamageRange = size;
    }

    public void explode() {
    }

    private float staticDamage = -1.0F;
    private boolean factionChecks = true;
    @Nullable
    private xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect<?> smokeParticles;
    @Nullable
    private xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect.Details particleDetails;

    /** A fixed damage for everything hit, in place of one that falls off with distance. */
    public void setStaticDamage(float damage) {
        this.staticDamage = damage;
    }

    /** Hits allies too. */
    public void ignoreFactionChecks() {
        this.factionChecks = false;
    }

    public void setSmokeParticles(xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect<?> particles, xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect.Details details) {
        this.smokeParticles = particles;
        this.particleDetails = details;
    }
}
