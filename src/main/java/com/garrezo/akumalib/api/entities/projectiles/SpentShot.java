/*
 * Limits a projectile to one living target unless it passes through entities. Targets its shooter
 * may not fight are skipped without using the shot up.
 */
package com.garrezo.akumalib.api.entities.projectiles;

import com.garrezo.akumalib.util.AkumaAim;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class SpentShot extends NuProjectileEntity {

    /** Set once the shot has struck a target and burnt out. */
    protected boolean spent;

	public SpentShot(EntityType<? extends SpentShot> type, Level level) {
		super(type, level);
	}

	public SpentShot(EntityType<? extends SpentShot> type, Level level, LivingEntity entity, IAbility ability) {
		super(type, level, entity, ability);
	}

	/**
	 * Deals its damage once, then burns out instead of carrying on to the next
	 * body along the line, unless it passes through entities. Targets its
	 * shooter may not fight are skipped.
	 */
	@Override
	protected void m_5790_(EntityHitResult result) {
		// Non-living hits are ignored outright, and once the shot is spent every later call
		// returns here.
		if (this.spent || !(result.m_82443_() instanceof LivingEntity target)) {
			return;
		}

		LivingEntity shooter = this.getOwner();
		// The fight check runs only on the server, and only with both an owner and a parent
		// ability, whose core is passed to AkumaAim.mayFight.
		if (!this.m_9236_().f_46443_ && shooter != null && this.getParent().isPresent() && !AkumaAim.mayFight(shooter, target, this.getParent().get().getCore())) {
			// Skip targets the shooter may not fight without spending the shot
			return;
		}

		super.m_5790_(result);

		// Pass-through shots are never marked spent, so they keep striking each living target they
		// cross.
		if (!this.m_9236_().f_46443_ && !this.canPassThroughEntities()) {
			this.spent = true;
			this.m_146870_();
		}
	}

}
