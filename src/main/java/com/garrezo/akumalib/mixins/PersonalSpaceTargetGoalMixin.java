/*
 * Redirects the visible-entity search inside canContinueToUse. With BaseModFixes.npcBookkeeping
 * on, each goal instance keeps its last result list and game time and returns the same list until
 * it is old. With the flag off, every call searches.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.helpers.GoalHelper;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.PersonalSpaceTargetGoal;

// Keeps the list of nearby visible entities for KEPT_FOR ticks instead of
// searching again on every check.
@Mixin(PersonalSpaceTargetGoal.class)
public abstract class PersonalSpaceTargetGoalMixin
{
	/**
	 * This is measured in game ticks.
	 */
	@Unique private static final long KEPT_FOR = 20L;

	@Unique private List<LivingEntity> akumalib$seen;
	@Unique private long akumalib$seenAt;

	@Redirect(method = "canContinueToUse", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/helpers/GoalHelper;getNearbyVisibleEntities(Lnet/minecraft/world/entity/LivingEntity;DLjava/util/function/Predicate;)Ljava/util/List;", remap = false))
	private List<LivingEntity> akumalib$lookOnceASecond(LivingEntity entity, double seenRange, Predicate<Entity> IsHostile)
	{
		if (!BaseModFixes.npcBookkeeping)
		{
			return GoalHelper.getNearbyVisibleEntities(entity, seenRange, IsHostile);
		}

		long gameTime = entity.m_9236_().m_46467_();
		// The list is refreshed on first use, once KEPT_FOR ticks have passed, or when game time
		// went backwards. Example: a search at 100 is reused at 119 and redone at 120. While the
		// list is reused, new range or predicate arguments are ignored.
		if (this.akumalib$seen == null || gameTime - this.akumalib$seenAt >= KEPT_FOR || gameTime < this.akumalib$seenAt)
		{
			this.akumalib$seen = GoalHelper.getNearbyVisibleEntities(entity, seenRange, IsHostile);
			this.akumalib$seenAt = gameTime;
		}

		return this.akumalib$seen;
	}
}
