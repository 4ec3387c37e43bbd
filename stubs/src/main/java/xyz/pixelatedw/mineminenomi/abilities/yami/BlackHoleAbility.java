// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.yami.BlackHoleAbility: the Black Hole ability, its core registered under mineminenomi:black_hole; when its charge starts, the living entities within 200 blocks on both axes are pulled towards its user and the solid blocks within a squared radius of 2400 around it, 6 layers up and down, turn into darkness, each marked (with what it was) on the user's AbsorbedBlocksAbility.
package xyz.pixelatedw.mineminenomi.abilities.yami;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

public class BlackHoleAbility extends Ability {
    public static final RegistryObject<AbilityCore<BlackHoleAbility>> INSTANCE = ModAbilities.register("black_hole", "Black Hole", AbilityCategory.DEVIL_FRUITS, BlackHoleAbility::new);

    private final ChargeComponent chargeComponent = new ChargeComponent(this).addStartEvent(this::onChargeStart);

    public BlackHoleAbility(AbilityCore<BlackHoleAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 60));
    }

    private void onChargeStart(LivingEntity entity, IAbility ability) {
        double radius = 2400.0D;
        Level level = entity.m_9236_();
        BlockPos center = entity.m_20183_();
        AbsorbedBlocksAbility absorbed = AbilityCapability.get(entity).map(data -> data.getPassiveAbility(AbsorbedBlocksAbility.INSTANCE.get())).orElse(null);
        for (LivingEntity other : level.m_6443_(LivingEntity.class, entity.m_20191_().m_82377_(64.0D, 6.0D, 64.0D), e -> e != entity)) {
            BlockPos at = other.m_20183_();
            if (Math.abs(at.m_123341_() - center.m_123341_()) <= 200 && Math.abs(at.m_123343_() - center.m_123343_()) <= 200) {
                other.m_20256_(entity.m_20182_().m_82546_(other.m_20182_()).m_82541_());
            }
        }
        for (int x = -200; x <= 200; x++) {
            for (int z = -200; z <= 200; z++) {
                if (x * x + z * z > radius) {
                    continue;
                }
                for (int y = -6; y <= 6; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    if (!level.m_8055_(pos).m_60795_() && level.m_8055_(pos).m_60734_() != Blocks.f_50752_) {
                        if (absorbed != null) {
                            absorbed.addMarkedBlock(pos, level.m_8055_(pos));
                        }
                        level.m_7731_(pos, ModBlocks.DARKNESS.get().m_49966_(), 3);
                    }
                }
            }
        }
    }
}
