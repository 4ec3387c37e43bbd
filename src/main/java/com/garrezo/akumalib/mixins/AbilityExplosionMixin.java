/*
 * Changes three calls inside AbilityExplosion.explode. When combatChecks is on, the target search
 * uses the overload that takes the stored explosion coordinates as its centre. The mob-griefing
 * check also asks NpcGriefing.refuses. Every block placement is first offered to
 * NpcGriefing.refusesFire.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.NpcGriefing;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityExplosion;
import xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate;
import xyz.pixelatedw.mineminenomi.api.helpers.TargetHelper;

/**
 * Searches the targets of an {@link AbilityExplosion} around the explosion's
 * own position and keeps NPCs from griefing or setting fire with it.
 */
@Mixin(AbilityExplosion.class)
public abstract class AbilityExplosionMixin {

    /**
     * These are shadowed so the redirects can read the level, the source entity and the centre
     * kept on the explosion instance.
     */
    @Shadow(remap = false)
    private Level level;
    @Shadow(remap = false)
    private Entity exploder;

    @Shadow(remap = false)
    private double explosionX;
    @Shadow(remap = false)
    private double explosionY;
    @Shadow(remap = false)
    private double explosionZ;

    @Redirect(method = "explode", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/helpers/TargetHelper;getEntitiesInArea(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/world/entity/LivingEntity;DLxyz/pixelatedw/mineminenomi/api/damagesources/TargetPredicate;Ljava/lang/Class;)Ljava/util/List;", remap = false))
    private List akumalib$aroundTheExplosion(LevelAccessor world, LivingEntity entity, double range, TargetPredicate targetPredicate, Class filterClass) {
        // With the setting off, the original overload gets the same arguments, so the search
        // behaves as before.
        if (!BaseModFixes.combatChecks) {
            return TargetHelper.getEntitiesInArea(world, entity, range, targetPredicate, filterClass);
        }

        // For example, an explosion at (10.5, 64, -3) set off by an entity standing elsewhere
        // picks its targets within range of that point.
        Vec3 pos = new Vec3(this.explosionX, this.explosionY, this.explosionZ);

        return TargetHelper.getEntitiesInArea(world, entity, pos, range, targetPredicate, filterClass);
    }

    /** Griefing is also refused when the NPC rules refuse it. */
    @Redirect(method = "explode", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/NuWorld;canMobGrief(Lnet/minecraft/world/entity/Entity;)Z", remap = false))
    private boolean akumalib$noNpcGriefing(Entity entity) {
        // Griefing needs both checks to agree; when NuWorld.canMobGrief already says no, the &&
        // skips the NPC check.
        return NuWorld.canMobGrief(entity) && !NpcGriefing.refuses(entity, this.level);
    }

    /**
     * Without an ordinal, every setBlockAndUpdate call inside explode passes through here, not
     * only fire. refusesFire decides which placements to drop from the exploder, level and state.
     */
    @Redirect(method = "explode", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;setBlockAndUpdate(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)Z"))
    private boolean akumalib$noNpcFire(Level level, BlockPos pos, BlockState state) {
        // Returning false reports that no block was changed, and the level is left as it was.
        if (NpcGriefing.refusesFire(this.exploder, level, state)) {
            return false;
        }
        // Otherwise the placement goes ahead through m_46597_ with the same position and state.
        return level.m_46597_(pos, state);
    }
}
