package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.abilities.MoveAbility;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncSizeMovesPacket;
import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.AkumaSpawnSize;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Size the abilities that move their user. Extra ability cores are read from
 * {@code tags/abilities/size_moves.json}; matching abilities scale the velocity they apply by the
 * movement {@link AkumaSize.Family}.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizeMoves {

	/**
	 * The file is read as a whole through the resource manager, so each datapack may add its own
	 * copy at this path.
	 */
	private static final ResourceLocation MOVES_FILE = new ResourceLocation("akumalib", "tags/abilities/size_moves.json");

	/**
	 * Volatile because a reload or a received packet replaces the whole set while other threads
	 * read it; the set is swapped, never changed in place.
	 */
	private static volatile Set<ResourceLocation> moves = Set.of();

	/**
	 * Depth of size-scaled velocity writes, so a write that was already sized is not scaled again.
	 */
	private static final ThreadLocal<int[]> SIZED = ThreadLocal.withInitial(() -> new int[1]);

	private SizeMoves() {
	}

	/**
	 * Whether the ability moves its user: a {@link MoveAbility}, any ability with a dash component,
	 * or a core the datapack lists.
	 */
	public static boolean moves(@Nullable IAbility ability) {
		// A null ability or core never counts as moving, so the later checks can call the core
		// safely.
		return ability != null && ability.getCore() != null
				&& (ability instanceof MoveAbility
						|| ability.hasComponent(ModAbilityComponents.DASH.get())
						|| AkumaSize.listed(moves, ability.getCore()));
	}

	/** Scale a velocity written to the current user when the current ability moves them. */
	public static Vec3 move(Entity entity, Vec3 velocity) {
		IAbility ability = SizeSounds.currentAbility();
		// Only the entity on top of the user stack is scaled; a velocity written to any other
		// entity passes through unchanged.
		return entity == SizeSounds.current() && moves(ability)
				? SizeKnockback.grow(entity.m_20184_(), velocity, SizeSounds.factor(AkumaSize.Family.MOVEMENT))
				: velocity;
	}

	/** Scale a velocity an ability applies by the movement factor. */
	public static Vec3 velocity(LivingEntity entity, @Nullable IAbility ability, Vec3 velocity) {
		// The current motion goes to the grow call beside the new velocity, so the factor applies
		// to the new velocity relative to what the entity already has.
		return SizeKnockback.grow(entity.m_20184_(), velocity, AkumaSize.factor(entity, ability, AkumaSize.Family.MOVEMENT));
	}

	/** A velocity written to an entity during an ability, unless already sized or a sized spawn. */
	public static Vec3 written(Entity entity, Vec3 requested) {
		// Outside an ability, inside a sized write, or for an entity with its own spawn size, the
		// request is returned as is, so no velocity is scaled twice.
		if (AbilityContext.user() == null || SIZED.get()[0] > 0 || AkumaSpawnSize.has(entity))
			return requested;
		// The knockback push runs first and the movement scaling runs on its result.
		return move(entity, SizeKnockback.push(entity, requested));
	}

	/** Run a velocity write that is already sized, so {@link #written} passes it through. */
	public static void sized(Runnable write) {
		// A counter rather than a flag, so nested sized writes keep the pass-through until the
		// outermost one ends.
		int[] depth = SIZED.get();
		depth[0]++;
		try {
			write.run();
		} finally {
			// Decremented in finally so a throwing write cannot leave the thread marked as sized.
			depth[0]--;
		}
	}

	/**
	 * Sorted so the list has a stable order whatever the set order is.
	 */
	public static List<ResourceLocation> listed() {
		return moves.stream().sorted().toList();
	}

	/** Replace the listed cores, as received in a {@link SyncSizeMovesPacket}. */
	public static void setListed(Set<ResourceLocation> received) {
		// Copied so later changes to the received set cannot reach the shared one.
		moves = Set.copyOf(received);
	}

	@SubscribeEvent
	public static void addReloadListeners(AddReloadListenerEvent event) {
		event.addListener(new SimplePreparableReloadListener<Set<ResourceLocation>>() {

			@Override
			protected Set<ResourceLocation> m_5944_(ResourceManager resources, ProfilerFiller profiler) {
				return AkumaSize.readAbilityIds(resources, MOVES_FILE);
			}

			@Override
			protected void m_5787_(Set<ResourceLocation> read, ResourceManager resources, ProfilerFiller profiler) {
				// The prepare step returns a fresh set and it is swapped in whole, so readers see
				// either the old list or the new one.
				moves = read;
			}
		});
	}

	@SubscribeEvent
	public static void datapackSync(OnDatapackSyncEvent event) {
		// The form sets are copied at send time, so the packet holds a snapshot.
		SyncSizeMovesPacket packet = new SyncSizeMovesPacket(moves,
				Set.copyOf(AkumaSize.formMade()), Set.copyOf(AkumaSize.formKeepsReach()));
		// A null player means a full reload, which goes to every connected player; otherwise only
		// the joining player is sent the packet.
		if (event.getPlayer() != null)
			AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(event::getPlayer), packet);
		else
			AkumaNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
	}
}
