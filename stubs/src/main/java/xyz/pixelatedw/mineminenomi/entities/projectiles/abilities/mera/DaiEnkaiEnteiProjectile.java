// Stand-in for the base mod's DaiEnkaiEnteiProjectile: the Dai Enkai Entei fire ball; as it flies it boils away the water around it, when the server lets fire destroy water.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.mera;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import xyz.pixelatedw.mineminenomi.api.blockgen.BlockGenerators;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;

public class DaiEnkaiEnteiProjectile extends NuProjectileEntity {
    /** Only water is boiled away. */
    private static final BlockProtectionRule WATER = new BlockProtectionRule(state -> state.m_60713_(Blocks.f_49990_));

    public DaiEnkaiEnteiProjectile(EntityType<? extends DaiEnkaiEnteiProjectile> type, Level level) {
        super(type, level);
    }

    /** tick: flies, then, on the server, boils. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_213877_() && !this.m_9236_().m_5776_()) {
            this.tickEvent();
        }
    }

    /** The water within a sphere of 6 around the fire ball turns to air. */
    private void tickEvent() {
        if (ServerConfig.getDestroyWater()) {
            new SimpleBlockPlacer().setBlock(Blocks.f_50016_.m_49966_()).setRule(WATER).setSize(6)
                    .generate(this.m_9236_(), this.m_20183_(), BlockGenerators.SPHERE);
        }
    }
}
