// Stand-in for the base mod's BlackWorldAbility: the Black World ability; its use spreads a sphere of darkness blocks, 10 blocks across each way, around its user.
package xyz.pixelatedw.mineminenomi.abilities.yami;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.blockgen.BlockGenerators;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

public class BlackWorldAbility extends Ability {
    public BlackWorldAbility(AbilityCore<BlackWorldAbility> core) {
        super(core);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        SimpleBlockPlacer placer = new SimpleBlockPlacer().setBlock(ModBlocks.DARKNESS.get().m_49966_()).setSize(5).setHollow();
        placer.generate(entity.m_9236_(), entity.m_20183_(), BlockGenerators.SPHERE);
    }
}
