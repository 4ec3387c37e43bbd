// Stand-in for the base mod's UrsusShockProjectile: the Ursus Shock; where it hits a block it blasts out a crater, pushes the living entities around away and hurts those near the blast.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.nikyu;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.blockgen.BlockGenerators;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.api.helpers.TargetHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class UrsusShockProjectile extends NuProjectileEntity {
    public UrsusShockProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }

    /** onHitBlock: the blast, on the server; the shock is spent. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().m_5776_()) {
            this.onBlockImpactEvent(result.m_82425_());
            this.m_146870_();
        }
    }

    /** A sphere of air 12 wide and 8 high at the hit block; the living within 20 are pushed away, those within 13.75 hurt. */
    private void onBlockImpactEvent(BlockPos pos) {
        SimpleBlockPlacer crater = new SimpleBlockPlacer().setBlock(Blocks.f_50016_.m_49966_()).setSize(12, 8);
        crater.generate(this.m_9236_(), pos, BlockGenerators.SPHERE);
        for (LivingEntity target : TargetHelper.<LivingEntity>getEntitiesInArea(this.m_9236_(), this.getOwner(), pos, 20.0D, null, LivingEntity.class)) {
            Vec3 away = target.m_20182_().m_82546_(Vec3.m_82512_(pos));
            if (away.m_82556_() < 189.0625D) {
                target.m_6469_(ModDamageSources.getInstance().ability(this, this.getOwner(), this.getParent().map(IAbility::getCore).orElse(null)), this.getDamage());
            }
            target.m_20256_(away.m_82541_().m_82490_(2.0D));
        }
    }
}
