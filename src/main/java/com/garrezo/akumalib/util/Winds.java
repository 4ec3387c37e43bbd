package com.garrezo.akumalib.util;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Blows away the entities tagged as blown away that lie in front of the wielder or close around them.
 */
public final class Winds {

	/** How far the gust reaches from the wielder's eyes. */
	public static final double REACH = 12.0D;
	/** Minimum cosine between the look direction and a subject beyond {@link #AROUND}. */
	public static final double WIDTH = 0.766D;
	/** Within this distance, subjects are blown away whatever their direction. */
	public static final double AROUND = 3.0D;

	public static final TagKey<EntityType<?>> BLOWN_AWAY = TagKey.m_203882_(
		Registries.f_256939_, new ResourceLocation("akumalib", "blown_away")
	);

	private Winds() { }

	/** Returns the number of entities blown away. */
	public static int blow(LivingEntity wielder) {
		if (!(wielder.m_9236_() instanceof ServerLevel level)) {
			return 0;
		}

		Vec3 eye = wielder.m_146892_();
		Vec3 look = wielder.m_20154_();
		// The box reaches REACH on every side of the eyes; the exact distance is checked per
		// subject below.
		AABB column = new AABB(eye, eye).m_82400_(REACH);
		
		List<Entity> nearby = level.m_6249_(wielder, column, 
			entity -> entity.m_6084_() && entity.m_6095_().m_204039_(BLOWN_AWAY)
		);

		int blown = 0;
		
		for (Entity subject : nearby) {
			// Measuring toward the middle of the subject's height
			Vec3 toSubject = subject.m_20182_().m_82520_(0.0D, subject.m_20206_() * 0.5D, 0.0D).m_82546_(eye);
			double distance = toSubject.m_82553_();
			
			if (distance > REACH) {
				continue;
			}

			// WIDTH 0.766 is roughly the cosine of 40 degrees, so the cone spans about 80 degrees
			// around the look direction.
			if (distance <= AROUND || toSubject.m_82541_().m_82526_(look) >= WIDTH) {
				level.m_8767_(ParticleTypes.f_123796_, subject.m_20185_(), subject.m_20186_() + 0.5D, subject.m_20189_(), 20, 1.0D, 0.5D, 1.0D, 0.15D);

				// Entities implementing Blown handle it themselves; any other tagged entity is
				// discarded.
				if (subject instanceof Blown thrown) {
					thrown.blownAway(wielder);
				} else {
					subject.m_146870_();
				}

				blown++;
			}
		}

		// The sound plays once per gust, and only when at least one entity was blown away.
		if (blown > 0) {
			level.m_5594_(null, wielder.m_20183_(), ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), SoundSource.PLAYERS, 0.6F, 0.8F);
		}

		return blown;
	}

	/** For entities that handle being blown away themselves instead of being discarded. */
	public interface Blown {

		void blownAway(LivingEntity wielder);

	}
}
