package com.garrezo.akumalib.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Lets players in registered zoan forms carry riders, and guards the riders and their mount from
 * each other.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class ZoanMounts {

	/** How long a rider is spared from fall damage after leaving the mount. */
	public static final int SPARED = 200;

	private static final String RIDER_TAG = "akumalib.zoan_rider";

	private record Mount(Predicate<Player> carries, Supplier<? extends AbilityCore<?>> core) { }

	/**
	 * Copy-on-write lets registration happen while event handlers iterate the list without
	 * locking.
	 */
	private static final List<Mount> MOUNTS = new CopyOnWriteArrayList<>();

	private ZoanMounts() { }

	/** Registers a form that carries riders while the predicate holds for the player. */
	public static void register(Predicate<Player> carries, Supplier<? extends AbilityCore<?>> core) {
		MOUNTS.add(new Mount(carries, core));
	}

	/** The first registered mount that the given entity currently is, if any. */
	@Nullable
	private static Mount of(@Nullable Entity entity) {
		// Only players can be mounts; any other entity, or null, gives no mount.
		if (!(entity instanceof Player player)) {
			return null;
		}

		// Registration order decides which mount wins when several predicates hold for the same
		// player.
		for (Mount mount : MOUNTS) {
			if (mount.carries().test(player)) {
				return mount;
			}
		}

		return null;
	}

	public static boolean carries(@Nullable Entity entity) {
		return of(entity) != null;
	}

	/**
	 * Whether the mount refuses the subject as a rider: subjects that already carry passengers, and
	 * players the mount may fight with its ability.
	 */
	public static boolean refused(Player aimer, Entity subject) {
		Mount mount = of(aimer);

		if (mount == null) {
			return false;
		}

		// Entities already carrying passengers are refused so riders never stack on a mounted
		// rider.
		return subject.m_20160_() || (subject instanceof Player player && AkumaAim.mayFight(aimer, player, mount.core().get()));
	}

	/** Whether the aimer may strike the subject: never their own passenger. */
	public static boolean mayStrike(LivingEntity aimer, LivingEntity subject, AbilityCore<?> core) {
		// A passenger of the aimer is never a valid target, whatever the fight rules say.
		return !subject.m_20365_(aimer) && AkumaAim.mayFight(aimer, subject, core);
	}

	/** Cancels attacks by a rider on its own mount or on another rider of the same mount. */
	@SubscribeEvent
	public static void onRiderStrikesMount(LivingAttackEvent event) {
		Entity from = event.getSource().m_7639_();
		LivingEntity rider = event.getEntity();

		// Only attackers riding a player that currently carries as a zoan are considered;
		// self-inflicted damage is ignored.
		if (from == null || from == rider || !(from.m_20202_() instanceof Player carrier) || !carries(carrier)) {
			return;
		}

		// The target is either the mount itself or someone riding it
		if (rider == carrier || rider.m_20202_() == carrier) {
			event.setCanceled(true);
		}
	}

	/** Riders of a zoan mount take no damage from being inside a wall. */
	@SubscribeEvent
	public static void onRiderInWall(LivingAttackEvent event) {
		if (event.getSource().m_276093_(DamageTypes.f_268612_)
			&& event.getEntity().m_20202_() instanceof Player carrier && carries(carrier)) {
			event.setCanceled(true);
		}
	}

	/** Refuses unwanted riders of a zoan mount and tags the accepted ones. */
	@SubscribeEvent
	public static void onRiderMounts(EntityMountEvent event) {
		// Runs on the server only, and only for mounting; dismounting is handled by onRiderLeaves.
		if (!event.isMounting() || event.getLevel().m_5776_()) {
			return;
		}

		if (!(event.getEntityBeingMounted() instanceof Player carrier) || !carries(carrier)) {
			return;
		}

		if (refused(carrier, event.getEntityMounting())) {
			event.setCanceled(true);
		} else {
			// Lets the dismount handler recognise this rider
			event.getEntityMounting().m_20049_(RIDER_TAG);
		}
	}

	/**
	 * Spares a tagged rider from fall damage when they leave the mount, moves a player rider onto
	 * the ground below the mount when needed, and resyncs the mount's passengers.
	 */
	@SubscribeEvent
	public static void onRiderLeaves(EntityMountEvent event) {
		if (!event.isDismounting() || event.getLevel().m_5776_()) {
			return;
		}

		// Only riders accepted by onRiderMounts carry the tag; other dismounts are left alone.
		if (!(event.getEntityMounting() instanceof LivingEntity rider) || !rider.m_20137_(RIDER_TAG)) {
			return;
		}

		SparedFalls.spare(rider, SPARED);

		Entity host = event.getEntityBeingMounted();

		// Only a player rider with a still-airborne mount is moved; a grounded mount leaves the
		// rider where it is.
		if (rider instanceof ServerPlayer player && player.m_9232_() && !host.m_20096_()) {
			// The search depth is the mount's height above the world's minimum build height.
			Vec3 resume = AkumaAim.groundUnder(player, host.m_20182_(), host.m_20186_() - player.m_9236_().m_141937_());

			// When no ground is found, the rider stays where the dismount put them.
			if (resume != null) {
				player.m_6027_(resume.f_82479_, resume.f_82480_, resume.f_82481_);
			}
		}

		// Resend the mount's passenger list a tick later
		if (host instanceof ServerPlayer vehicle) {
			// Sent a tick later so the list reflects the dismount after it has fully applied.
			AkumaTickQueue.runIn(1, () -> vehicle.f_8906_.m_9829_((Packet<?>) new ClientboundSetPassengersPacket(vehicle)));
		}
	}
}
