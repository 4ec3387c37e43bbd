// Stand-in for the base mod's GroundSeccoAbility: the "Ground Secco" ability; while it continues, its drying pattern (corners, circle or cross, in turn at each use) grows a block a tick up to 10 blocks from its user, and the water on it dries (turns to air).
package xyz.pixelatedw.mineminenomi.abilities.suna;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class GroundSeccoAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::duringContinuityEvent);
    /** How far from the user the drying pattern reaches, in blocks. */
    private int distance;
    /** 0 corners, 1 circle, 2 cross. */
    private int pattern = -1;

    public GroundSeccoAbility(AbilityCore<GroundSeccoAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> {
            this.distance = 0;
            this.pattern = (this.pattern + 1) % 3;
            this.continuousComponent.startContinuity(entity, 10);
        });
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        this.distance++;
        BlockPos center = entity.m_20183_().m_7495_();
        List<BlockPos> positions = this.pattern == 0 ? this.setupCornersPattern(center) : this.pattern == 1 ? this.setupCirclePattern(center) : this.setupCrossPattern(center);
        Level level = entity.m_9236_();
        for (BlockPos pos : positions) {
            if (level.m_8055_(pos).m_60734_() == Blocks.f_49990_) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }

    private List<BlockPos> setupCornersPattern(BlockPos center) {
        int d = this.distance;
        return List.of(center.m_7918_(d, 0, d), center.m_7918_(-d, 0, d), center.m_7918_(d, 0, -d), center.m_7918_(-d, 0, -d));
    }

    private List<BlockPos> setupCirclePattern(BlockPos center) {
        int d = this.distance;
        List<BlockPos> out = new ArrayList<>();
        for (int i = 0; i < 8 * d; i++) {
            double angle = Math.PI * 2 * i / (8 * d);
            out.add(center.m_7918_((int) Math.round(Math.cos(angle) * d), 0, (int) Math.round(Math.sin(angle) * d)));
        }
        return out;
    }

    private List<BlockPos> setupCrossPattern(BlockPos center) {
        int d = this.distance;
        return List.of(center.m_7918_(d, 0, 0), center.m_7918_(-d, 0, 0), center.m_7918_(0, 0, d), center.m_7918_(0, 0, -d));
    }
}
