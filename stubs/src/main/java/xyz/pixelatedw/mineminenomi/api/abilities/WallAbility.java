// Stand-in for the base mod's WallAbility: the base of abilities that raise a wall: using it places a cube of its block,
// its length across, centred two blocks ahead of the user.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.blockgen.BlockGenerators;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;

public abstract class WallAbility extends Ability {
    public WallAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.addUseEvent(this::useEvent);
    }

    /** How many blocks long the wall is. */
    public abstract int getLength();

    /** The block the wall is made of. */
    public abstract BlockState getWallBlock();

    private void useEvent(LivingEntity entity, IAbility ability) {
        this.createWall(entity);
    }

    protected void createWall(LivingEntity entity) {
        BlockPos pos = BlockPos.m_274446_(entity.m_20182_().m_82549_(entity.m_20154_().m_82541_().m_82490_(2.0D)));
        new SimpleBlockPlacer().setBlock(this.getWallBlock()).setSize(this.getLength()).generate(entity.m_9236_(), pos, BlockGenerators.CUBE);
    }
}
