/*
 * Grows a terrain over the columns around a wielder, tier by tier, and paints its biome behind it.
 * Each game tick, `tick` runs `spread`, which scans the disc of columns inside the radius and
 * decides which ones are due. Due columns go through `column`, which finds their ground either
 * from the heightmap or by the shell search, then through `grown` and the `grow` hook. The land
 * from `start` holds the live and saved tier maps and places temporary blocks, so `start` must
 * come before `tick` and `end` last. Every 20 runs the biome cells queued by `grown` are painted,
 * and `walked` checks refresh structure footprints, saved tiers and clipped columns as the wielder
 * moves.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.api.common.TemporaryBlocks;
import com.garrezo.akumalib.util.AkumaProtection;
import com.garrezo.akumalib.util.NaturalTrees;
import com.garrezo.akumalib.util.StructureFootprints;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;

/**
 * Spreads a logia's terrain outward from its wielder, column by column, each column growing
 * through tiers up to {@link #topTier}.
 */
public abstract class LogiaTerrainSpread {

	/**
	 * Offsets from the wielder are stored as `dx + reach` in 8 bits, so the cap keeps them in
	 * range: with reach 127 they run from 0 to 254.
	 */
	public static final int MAX_RADIUS = 127;

	/**
	 * Divides the per-tick chance of a fresh column starting. With the default speed of 2, a
	 * column that borders covered ground starts with chance 2 / 20 / 2.2, about 0.045 each tick.
	 */
	private static final double FRONT = 2.2;

	/** Protection rule used for every block the spread places or turns. */
	protected static final BlockProtectionRule RULE = new BlockProtectionRule.Builder()
			.setEverythingFlag()
			.build();

	/** Terrain the spread may cover. */
	public static final TagKey<Block> TERRAIN = TagKey.m_203882_(Registries.f_256747_,
			new ResourceLocation("akumalib", "logia_terrain"));

	/** Rich soils; inside open structures only these, `LAND_GROUND` and the page's own blocks are turned. */
	public static final TagKey<Block> SOIL = TagKey.m_203882_(Registries.f_256747_,
			new ResourceLocation("akumalib", "logia_soil"));

	/** Ground cover that counts as land and is cleared with the undergrowth above reached ground. */
	public static final TagKey<Block> LAND_GROUND = TagKey.m_203882_(Registries.f_256747_,
			new ResourceLocation("akumalib", "logia_land_ground"));

	/** Undergrowth riding on the ground: grass, flowers, carpets. Never the ground itself. */
	public static final TagKey<Block> LAND_DECOR = TagKey.m_203882_(Registries.f_256747_,
			new ResourceLocation("akumalib", "logia_land_decor"));

	/** Structures the shell may still cover; all others are spared. */
	public static final TagKey<Structure> OPEN_STRUCTURES = TagKey.m_203882_(Registries.f_256944_,
			new ResourceLocation("akumalib", "logia_land_open"));

	/** Whether columns get a shell of turned blocks instead of only growing on their top ground block. */
	protected boolean shell;

	/** Which face of a shell block is exposed. */
	public enum Face {
		/**
		 * The block above does not hide this one.
		 */
		TOP,
		/**
		 * The block above hides it, but at least one of the other five neighbours does not.
		 */
		SIDE,
		/**
		 * Fully hidden, but still within `shellDepth` blocks below the last exposed block.
		 */
		UNDER
	}

	/** How many blocks deep the shell reaches below an exposed block. */
	protected int shellDepth = 2;

	/** Buried land blocks in a row after which the shell stops going down. */
	protected int shellQuiet = 4;

	/** Passed to `NaturalTrees.find`: whether trees that may have been planted count as trees. */
	protected boolean plantedTrees;

	/** Tier from which a natural tree is handed to {@link #tree}; `0` means {@link #topTier}. */
	protected int treeTier;

	/** The highest tier a column grows to. */
	protected int topTier = 3;

	/** Ticks a column waits at each tier before it may grow to the next one. */
	protected int[] waits = {100, 200};

	/** Radius around the wielder in which fresh columns start right away. */
	protected double seed = 8;

	/** Base speed into fresh columns, growing with the columns already covered. */
	protected double speed = 2;

	/** The highest that speed gets. */
	protected double speedMost = 6;

	/** Covered columns that add the base speed once more. */
	protected int speedPer = 1000;

	/** Most columns changed per tick. */
	protected int budget = 96;

	/** Time granted to the columns per tick; the first column always goes through. */
	protected long budgetNanos = 3_000_000L;

	/** How far below the wielder's feet columns are changed. */
	protected int down = 16;

	/** How far above the wielder's feet columns are changed. */
	protected int up = 24;

	/** Tier at which a column's biome gets painted. */
	protected int biomeTier = 2;

	/** Blocks below the ground painted with the biome. */
	protected int biomeDown = 8;

	/** Blocks above the ground painted with the biome. */
	protected int biomeUp = 24;

	/** How far the wielder walks before structures and saved tiers are checked again, in blocks. */
	protected double walkEvery = 16;

	/** How many times {@link #show()} says yes per tick. */
	protected int shownMost = 6;

	// ================================================================================================
	// Contract
	// ================================================================================================

	/** The land this spread works on. */
	protected abstract LogiaTerrainLand land(LivingEntity entity, ServerLevel level, boolean temporary);

	/** The spread's radius this instant; capped to `MAX_RADIUS`. */
	public abstract double radius(LivingEntity entity);

	/** Whether this state is ground the spread may grow on, besides the land tags. */
	protected boolean isGround(LivingEntity entity, ServerLevel level, BlockPos pos, BlockState state) {
		// With the default of `false`, the heightmap path never finds ground. In the shell, any
		// solid block that is not land then stops its column.
		return false;
	}

	/**
	 * What a shell block turns into at this tier and face, or `null` to leave it as it is.
	 */
	@Nullable
	protected BlockState turns(LivingEntity entity, ServerLevel level, BlockPos pos, BlockState state, int tier, Face face) {
		// With the default of `null`, shell blocks are left unchanged, but the column still grows.
		return null;
	}

	/** Whether the state already belongs to this page. */
	protected boolean owns(BlockState state) {
		// With the default of `false`, `ownsColumn` always fails. So with the shell on, `regrow`
		// restarts every saved column in a loaded chunk.
		return false;
	}

	/** Called once per natural tree that the spread reaches at {@link #treeTier}. */
	protected void tree(LivingEntity entity, ServerLevel level, NaturalTrees.Tree tree) {}

	/** Footprints of the structures the shell leaves alone. */
	protected StructureFootprints spared(ServerLevel level, Vec3 at, double r) {
		// Filled with the radius plus `walkEvery` at each walk check, so the footprints still
		// cover the edge until the next check.
		return StructureFootprints.around(level, at, r, s -> !s.m_203656_(OPEN_STRUCTURES), true);
	}

	/** Footprints of the open structures, where only soil and ground cover is turned. */
	protected StructureFootprints open(ServerLevel level, Vec3 at, double r) {
		// Same search as `spared` with the opposite filter. `shell` lets only the TOP face and the
		// unbroken run below it turn inside these footprints.
		return StructureFootprints.around(level, at, r, s -> s.m_203656_(OPEN_STRUCTURES), false);
	}

	/** Called for every column reaching a tier, with the ground block found for it. */
	protected abstract void grow(LivingEntity entity, ServerLevel level, int x, int z, BlockPos pos, int tier);

	/** The biome painted over grown columns. */
	protected abstract Holder<Biome> biome();

	// ================================================================================================
	// Defaults
	// ================================================================================================

	/** Radius in which fresh columns start right away. */
	protected double seedRadius(LivingEntity entity, double r) {
		// Never wider than the radius itself. For example, r = 5 with seed 8 gives 5, so every
		// fresh column in the disc starts at once.
		return Math.min(r, seed);
	}

	/** Columns per second into fresh ground, given how many are already covered. */
	protected double speed(int most) {
		// `most` is the count of covered columns found by the previous scan.
		return speed(speed, speedMost, speedPer, most);
	}

	/** Speed that grows by `slow` for every `most` covered columns, up to `fast`. */
	public static double speed(double slow, double fast, int most, int occupied) {
		// With slow 2, fast 6, most 1000: 1500 occupied columns give 2 × 2.5 = 5, and 2000 or more
		// give the cap of 6.
		return Math.min(fast, slow * (1 + occupied / (double) most));
	}

	/** The tier a saved column falls back to when it is walked into again; `tier` keeps it. */
	protected int fallsBackTo(ServerLevel level, int x, int z, int tier) {
		// Keeping the tier means `regrow` lowers a column only when the shell check finds it no
		// longer owned.
		return tier;
	}

	/** Called whenever the wielder has walked far enough, with the radius to look at. */
	protected void walked(LivingEntity entity, ServerLevel level, double r) {}

	// ================================================================================================
	// State
	// ================================================================================================

	/** Biome cells waiting to be painted, by chunk: quart position to ground height. */
	private final Map<Long, Map<Long, Integer>> toPaint = new HashMap<>();

	/** The tick at which each column last changed tier. */
	private final Long2IntOpenHashMap since = new Long2IntOpenHashMap();

	/** Columns due this tick, packed as squared distance, x offset and z offset. */
	private long[] ready = new long[0];
	/**
	 * Columns at tier 1 or more inside the disc at the last scan. This count drives `speed`.
	 */
	private int forested;

	/**
	 * Null before `start` and after `end`. `place`, `turnTo`, `group` and the spread paths read it
	 * without a check, so they belong between the two.
	 */
	@Nullable
	private LogiaTerrainLand land;

	/**
	 * Fetched lazily from the land and dropped at the start of every spread and on `end`, so each
	 * tick asks the land again.
	 */
	@Nullable
	private TemporaryBlocks.Group group;

	/** Where the wielder was at the last walk check. */
	private boolean walkedYet;
	/**
	 * `walkedY` is updated at every check, but `walkedX` and `walkedZ` only when the wielder moved
	 * sideways.
	 */
	private double walkedX, walkedY, walkedZ;

	/** Columns the shell clipped at the height limits, to be checked again. */
	private final LongSet cut = new LongOpenHashSet();
	/** Clipped columns whose ground was not reached. */
	private final LongSet hidden = new LongOpenHashSet();
	/**
	 * Work queue of clipped columns copied from `cut`. It is drained from its end and refilled
	 * only when it is empty at a walk check.
	 */
	private final LongArrayList again = new LongArrayList();

	/** Whether the last shell search hit the height limits. */
	private boolean clipped;

	/** Natural trees found so far, by log. */
	private final Map<BlockPos, NaturalTrees.Tree> trees = new HashMap<>();
	/**
	 * Positions already covered by a tree search, including the logs it reported. A wood block
	 * whose search found no tree is therefore not searched again.
	 */
	private final Set<BlockPos> asked = new HashSet<>();
	/** Logs of trees that only count as trees when planted ones do; they don't stop a column. */
	private final Set<BlockPos> planted = new HashSet<>();
	/** Tree bases already handed to {@link #tree}. */
	private final Set<BlockPos> turned = new HashSet<>();
	/**
	 * Both stay `none()` until the first walk check. Every run's first spread makes that check
	 * before touching a column, so with the shell on they are filled in time.
	 */
	private StructureFootprints spared = StructureFootprints.none();
	private StructureFootprints open = StructureFootprints.none();
	/**
	 * Single-chunk cache for `at`. It is cleared at `start` and at every spread, because chunks
	 * may unload between ticks.
	 */
	@Nullable
	private LevelChunk lastChunk;

	/** Times {@link #show()} said yes this tick. */
	private int shown;

	/** Ticks since the start; `since` and `waits` count in these. */
	private int ticks;

	/**
	 * Game time of the last run. Starting at -1 lets the first call through, and a second call in
	 * the same game tick does nothing.
	 */
	private long lastTick = -1;

	/** The most columns changed in a single tick. */
	public int mostChanged;

	/** Time spent in each tick. */
	public final List<Long> tickNanos = new ArrayList<>();

	/** Whether the entity still holds this spread's land, in its level. */
	public boolean standing(LivingEntity entity) {
		// Compares by identity, so a newer land started for the same entity makes this spread
		// stop.
		return land != null && LogiaTerrainLand.of(entity.m_20148_()) == land
				&& entity.m_9236_() == land.level();
	}

	// ================================================================================================
	// Lifecycle
	// ================================================================================================

	public void start(LivingEntity entity, ServerLevel level, boolean temporary) {
		// Resets only the state of a run. The tier maps live in the land and are read from it
		// afterwards.
		this.land = LogiaTerrainLand.open(land(entity, level, temporary));
		this.ticks = 0;
		this.lastTick = -1;
		this.forested = 0;
		this.mostChanged = 0;
		this.tickNanos.clear();
		this.toPaint.clear();
		this.since.clear();
		this.walkedYet = false;
		this.cut.clear();
		this.hidden.clear();
		this.again.clear();
		this.trees.clear();
		this.asked.clear();
		this.planted.clear();
		this.turned.clear();
		this.lastChunk = null;
	}

	/** Spreads once per game tick; returns whether it ran. */
	public boolean tick(LivingEntity entity) {
		// Runs only on the server, while the land is held, and once per game time.
		if (entity.m_9236_() instanceof ServerLevel level && standing(entity)
				&& level.m_46467_() != lastTick) {
			lastTick = level.m_46467_();
			// Only `spread` is timed. Painting is not included in `tickNanos`.
			long startNanos = System.nanoTime();
			spread(entity, level);
			this.tickNanos.add(System.nanoTime() - startNanos);
			this.ticks++;
			// `ticks` counts runs, not game time, so painting happens every 20 runs even if some
			// ticks were skipped.
			if (this.ticks % 20 == 0) {
				this.paint(level);
			}
			return true;
		}
		return false;
	}

	/**
	 * Ends the land only if the entity still holds it, but always drops this spread's references.
	 * Cells still queued for a temporary land are discarded.
	 */
	public void end(LivingEntity entity) {
		// only the land this entity still holds is ended
		if (this.land != null && LogiaTerrainLand.of(entity.m_20148_()) == this.land) {
			// a permanent land keeps its biome, so the pending cells are painted first
			if (!this.land.isTemporary() && entity.m_9236_() instanceof ServerLevel level) {
				// Painted here because `paint` needs the land, which is released just after.
				this.paint(level);
			}
			LogiaTerrainLand.end(entity.m_20148_(), !entity.m_6084_());
		}
		// After this, `standing` is false, so `tick` no longer runs until `start`.
		this.land = null;
		this.group = null;
		this.toPaint.clear();
		this.since.clear();
	}

	@Nullable
	public LogiaTerrainLand land() {
		return this.land;
	}

	public int ticks() {
		return this.ticks;
	}

	public boolean isTemporary() {
		// False when no land is running.
		return this.land != null && this.land.isTemporary();
	}

	/** Places a block, temporarily or for good depending on the land. */
	protected void place(LivingEntity entity, BlockPos pos, BlockState state) {
		// A temporary land's group records the change. A permanent one sets the block with flags
		// 3, so neighbours are updated too.
		if (this.land.isTemporary()) {
			this.group(entity).place(entity, pos, state, RULE);
		} else {
			NuWorld.setBlockState(entity, pos, state, 3, RULE);
		}
	}

	/** Changes an existing block, temporarily or for good depending on the land. */
	protected boolean turnTo(LivingEntity entity, BlockPos pos, BlockState state) {
		// `cover` reports whether the temporary change was made. `shell` and `clear` rely on this
		// result before clearing above.
		if (this.land.isTemporary()) {
			return this.group(entity).cover(entity, pos, state, RULE);
		}
		// flags 2 | 16: sent to clients without shape updates to the neighbours
		if (!NuWorld.setBlockState(entity, pos, state, 18, RULE)) {
			return false;
		}
		// a permanent change frees the position from any temporary block
		TemporaryBlocks.release(entity.m_9236_(), pos);
		return true;
	}

	protected TemporaryBlocks.Group group(LivingEntity entity) {
		// One lookup per tick at most. `spread` resets the cache each tick.
		if (this.group == null) {
			this.group = this.land.group(entity);
		}
		return this.group;
	}

	/** Whether one more effect may be shown this tick. */
	protected boolean show() {
		// `spread` resets `shown`, so with the default of 6 only the first six calls in a tick get
		// yes.
		if (this.shown < this.shownMost) {
			this.shown++;
			return true;
		}
		return false;
	}

	// ================================================================================================
	// The edge
	// ================================================================================================

	private void spread(LivingEntity entity, ServerLevel level) {
		// The live tiers. `regrow` also lowers these when saved columns fall back.
		LogiaTerrainTiers tiers = this.land.tiers();
		// capped so the offsets fit the 8 bits they are packed into
		double r = Math.min(this.radius(entity), (double) MAX_RADIUS);
		int reach = Mth.m_14107_(r);
		// Inside this radius, fresh columns are due without any dice roll.
		double figure = this.seedRadius(entity, r);
		// Columns per second turned into a chance per tick and per fresh column.
		double speed = this.speed(this.forested) / 20 / FRONT;
		int cx = entity.m_146903_(), cz = entity.m_146907_();

		// Grid side for the square around the disc. The array only grows and is reused between
		// ticks.
		int side = 2 * reach + 1;
		if (this.ready.length < side * side) {
			this.ready = new long[side * side];
		}
		RandomSource random = entity.m_217043_();
		// `n` counts due columns; `fortune` counts covered columns inside the disc, due or not.
		int n = 0, fortune = 0;
		for (int dx = -reach; dx <= reach; dx++) {
			for (int dz = -reach; dz <= reach; dz++) {
				int distance2 = dx * dx + dz * dz;
				// Compared against the fractional radius: r = 3.5 admits distance2 up to 12.25, so
				// (3,2) with 13 is out.
				if (distance2 > r * r) {
					continue;
				}
				int x = cx + dx, z = cz + dz;
				// Topped-out columns still count toward `fortune` before they are skipped.
				int tier = tiers.get(x, z);
				if (tier >= 1) {
					fortune++;
				}
				if (tier >= this.topTier) {
					continue;
				}
				// `since.get` returns 0 for a column not recorded in this run, so its wait is
				// counted from the first tick. `tiers.most` and `tiers.least` look at the column's
				// neighbourhood in the tier map.
				boolean due = tier == 0
						// fresh columns: at once near the wielder, otherwise by chance next to covered ones
						? distance2 <= figure * figure
								|| tiers.most(x, z) >= 1 && random.m_188500_() < speed
						// covered columns grow once they waited and their neighbours caught up
						: this.ticks - this.since.get(ChunkPos.m_45589_(x, z)) >= this.waits[tier - 1]
								&& tiers.least(x, z) >= tier;
				if (due) {
					// Squared distance above bit 16, x offset in bits 8–15, z offset in bits 0–7.
					// With reach 10, dx = -3 and dz = 4: 25 << 16 | 7 << 8 | 14 = 1640206. Sorting
					// the longs orders by distance first.
					this.ready[n++] = (long) distance2 << 16 | (long) (dx + reach) << 8 | dz + reach;
				}
			}
		}
		// Feeds `speed` on the next tick.
		this.forested = fortune;
		// the budget goes to the nearest columns first
		if (n > this.budget) {
			// Under the budget every due column runs, so scan order is good enough.
			Arrays.sort(this.ready, 0, n);
		}
		// Per-tick caches and counters start fresh.
		this.group = null;
		this.shown = 0;
		this.lastChunk = null;
		// Only the shell cares about height. With down 16 and up 24, the threshold is max(1, 16 /
		// 4) = 4 blocks of vertical movement since the last check.
		boolean descended = this.shell && Math.abs(entity.m_20186_() - this.walkedY) > Math.max(1.0, Math.min(this.down, this.up) / 4.0);
		// A check runs on the first spread, after a height change, or after moving more than
		// `walkEvery` blocks sideways (16, compared squared against 256).
		if (!this.walkedYet || descended
				|| Math.pow(entity.m_20185_() - this.walkedX, 2) + Math.pow(entity.m_20189_() - this.walkedZ, 2) > this.walkEvery * this.walkEvery) {
			// a height change alone only re-checks the clipped columns
			boolean moved = !this.walkedYet || !descended
					|| Math.pow(entity.m_20185_() - this.walkedX, 2) + Math.pow(entity.m_20189_() - this.walkedZ, 2) > this.walkEvery * this.walkEvery;
			this.walkedYet = true;
			this.walkedY = entity.m_20186_();
			if (moved) {
				// Hooks and footprints get the radius plus `walkEvery`, so they cover what the
				// disc can reach before the next sideways check.
				this.walked(entity, level, r + this.walkEvery);
				this.walkedX = entity.m_20185_();
				this.walkedZ = entity.m_20189_();
				if (this.shell) {
					this.spared = this.spared(level, entity.m_20182_(), r + this.walkEvery);
					this.open = this.open(level, entity.m_20182_(), r + this.walkEvery);
				}
				// A square, not a disc, of saved columns around the wielder's block.
				this.regrow(level, cx, cz, reach + (int) this.walkEvery);
			}
			// A queue still in progress is not refilled, so clipped columns are not queued twice.
			if (this.again.isEmpty()) {
				this.again.addAll(this.cut);
			}
		}
		// The count and time budgets are shared by the clipped-column queue and the due columns,
		// with the queue served first.
		long started = System.nanoTime();
		int changed = 0;
		// the first column always goes through, whatever the time
		while (!this.again.isEmpty() && changed < this.budget
				&& (changed == 0 || System.nanoTime() - started < this.budgetNanos)) {
			// Taken from the end, so the most recently queued columns go first.
			long column = this.again.removeLong(this.again.size() - 1);
			int x = ChunkPos.m_45592_(column);
			int z = ChunkPos.m_45602_(column);
			// Entries no longer clipped, outside the disc, or in unloaded chunks are dropped
			// without using budget. They stay in `cut` for a later refill.
			if (this.cut.contains(column) && Math.pow(x - cx, 2) + Math.pow(z - cz, 2) <= r * r
					&& level.m_7232_(x >> 4, z >> 4)) {
				this.again(entity, level, x, z);
				changed++;
			}
		}
		// `changed` counts every due column tried, even one that `column` skips for an unloaded
		// chunk.
		for (int i = 0; i < n && changed < this.budget
				&& (changed == 0 || System.nanoTime() - started < this.budgetNanos); i++, changed++) {
			long packed = this.ready[i];
			// Unpacks the offsets written above and moves them back around the wielder.
			this.column(entity, level, cx + (int) (packed >> 8 & 0xFFL) - reach, cz + (int) (packed & 0xFFL) - reach);
		}

		this.mostChanged = Math.max(this.mostChanged, changed);
	}

	/** Lowers the saved columns around the wielder to the tier they fall back to. */
	private void regrow(ServerLevel level, int cx, int cz, int reach) {
		// A land without saved tiers has nothing to fall back to.
		LogiaTerrainTiers tiers = this.land.saved();
		if (tiers == null) {
			return;
		}
		for (int x = cx - reach; x <= cx + reach; x++) {
			for (int z = cz - reach; z <= cz + reach; z++) {
				int tier = tiers.get(x, z);
				if (tier == 0) {
					continue;
				}
				int falls = this.fallsBackTo(level, x, z, tier);
				// a shell column no longer topped by the page's blocks starts over
				if (this.shell && falls > 0 && level.m_7232_(x >> 4, z >> 4) && !this.ownsColumn(level, x, z)) {
					falls = 0;
				}
				// Tiers only go down here. The saved and live maps are lowered together, and the
				// wait restarts from this tick.
				if (falls < tier) {
					tiers.set(x, z, falls);
					this.land.tiers().set(x, z, falls);
					this.since.put(ChunkPos.m_45589_(x, z), this.ticks);
				}
			}
		}
	}

	private void column(LivingEntity entity, ServerLevel level, int x, int z) {
		// An unloaded column keeps its tier and is tried again on a later tick.
		if (!level.m_7232_(x >> 4, z >> 4)) {
			return;
		}
		// The tier goes up and the wait restarts even when no ground is found. Such a column
		// climbs without growing, and the saved map is not written for it.
		int tier = this.land.tiers().get(x, z) + 1;
		this.land.tiers().set(x, z, tier);
		this.since.put(ChunkPos.m_45589_(x, z), this.ticks);
		// Read before `shell` and `remember` overwrite it.
		boolean had = this.shell && this.hidden.contains(ChunkPos.m_45589_(x, z));
		BlockPos top = this.shell ? this.shell(entity, level, x, z, tier) : this.ground(entity, level, x, z);

		if (this.shell) {
			// Must follow `shell`, which sets `clipped` for this column.
			this.remember(x, z, top == null);
		}
		if (top == null) {
			return;
		}
		// Ground found now for the first time replays the tiers skipped while it was hidden.
		for (int t = had ? 1 : tier; t <= tier; t++) {
			this.grown(entity, level, x, z, top, t);
		}
	}

	/**
	 * Runs the shell again over a clipped column; if its ground was hidden before and is reached
	 * now, the column grows through all its tiers.
	 */
	private void again(LivingEntity entity, ServerLevel level, int x, int z) {
		int tier = this.land.tiers().get(x, z);
		// A column reset to tier 0, for example by `regrow`, no longer needs checking.
		if (tier == 0) {
			this.cut.remove(ChunkPos.m_45589_(x, z));
			return;
		}
		// Read before `shell` and `remember` overwrite it.
		boolean had = this.hidden.contains(ChunkPos.m_45589_(x, z));
		BlockPos top = this.shell(entity, level, x, z, tier);
		this.remember(x, z, top == null);
		// If the ground had been reached before, its tiers already grew, so only the shell is
		// redone. Ground found now for the first time replays tiers 1 to `tier`, which `column`
		// skipped while it was hidden.
		if (top == null || !had) {
			return;
		}
		for (int t = 1; t <= tier; t++) {
			this.grown(entity, level, x, z, top, t);
		}
	}

	/** Records whether the last shell search clipped this column, and whether its ground was hidden. */
	private void remember(int x, int z, boolean hidden) {
		// `hidden` only ever holds columns that are also in `cut`.
		long key = ChunkPos.m_45589_(x, z);
		if (this.clipped) {
			this.cut.add(key);
		} else {
			this.cut.remove(key);
		}
		if (this.clipped && hidden) {
			this.hidden.add(key);
		} else {
			this.hidden.remove(key);
		}
	}

	private void grown(LivingEntity entity, ServerLevel level, int x, int z, BlockPos top, int tier) {
		// Saved before the hook, so a column counts as grown even if `grow` does nothing.
		if (this.land.saved() != null) {
			this.land.saved().set(x, z, tier);
		}

		// one column per 4x4 biome cell queues the cell for painting
		if (tier == this.biomeTier && Math.floorMod(x, 4) == 2 && Math.floorMod(z, 4) == 2) {
			// Keys are the chunk and the column's quart x and z; the value is the ground height.
			// For x = -6: floorMod gives 2, quart -2, chunk -1.
			this.toPaint.computeIfAbsent(ChunkPos.m_45589_(x >> 4, z >> 4), chunk -> new HashMap<>())
					.put(ChunkPos.m_45589_(QuartPos.m_175400_(x), QuartPos.m_175400_(z)), top.m_123342_());
		}

		this.grow(entity, level, x, z, top, tier);
	}

	@Nullable
	private BlockPos ground(LivingEntity entity, ServerLevel level, int x, int z) {
		// The heightmap gives the height above the highest motion-blocking block that is not
		// leaves; minus one is that block.
		int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
		// Limited to `down` blocks below and `up` blocks above the wielder's feet.
		if (y < entity.m_146904_() - this.down || y > entity.m_146904_() + this.up) {
			return null;
		}
		BlockPos pos = new BlockPos(x, y, z);
		BlockState state = level.m_8055_(pos);
		if (!this.isGround(entity, level, pos, state)) {
			return null;
		}
		if (this.land.isTemporary()
				? !AkumaProtection.canAlterBlocksAt(entity, pos)
				: !AkumaProtection.canBreakBlocksAt(entity, pos)) {
			return null;
		}
		return pos;
	}

	// ================================================================================================
	// The hull
	// ================================================================================================

	/**
	 * The block at a position through a cached chunk; unloaded chunks read as bedrock.
	 */
	private BlockState at(ServerLevel level, int x, int y, int z) {
		// Reuses the last chunk when the chunk coordinates match. `getChunkNow` never loads a
		// chunk, and a missing one reads as a full bedrock block, so searches stop at unloaded
		// edges.
		if (this.lastChunk == null || this.lastChunk.m_7697_().f_45578_ != x >> 4 || this.lastChunk.m_7697_().f_45579_ != z >> 4) {
			LevelChunk chunk = level.m_7726_().m_7131_(x >> 4, z >> 4);
			if (chunk == null) {
				return Blocks.f_50752_.m_49966_();
			}
			this.lastChunk = chunk;
		}

		return this.lastChunk.m_8055_(new BlockPos(x, y, z));
	}

	/** Whether this block hides its neighbours' faces: a full block or the page's own solid ones. */
	private boolean hides(ServerLevel level, int x, int y, int z) {
		BlockState state = this.at(level, x, y, z);
		// The page's own blocks hide neighbours only when `solid`; its undergrowth and leaves
		// never do.
		return state.m_60804_(level, BlockPos.f_121853_) || this.owns(state) && solid(state);
	}

	private static boolean solid(BlockState state) {
		// Leaves are excluded, so the shell and `ownsColumn` look through canopies.
		return state.m_280555_() && !(state.m_60734_() instanceof LeavesBlock);
	}

	/** Whether the state is land the shell may turn: terrain, ground cover, or the page's own blocks but undergrowth. */
	private boolean isLand(BlockState state) {
		// The page's undergrowth is excluded, so it is never treated as ground or turned as shell.
		return state.m_204336_(TERRAIN) || state.m_204336_(LAND_GROUND) || this.owns(state) && !state.m_204336_(LAND_DECOR);
	}

	/**
	 * The natural tree a log belongs to, cached by log; positions already searched are not
	 * searched again.
	 */
	@Nullable
	private NaturalTrees.Tree treeOf(ServerLevel level, BlockPos pos) {
		NaturalTrees.Tree tree = this.trees.get(pos);
		// A cached `null` for a position already searched is returned without a new search.
		if (tree != null || this.asked.contains(pos)) {
			return tree;
		}
		List<BlockPos> logged = new ArrayList<>();
		// `logged` collects the positions the search went through, so none of them is searched
		// again.
		tree = NaturalTrees.find(level, pos, this::isLand, this.plantedTrees, logged);
		this.asked.addAll(logged);
		this.asked.add(pos.m_7949_());
		// logs of a tree that only counts when planted ones do are remembered so they don't stop a column
		if (tree == null && !this.plantedTrees) {
			// Run again as if planted trees counted, only to learn which logs to let through.
			NaturalTrees.Tree asIf = NaturalTrees.find(level, pos, this::isLand, true, null);
			if (asIf != null) {
				this.planted.addAll(asIf.logs());
			}
		}
		if (tree != null) {
			// Every log maps to the tree, so meeting any other log of it hits the cache.
			for (BlockPos log : tree.logs()) {
				this.trees.put(log, tree);
			}
		}
		return tree;
	}

	/**
	 * Whether the first solid or fluid block below the top of the column, within 48 blocks, is
	 * the page's own. Mangrove roots, wood and undergrowth are passed.
	 */
	private boolean ownsColumn(ServerLevel level, int x, int z) {
		int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
		// At most 48 blocks down and not below the build floor. Finding nothing counts as not
		// owned.
		for (int i = 0; i < 48 && y >= level.m_141937_(); i++, y--) {
			BlockState state = this.at(level, x, y, z);
			if (state.m_60713_(Blocks.f_220830_)) {
				continue;
			}
			if (solid(state) && !NaturalTrees.isWood(state) && !state.m_204336_(LAND_DECOR)
					|| !state.m_60819_().m_76178_()) {
				return this.owns(state);
			}
		}
		return false;
	}

	/**
	 * Searches the column from its top down to its ground and turns the shell of land below it.
	 * Returns the ground, or `null` when the column may not grow.
	 */
	@Nullable
	private BlockPos shell(LivingEntity entity, ServerLevel level, int x, int z, int tier) {
		this.clipped = false;
		int min = level.m_141937_();
		// `max` holds the lower limit: `down` blocks below the feet, never under the build floor.
		int max = Math.max(entity.m_146904_() - this.down, min);
		// Upper limit: `up` blocks above the feet, never above the build limit.
		int topY = Math.min(entity.m_146904_() + this.up, level.m_151558_() - 1);
		// The search starts at the surface even when that is above `topY`. Blocks outside the
		// window are looked at but never changed.
		int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
		// Per-column tests, so the per-block `covers` checks are skipped when no footprint crosses
		// the column.
		boolean spared = this.spared.crosses(x, z);
		boolean open = this.open.crosses(x, z);
		// lowest foreign undergrowth seen above the ground
		int grass = Integer.MAX_VALUE;
		// whether the ground found is foreign ground rather than land
		boolean ground = false;
		for (int y = surface; y >= min; y--) {
			BlockState state = this.at(level, x, y, z);
			if (NaturalTrees.isWood(state)) {
				BlockPos pos = new BlockPos(x, y, z);
				NaturalTrees.Tree tree = this.treeOf(level, pos);
				if (tree == null) {
					// wood that is no natural tree stops the column
					if (!this.planted.contains(pos)) {
						return null;
					}
				} else if (tier >= (this.treeTier == 0 ? this.topTier : this.treeTier) && this.turned.add(tree.base())
						&& !this.spared.covers(tree.base()) && !this.open.covers(tree.base()) && this.mayChange(entity, tree.base())) {
					this.tree(entity, level, tree);
					// the tree may have changed the column: search it again from the top
					y = surface + 1;
					grass = Integer.MAX_VALUE;
				}
			} else if (state.m_204336_(LAND_DECOR)) {
				if (!this.owns(state)) {
					grass = y;
				}
			} else if ((solid(state) || !state.m_60819_().m_76178_()) && !state.m_60713_(Blocks.f_220830_)) {
				if (this.isLand(state)) {
					// land resting on undergrowth is not the ground
					if (this.at(level, x, y - 1, z).m_204336_(LAND_DECOR)) {
						continue;
					}
				} else {
					// A block that is neither land nor ground ends the column without changes.
					if (!this.isGround(entity, level, new BlockPos(x, y, z), state)) {
						return null;
					}
					// Foreign ground is not turned itself; the shell starts one block below it.
					ground = true;
				}
				BlockPos pos = new BlockPos(x, y, z);
				// Ground outside the window marks the column as clipped, so it is checked again
				// when the wielder moves up or down.
				if (y > topY || y < max) {
					this.clipped = true;
				}
				boolean upheld = y <= topY && y >= max && !this.spared.covers(pos) && this.mayChange(entity, pos);
				// Ground inside or above the window that may not be changed stops the column
				// before anything is turned.
				if (y <= topY && y >= max && !upheld || y > topY && !this.mayChange(entity, pos)) {
					return null;
				}
				if (upheld && grass != Integer.MAX_VALUE) {
					// foreign undergrowth and ground cover above the reached ground goes
					for (int g = surface; g >= grass; g--) {
						BlockState old = this.at(level, x, g, z);
						BlockPos p = new BlockPos(x, g, z);
						if ((old.m_204336_(LAND_DECOR) || old.m_204336_(LAND_GROUND)) && !this.owns(old)
								&& !(spared && this.spared.covers(p))) {
							this.turnTo(entity, p, Blocks.f_50016_.m_49966_());
						}
					}
				}
				int quiet = 0, depth = 0;
				boolean topped = false;
				// Has no end test of its own; it ends by reaching `max` or by one of the breaks
				// below. Ground above `topY` still gets its shell turned from `topY` down, but the
				// column returns `null`.
				for (int h = Math.min(ground ? y - 1 : y, topY); ; h--) {
					if (h < max) {
						this.clipped = true;
						break;
					}
					BlockState hull = this.at(level, x, h, z);
					// Air, fluids and leaves break the run. Counters reset and the descent goes on
					// below the gap.
					if (!solid(hull)) {
						quiet = 0;
						depth = 0;
						continue;
					}
					// Solid ground that is not land ends the shell.
					if (!this.isLand(hull)) {
						break;
					}
					boolean exposed = !this.hides(level, x, h + 1, z);
					Face face;
					// With `shellDepth` 2, an exposed block is TOP or SIDE, the next hidden block
					// is UNDER, and each further hidden block counts toward `shellQuiet`; the
					// fourth in a row stops the shell.
					if (exposed || !this.hides(level, x, h - 1, z)
							|| !this.hides(level, x + 1, h, z) || !this.hides(level, x - 1, h, z)
							|| !this.hides(level, x, h, z + 1) || !this.hides(level, x, h, z - 1)) {
						face = exposed ? Face.TOP : Face.SIDE;
						depth = this.shellDepth - 1;
						quiet = 0;
					} else {
						if (depth <= 0) {
							// buried below the shell: stop after enough of these in a row
							quiet++;
							if (quiet >= this.shellQuiet) {
								break;
							}
							continue;
						}
						face = Face.UNDER;
						depth--;
					}
					BlockPos spot = new BlockPos(x, h, z);
					// `soil` covers the blocks that may turn inside an open structure.
					boolean inOpen = open && this.open.covers(spot);
					boolean soil = hull.m_204336_(SOIL) || hull.m_204336_(LAND_GROUND) || this.owns(hull);
					if (spared && this.spared.covers(spot)
							|| inOpen && (!soil || face == Face.SIDE || face == Face.UNDER && !topped)) {
						topped = false;
					} else {
						// `topped` carries whether the run from a TOP face down is unbroken, which
						// UNDER faces inside open footprints depend on.
						topped = face == Face.TOP || face == Face.UNDER && topped;
						BlockState paved = this.turns(entity, level, spot, hull, tier, face);
						// Clears above only after a TOP block actually turned, so failed or
						// refused changes leave the plants above alone.
						if (paved != null && paved != hull && this.turnTo(entity, spot, paved) && face == Face.TOP) {
							this.clear(entity, level, spot.m_7494_());
						}
					}
				}
				// A clipped column whose ground lies in the window still grows; a column reached
				// only outside the window does not.
				return upheld ? pos : null;
			}
		}
		// The build floor was reached without finding ground.
		return null;
	}

	/** Whether the land may change that position: alter for temporary lands, break for permanent ones. */
	private boolean mayChange(LivingEntity entity, BlockPos pos) {
		// Same choice as `ground`: altering for temporary lands, breaking for permanent ones.
		return this.land.isTemporary()
				? AkumaProtection.canAlterBlocksAt(entity, pos)
				: AkumaProtection.canBreakBlocksAt(entity, pos);
	}

	/**
	 * Clears up to two blocks from this position up that can no longer stand on the turned
	 * block, and foreign undergrowth.
	 */
	private void clear(LivingEntity entity, ServerLevel level, BlockPos pos) {
		for (int i = 0; i < 2; i++) {
			// Reads the level directly, not through the `at` cache.
			BlockState state = level.m_8055_(pos);
			boolean decor = state.m_204336_(LAND_DECOR) && !this.owns(state);
			// Stops at air, and at anything that is not foreign undergrowth and is solid, holds
			// fluid, or can still survive there.
			if (state.m_60795_() || !decor
					&& (solid(state) || !state.m_60819_().m_76178_() || state.m_60710_(level, pos))) {
				break;
			}
			if (!decor && !this.land.isTemporary()) {
				// A permanent land destroys the block, with drops unless it can be replaced.
				// Temporary lands and foreign undergrowth go through `turnTo`, so the temporary
				// group can record the change.
				level.m_46953_(pos, !state.m_247087_(), entity);
			} else {
				this.turnTo(entity, pos, Blocks.f_50016_.m_49966_());
			}
			// Two steps reach the upper half of a two-block plant.
			pos = pos.m_7494_();
		}
	}

	/** Paints the queued biome cells and resends the changed chunks' biomes. */
	private void paint(ServerLevel level) {
		if (this.toPaint.isEmpty()) {
			return;
		}
		List<ChunkAccess> chunks = new ArrayList<>();
		for (Map.Entry<Long, Map<Long, Integer>> entry : this.toPaint.entrySet()) {
			ChunkPos pos = new ChunkPos(entry.getKey());
			LevelChunk chunk = level.m_7726_().m_7131_(pos.f_45578_, pos.f_45579_);
			// Cells of unloaded chunks are lost, because the whole queue is cleared below.
			if (chunk == null) {
				continue;
			}
			Set<Long> set = new HashSet<>();
			entry.getValue().forEach((qpos, y) -> {
				ChunkPos chunkPos = new ChunkPos(qpos);
				// Quart heights from `biomeDown` below the ground to `biomeUp` above it, within
				// the build limits. With ground 64 and the defaults, quarts 14 to 22: nine cells
				// per column of cells.
				int minY = Math.max(QuartPos.m_175400_(y - this.biomeDown), QuartPos.m_175400_(level.m_141937_()));
				int maxY = Math.min(QuartPos.m_175400_(y + this.biomeUp), QuartPos.m_175400_(level.m_151558_() - 1));
				for (int qy = minY; qy <= maxY; qy++) {
					set.add(BlockPos.m_121882_(chunkPos.f_45578_, qy, chunkPos.f_45579_));
				}
			});
			// Only chunks the land reports as changed are resent.
			if (this.land.paint(chunk, set, this.biome())) {
				chunks.add(chunk);
			}
		}
		// Emptied before resending, so each cell is painted once per queueing.
		this.toPaint.clear();
		if (!chunks.isEmpty()) {
			// Clients see the new biome only after this resend.
			level.m_7726_().f_8325_.m_274524_(chunks);
		}
	}
}
