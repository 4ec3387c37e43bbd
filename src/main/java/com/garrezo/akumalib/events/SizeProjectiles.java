package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.api.entities.projectiles.BoomerangProjectile;
import com.garrezo.akumalib.mixins.NuLightningEntityAccessor;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.NuLightningEntity;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

/**
 * Grow the projectiles a sized user throws:
 *
 * <ul>
 * <li>damage: the owner's damage factor and awakening factor;</li>
 * <li>hitbox: the entity and block collision boxes;</li>
 * <li>flight life: how long it lasts, with its speed adjusted for drag;</li>
 * <li>beams: travel distance and travel speed.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizeProjectiles {

	/** Marked so a projectile is sized only once. */
	private static final String SIZED = "akumalib_sized";

	/** The stored spawn factor. */
	private static final String SCALE = "akumalib_scale";

	/** A projectile's life grows once. */
	private static final String LIFE_GROWN = "akumalib_life_grown";

	/** A beam's length grows once on the server. */
	private static final String LENGTH_GROWN = "akumalib_length_grown";

	/** The flight drag the life growth compensates for. */
	private static final double DRAG = 0.99D;

	/** Projectile types whose flight life is not grown. */
	public static final TagKey<EntityType<?>> LIFE_EXEMPT =
			TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("akumalib", "size_life_exempt"));

	private SizeProjectiles() {
	}

	public static boolean isMarked(NuProjectileEntity projectile) {
		return projectile.getPersistentData().m_128471_(SIZED);
	}

	/** Mark a projectile that was sized, so the spawn hook passes over it. */
	public static void mark(NuProjectileEntity projectile) {
		if (projectile != null)
			projectile.getPersistentData().m_128379_(SIZED, true);
	}

	/** The server-side net: any projectile that joins a level is sized, once. */
	@SubscribeEvent
	public static void onJoin(EntityJoinLevelEvent event) {
		// Server only, since the damage and the marks live in the server's persistent data.
		if (event.getLevel().m_5776_() || !(event.getEntity() instanceof NuProjectileEntity projectile))
			return;
		size(projectile);
	}

	/** Grow an arriving projectile's damage once. */
	public static void size(NuProjectileEntity projectile) {
		// The exempt check runs before the mark check but is only used after it.
		boolean exempt = projectile.m_6095_().m_204039_(AkumaSpawnSize.EXEMPT);
		if (projectile.getPersistentData().m_128471_(SIZED))
			return;
		LivingEntity owner = projectile.getOwner();
		// the ability is resolved once and handed to both factors
		IAbility ability = projectile.getParent().orElse(null);
		float awakening = Awakenings.damageFactor(owner, ability);
		// An exempt projectile with no awakening boost is left unmarked, since there is nothing to
		// apply.
		if (exempt && awakening == 1F)
			return;
		// Marked before the factors are applied and even with no owner, so a second call does
		// nothing.
		mark(projectile);
		if (owner != null) {
			// An exempt type still takes the awakening factor, but not the size factor.
			float factor = exempt ? 1F : AkumaSize.factor(owner, ability, AkumaSize.Family.DAMAGE);
			factor *= awakening;
			if (factor != 1F)
				projectile.setDamage(projectile.getDamage() * factor);
		}
	}

	/** The spawn factor of the entity. */
	public static float scale(Entity entity) {
		return AkumaSpawnSize.get(entity);
	}

	/** Record the spawn factor in the entity's persistent data. */
	public static void setScale(Entity entity, float scale) {
		entity.getPersistentData().m_128350_(SCALE, scale);
	}

	/**
	 * Stretch how long the projectile lives by its spawn factor. Because of flight drag, the speed
	 * is rescaled so the grown flight covers the grown distance. Boomerangs grow their outbound ticks
	 * instead of their life.
	 */
	public static void growLife(NuProjectileEntity projectile) {
		float factor = AkumaSpawnSize.get(projectile);
		// A factor of one or less never shrinks the life.
		if (factor <= 1F || projectile.getPersistentData().m_128471_(LIFE_GROWN))
			return;
		// marked even when the life does not grow
		projectile.getPersistentData().m_128379_(LIFE_GROWN, true);
		int base = projectile.getMaxLife();
		// A near-zero speed is skipped, since rescaling it would divide by a flight that covers
		// almost nothing.
		if (base <= 0 || (Object) projectile instanceof NuLightningEntity || projectile.m_20184_().m_82556_() < 0.0001D
				|| projectile.m_6095_().m_204039_(LIFE_EXEMPT))
			return;
		boolean boomerang = projectile instanceof BoomerangProjectile;
		int ticks = boomerang ? ((BoomerangProjectile) projectile).getOutboundTicks() : base;
		int grown = Math.round(ticks * factor);
		// Boomerangs take one tick off the drag exponent on both sides of the ratio.
		double period = boomerang ? 1D : 0D;
		projectile.m_20256_(projectile.m_20184_().m_82490_(factor
				* (1D - Math.pow(DRAG, ticks - period)) / (1D - Math.pow(DRAG, grown - period))));
		if (projectile instanceof BoomerangProjectile)
			((BoomerangProjectile) projectile).setOutboundTicks(grown);
		else {
			int elapsed = projectile.getLife();
			projectile.setMaxLife(grown);
			// The life grows by the added ticks, keeping the ticks already elapsed.
			projectile.setLife(elapsed + grown - base);
		}
	}

	/**
	 * Stretch a beam's reach by its spawn factor: the maximum travel distance and the travel speed.
	 * On the server it grows only once.
	 */
	public static void growBeam(NuLightningEntity beam) {
		float factor = AkumaSpawnSize.get(beam);
		if (factor <= 1F)
			return;
		// On the client there is no mark, so each call there grows the beam again.
		if (!beam.m_9236_().m_5776_()) {
			if (beam.getPersistentData().m_128471_(LENGTH_GROWN))
				return;
			beam.getPersistentData().m_128379_(LENGTH_GROWN, true);
		}
		NuLightningEntityAccessor beamAccess = (NuLightningEntityAccessor) beam;
		beamAccess.akumalib$setMaxTravelDistance(beamAccess.akumalib$maxTravelDistance() * factor);
		// the speed grows too, so the beam can cover its new length
		beamAccess.akumalib$setTravelSpeed(beamAccess.akumalib$travelSpeed() * factor);
	}

	/** Grow a projectile's entity and block collisions by the given factor. */
	public static void grow(NuProjectileEntity projectile, float factor) {
		AABB hitbox = projectile.getEntityCollisionBox();
		AABB blocks = projectile.getBlockCollisionBox();
		projectile.setEntityCollisionSize(
				hitbox.m_82362_() * factor, hitbox.m_82376_() * factor, hitbox.m_82385_() * factor);
		projectile.setBlockCollisionSize(
				blocks.m_82362_() * factor, blocks.m_82376_() * factor, blocks.m_82385_() * factor);
	}
}
