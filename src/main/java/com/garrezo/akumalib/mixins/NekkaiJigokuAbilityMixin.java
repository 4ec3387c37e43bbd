/*
 * This replaces the nearby-block scan inside NekkaiJigokuAbility's continuity step. With worldWork
 * off, the original entity-based scan still runs, wrapped in BlockScan.manSize. With it on, the
 * scan runs only on the server and only on every fifth tick of continuousComponent's continue
 * time. It returns only blocks that pass WATER, and it is skipped when BlockScan.mayHold returns
 * false for the box around the entity.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.BlockScan;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.abilities.netsu.NekkaiJigokuAbility;
import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

@Mixin(value = NekkaiJigokuAbility.class, remap = false)
public abstract class NekkaiJigokuAbilityMixin {
	@Unique
	private static final Predicate<BlockState> WATER = state -> state.m_60734_() == Blocks.f_49990_;

	@Shadow
	@Final
	private ContinuousComponent continuousComponent;

	@Redirect(method = "duringContinuityEvent", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/WyHelper;getNearbyBlocks(Lnet/minecraft/world/entity/Entity;I)Ljava/util/List;"))
	private List<BlockPos> akumalib$onlyTheWaterThatBubbles(Entity entity, int aoe) {
		if (!BaseModFixes.worldWork) {
			return BlockScan.manSize(() -> WyHelper.getNearbyBlocks(entity, aoe));
		}

		// Only scan on the server, and only every fifth tick of the continuity
		if (entity.m_9236_().f_46443_ || continuousComponent.getContinueTime() % 5 != 0)
			return List.of();

		final BlockPos center = entity.m_20183_();
		// The same aoe is used on all three axes, both for this check and for the scan.
		if (!BlockScan.mayHold(entity.m_9236_(), center, aoe, aoe, aoe, WATER))
			return List.of();

		// Only water blocks around the entity are returned
		return BlockScan.manSize(() -> WyHelper.getNearbyBlocks(center, entity.m_9236_(), aoe, aoe, aoe, WATER));
	}

}
