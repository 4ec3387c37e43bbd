package com.garrezo.akumalib.api.factions;

import com.garrezo.akumalib.api.entities.MarineRecruiterEntity;
import com.garrezo.akumalib.init.AkumaEntities;
import com.garrezo.akumalib.mixins.SinglePoolElementAccessor;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.init.ModTags;

/**
 * Keeps a marine recruiter at each recruiting desk of the marine bases that players are in.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RecruiterDesks {
	/** Ticks between desk checks for each player. */
	public static final int LOOK_EVERY = 40;

	/** Radius, in blocks, around a desk spot that is searched for recruiters. */
	public static final double NEAR = 3.0;

	@SubscribeEvent
	public static void ticked(TickEvent.PlayerTickEvent event) {
		// Only every 40th tick of each player, at tick end and server side, runs the desk scan.
		if (event.phase == TickEvent.Phase.END
				&& event.player instanceof ServerPlayer player
				&& player.f_19797_ % LOOK_EVERY == 0) {
			visit(player);
		}
	}

	@SubscribeEvent
	public static void joined(EntityJoinLevelEvent event) {
		// newly created unmarked recruiters start without a desk
		if (!event.loadedFromDisk() && !event.getLevel().m_5776_()
				&& event.getEntity() instanceof MarineRecruiterEntity recruiter
				&& recruiter.isUnmarked()) {
			recruiter.setDesk(null);
		}
	}

	/**
	 * Checks the desks of the marine base {@code player} stands in.
	 *
	 * @return how many recruiters were spawned
	 */
	public static int visit(ServerPlayer player) {
		var level = player.m_284548_();
		var start = level.m_215010_().m_220491_(player.m_20183_(), ModTags.Structures.MARINE);
		// Outside any marine structure there are no desks to check.
		if (!start.m_73603_()) {
			return 0;
		}

		var recruiters = DeskRecruiters.get(level.m_7654_());
		var deployed = 0;
		var standing = false;
		var complete = true;
		for (var piece : start.m_73602_()) {
			if (!(piece instanceof PoolElementStructurePiece element
					&& element.m_209918_() instanceof SinglePoolElement single)) {
				continue;
			}

			// Templates given as a left value are compared; any other kind becomes null and
			// matches no desk.
			var template = ((SinglePoolElementAccessor) single).akumalib$template().left().orElse(null);
			for (var desk : DESKS) {
				if (!desk.template().equals(template)) {
					continue;
				}
				var spot = desk.spot(element.m_72646_(), element.m_6830_());
				if (serve(level, recruiters, start, spot, desk.facing(element.m_6830_()))) {
					deployed++;
				}
				// Set for any matching desk, even one skipped for unloaded chunks, so complete
				// also requires each of those desks to be recorded.
				standing = true;
				// A desk without an entry makes complete false, so surplus recruiters are kept as
				// candidates for it.
				complete &= recruiters.has(GlobalPos.m_122643_(level.m_46472_(), spot));
			}
		}

		// every desk of this base has a recruiter: discard the surplus unmarked ones
		if (standing && complete) {
			for (var recruiter : DeskRecruiters.unmarked(level)) {
				if (isSurplus(level, start, recruiter)) {
					recruiter.m_146870_();
				}
			}
		}

		return deployed;
	}

	/**
	 * Makes sure the desk at {@code pos} has its recruiter: adopts an old one nearby, brings the
	 * assigned one back, calls it in, or spawns a new one.
	 *
	 * @return whether a new recruiter was spawned
	 */
	private static boolean serve(ServerLevel level, DeskRecruiters recruiters, StructureStart start,
			BlockPos pos, Direction facing) {
		// Needs the desk position loaded and the 3 by 3 chunks around it ticking before anyone is
		// moved or spawned there.
		if (!level.m_143340_(pos)
				|| !ChunkPos.m_45596_(new ChunkPos(pos), 1).allMatch(chunk -> level.m_143319_(chunk.m_45588_()))) {
			return false;
		}

		var key = GlobalPos.m_122643_(level.m_46472_(), pos);
		var current = recruiters.find(level.m_7654_(), key);
		// Only a desk with no record adopts a nearby unmarked recruiter, which is then tied to the
		// desk both on the entity and in the record.
		if (!recruiters.has(key)) {
			current = oldOneOf(level, start, pos);
			if (current != null) {
				current.setDesk(key);
				recruiters.set(key, current);
			}
		}

		var feet = DismountHelper.m_38441_(AkumaEntities.MARINE_RECRUITER.get(), level, pos, false);
		// No safe standing spot at the desk means nothing is spawned or moved this pass.
		if (feet == null) {
			return false;
		}

		var yaw = facing.m_122435_();
		if (current != null) {
			bringBack(level, current, feet, yaw);
			return false;
		}
		// The recorded recruiter is not loaded here, so it is called in instead of spawning a
		// duplicate.
		if (recruiters.has(key)) {
			recruiters.callIn(level.m_7654_(), key);
			return false;
		}
		// A free recruiter already within 3 blocks blocks a new spawn, keeping two from standing
		// at one desk.
		if (!level.m_6443_(MarineRecruiterEntity.class,
				new AABB(pos).m_82400_(NEAR), recruiter -> recruiter.desk() == null).isEmpty()) {
			return false;
		}

		var recruiter = AkumaEntities.MARINE_RECRUITER.get().m_20615_(level);
		if (recruiter == null) {
			return false;
		}
		recruiter.m_7678_(feet.f_82479_, feet.f_82480_, feet.f_82481_, yaw, 0.0F);
		recruiter.m_5616_(yaw);
		recruiter.m_5618_(yaw);
		recruiter.setDesk(key);
		// Counts as spawned only if the level accepted the entity.
		return level.m_7967_(recruiter);
	}

	/**
	 * Teleports {@code recruiter} back to its desk unless it is dead, carried by a player, or
	 * already there.
	 */
	private static void bringBack(ServerLevel level,
			MarineRecruiterEntity recruiter, Vec3 feet, float yaw) {
		// Dead recruiters, and ones ridden on a player, are left where they are.
		if (!recruiter.m_6084_() || recruiter.m_20201_() instanceof Player) {
			return;
		}
		// Within 1 block of the spot in the same level counts as already there, so no teleport is
		// made.
		if (recruiter.m_9236_() == level
				&& recruiter.m_20182_().m_82509_(feet, 1.0)) {
			return;
		}
		// Dismounts, stops motion and clears fall distance before the teleport so the recruiter
		// arrives at rest.
		recruiter.m_8127_();
		recruiter.m_20256_(Vec3.f_82478_);
		recruiter.m_183634_();
		recruiter.m_264318_(level, feet.f_82479_, feet.f_82480_, feet.f_82481_, Set.of(), yaw, 0.0F);
	}

	/**
	 * The unmarked recruiter closest to {@code pos} that can take this desk, or {@code null} if
	 * there is none.
	 */
	@Nullable
	private static MarineRecruiterEntity oldOneOf(ServerLevel level, StructureStart start,
			BlockPos pos) {
		var box = new AABB(pos).m_82400_(NEAR);
		return DeskRecruiters.unmarked(level).stream()
				.filter(recruiter -> recruiter.getSpawnType() == null && box.m_82381_(recruiter.m_20191_())
						|| isSurplus(level, start, recruiter))
				.min(Comparator.comparingDouble(recruiter -> recruiter.m_20238_(Vec3.m_82539_(pos))))
				.orElse(null);
	}

	/**
	 * Whether {@code recruiter} is a plain unmarked recruiter standing in the column of
	 * {@code start} and of no other marine structure.
	 */
	private static boolean isSurplus(ServerLevel level, StructureStart start,
			MarineRecruiterEntity recruiter) {
		var pos = recruiter.m_20183_();

		return recruiter.isUnmarked()
				&& recruiter.getSpawnType() == null
				&& recruiter.m_6095_() == AkumaEntities.MARINE_RECRUITER.get()
				&& !recruiter.m_8077_()
				&& recruiter.m_19880_().isEmpty()
				&& !recruiter.m_21523_()
				&& !recruiter.m_20159_()
				&& !recruiter.m_20160_()
				&& inColumn(start, pos)
				&& level.m_215010_().m_220477_(new ChunkPos(pos), feature -> level.m_9598_()
				.m_175515_(Registries.f_256944_)
				.m_263177_(feature)
				.m_203656_(ModTags.Structures.MARINE))
				.stream()
				.noneMatch(other -> other != start && inColumn(other, pos));
	}

	private static boolean inColumn(StructureStart start, BlockPos pos) {
		// Checks x and z only, so any height inside the structure footprint counts.
		return start.m_73601_().m_71019_(
				pos.m_123341_(), pos.m_123343_(), pos.m_123341_(), pos.m_123343_());
	}

	/** A recruiting desk: the template it is in, its spot in that template and the way it faces. */
	public record Desk(ResourceLocation template, BlockPos spot, Direction facing) {
		/** The spot in the world for a piece placed at {@code piece} with {@code rotation}. */
		public BlockPos spot(BlockPos piece, Rotation rotation) {
			// The template offset is rotated around the origin, then added to the piece position;
			// an unrotated piece at (100, 64, 200) puts SMALL_BASE's desk at (123, 66, 229).
			return piece.m_121955_(
					StructureTemplate
							.m_74593_(spot, Mirror.NONE, rotation, BlockPos.f_121853_));
		}

		/** The facing once the piece is rotated by {@code rotation}. */
		public Direction facing(Rotation rotation) {
			return rotation.m_55954_(facing);
		}
	}

	public static final Desk SMALL_BASE = new Desk(
			new ResourceLocation("mineminenomi", "marine/small_base"),
			new BlockPos(23, 2, 29), Direction.WEST);

	public static final Desk LARGE_BASE = new Desk(
			new ResourceLocation("mineminenomi", "marine/large_base/ground_floors_1"),
			new BlockPos(13, 1, 19), Direction.WEST);

	public static final List<Desk> DESKS = List.of(SMALL_BASE, LARGE_BASE);

	private RecruiterDesks() {
	}
}
