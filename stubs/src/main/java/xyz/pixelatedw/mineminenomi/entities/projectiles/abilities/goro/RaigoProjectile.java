// Stand-in for the base mod's RaigoProjectile: the Raigo thundercloud; where it comes down on a block it blasts out a crater, and its shockwave strikes the living entities around.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.goro;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.blockgen.BlockGenerators;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;

public class RaigoProjectile extends NuProjectileEntity {
    public RaigoProjectile(EntityType<? extends RaigoProjectile> type, Level level) {
        super(type, level);
    }

    /** onHitBlock: the impact, on the server; the cloud is spent. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().m_5776_()) {
            this.onBlockImpactEvent(result.m_82425_());
            this.m_146870_();
        }
    }

    /** A sphere of air of radius 10 at the hit block, and the projectile's damage to the living within 20 of it but the thrower. */
    private void onBlockImpactEvent(BlockPos pos) {
        SimpleBlockPlacer crater = new SimpleBlockPlacer().setBlock(Blocks.f_50016_.m_49966_()).setSize(10);
        crater.generate(this.m_9236_(), pos, BlockGenerators.SPHERE);
        for (Entity target : WyHelper.getNearbyEntities(Vec3.m_82512_(pos), this.m_9236_(), 20.0D, null, LivingEntity.class)) {
            if (target != this.getOwner()) {
                target.m_6469_(ModDamageSources.getInstance().ability(this, this.getOwner(), this.getParent().map(IAbility::getCore).orElse(null)), this.getDamage());
            }
        }
    }
}
