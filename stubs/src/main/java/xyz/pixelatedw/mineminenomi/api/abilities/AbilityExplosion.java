// Stand-in for the base mod's AbilityExplosion: an ability's explosion with its source, spot and size; it hurts the living
// entities around its exploder and, when asked and griefing is allowed, sets fire at its centre; it breaks no blocks.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.List;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate;
import xyz.pixelatedw.mineminenomi.api.helpers.TargetHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;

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

    /** Hurts the living entities in range (a fixed damage, or one falling off with distance) and sets its fire. */
    public void explode() {
        if (this.exploder instanceof LivingEntity user) {
            TargetPredicate predicate = this.factionChecks ? new TargetPredicate().testEnemyFaction() : TargetPredicate.EVERYTHING;
            List<LivingEntity> targets = TargetHelper.getEntitiesInArea(this.level, user, this.explosionDamageRange, predicate, LivingEntity.class);
            DamageSource source = ModDamageSources.getInstance().ability(user, user, this.ability.map(IAbility::getCore).orElse(null));
            for (Entity target : targets) {
                if (this.staticDamage >= 0) {
                    target.m_6469_(source, this.staticDamage);
                } else {
                    double closeness = 1.0D - Math.sqrt(target.m_20238_(new Vec3(this.explosionX, this.explosionY, this.explosionZ))) / this.explosionDamageRange;
                    target.m_6469_(source, (float) Math.max(0, closeness * this.explosionDamageRange * 2.0D));
                }
            }
        }
        if (this.fireAfterExplosion && NuWorld.canMobGrief(this.exploder)) {
            BlockPos center = BlockPos.m_274561_(this.explosionX, this.explosionY, this.explosionZ);
            if (this.level.m_8055_(center).m_60795_()) {
                this.level.m_46597_(center, Blocks.f_50083_.m_49966_());
            }
        }
    }

    private boolean fireAfterExplosion;

    /** Sets fire at the centre after the blast. */
    public void setFireAfterExplosion(boolean fire) {
        this.fireAfterExplosion = fire;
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
