package com.garrezo.akumalib.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns visual-only lightning that neither sets fires nor hurts anything.
 */
public final class VisualBolts {

	private VisualBolts() { }

	/** Returns false when the bolt could not be created. */
	public static boolean strike(ServerLevel level, Vec3 landingSite) {
		// Returns null when the bolt cannot be created, which the caller reports as false.
		LightningBolt bolt = EntityType.f_20465_.m_20615_(level);

		if (bolt == null) {
			return false;
		}

		bolt.m_6027_(landingSite.f_82479_, landingSite.f_82480_, landingSite.f_82481_);
		// Visual only: no fire and no damage
		bolt.m_20874_(true);
		level.m_7967_(bolt);

		return true;
	}

}
