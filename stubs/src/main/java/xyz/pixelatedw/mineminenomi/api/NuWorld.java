// Stand-in for the base mod's NuWorld: world checks (mob griefing, challenge dimensions) and rule-checked block setting.
package xyz.pixelatedw.mineminenomi.api;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;

public class NuWorld {
    /** Players may always change blocks; other entities only while the mobGriefing rule is on. */
    public static boolean canMobGrief(@Nullable Entity entity) {
        if (entity == null || entity instanceof Player) {
            return true;
        }
        return entity.m_9236_().m_46469_().m_46207_(GameRules.f_46132_);
    }

    /** Challenge dimensions are the base mod's dimensions whose path starts with "challenges". */
    public static boolean isChallengeDimension(Level level) {
        var id = level.m_46472_().m_135782_();
        return "mineminenomi".equals(id.m_135827_()) && id.m_135815_().startsWith("challenges");
    }

    /** Sets the block when the entity may grief and the rule allows replacing what is there. */
    public static boolean setBlockState(@Nullable Entity entity, BlockPos pos, BlockState state, int flags, BlockProtectionRule rule) {
        if (entity == null || !canMobGrief(entity)) {
            return false;
        }
        return setBlockState(entity.m_9236_(), pos, state, flags, rule);
    }

    /** Sets the block when the rule allows replacing what is there. */
    public static boolean setBlockState(Level level, BlockPos pos, BlockState state, int flags, BlockProtectionRule rule) {
        if (!rule.check(level, pos, level.m_8055_(pos))) {
            return false;
        }
        return level.m_7731_(pos, state, flags);
    }
}
