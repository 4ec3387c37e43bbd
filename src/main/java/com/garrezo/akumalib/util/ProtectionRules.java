package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;
import xyz.pixelatedw.mineminenomi.init.ModTags;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Block protection and devil fruit rules applied on top of Mine Mine no Mi's: what explosions and
 * abilities may destroy, what a shulker box may carry, and which fruit a mob may be given.
 */
public final class ProtectionRules {

	/** Orders positions by x, then y, then z. */
	private static final Comparator<BlockPos> SWEEP_ORDER = Comparator.<BlockPos>comparingInt(Vec3i::m_123341_)
			.thenComparingInt(Vec3i::m_123342_)
			.thenComparingInt(Vec3i::m_123343_);

	/** Tag on a falling block entity that was refused and is not to be spawned. */
	public static final String NOT_SPAWNED = "akumalib_not_spawned";

	/** The draw weight of a Logia fruit; every other fruit weighs 1. */
	public static final double LOGIA_DRAW_WEIGHT = 0.25D;

	private ProtectionRules() {}

	/**
	 * Removes from an explosion's block list what protected areas keep. Blocks in an area other than
	 * the explosion's own are spared when the area forbids destruction, or else queued for
	 * restoration when it restores blocks. Blocks already awaiting restoration are taken quietly
	 * instead of being blown up.
	 */
	public static void applyPerBlock(ServerLevel level, Explosion explosion, List<BlockPos> positions) {
		ProtectedAreasData data = ProtectedAreasData.get(level);
		if (data == null || positions.isEmpty() || data.getAllRestrictions().isEmpty()) return;

		Vec3 at = explosion.getPosition();
		// The area the explosion starts in; blocks inside that same area follow only the
		// restoration rule below.
		ProtectedArea source = data.getProtectedArea((int) Math.floor(at.f_82479_), (int) Math.floor(at.f_82480_), (int) Math.floor(at.f_82481_)).orElse(null);

		positions.removeIf(pos -> {
			ProtectedArea area = data.getProtectedArea(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).orElse(null);
			if (area == null) return false;
			if (area != source) {
				if (!area.canDestroyBlocks()) return true;
				// Air is not queued, as there is nothing to restore.
				if (area.canRestoreBlocks() && !level.m_8055_(pos).m_60795_()) area.queueForRestoration(level, pos);
			}
			// A block already awaiting restoration is removed without drops and kept out of the
			// explosion, so it cannot yield items a second time.
			if (!area.canDestroyBlocks() || !area.canRestoreBlocks() || !area.getRestorationMap().containsKey(pos)) return false;
			takeQuietly(level, pos);
			return true;
		});
	}

	/** Empties the block entity first, so nothing drops, then removes the block. */
	private static void takeQuietly(ServerLevel level, BlockPos pos) {
		// Clearing first stops the block entity's contents from dropping when the block is
		// replaced with air.
		Clearable.m_18908_(level.m_7702_(pos));
		level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
	}

	/** The block entities within a cube of the given radius around the entity. */
	public static List<BlockPos> blockEntitiesNear(Entity victim, int radius) {
		Level level = victim.m_9236_();
		BlockPos centre = victim.m_20183_();
		List<BlockPos> found = new ArrayList<>();
		// Shifts run after the additions, so this walks every chunk column the cube touches,
		// negative coordinates included.
		for (int chunkX = centre.m_123341_() - radius >> 4; chunkX <= centre.m_123341_() + radius >> 4; chunkX++)
			for (int chunkZ = centre.m_123343_() - radius >> 4; chunkZ <= centre.m_123343_() + radius >> 4; chunkZ++)
				for (BlockPos pos : level.m_6325_(chunkX, chunkZ).m_5928_())
					if (Math.abs(pos.m_123341_() - centre.m_123341_()) <= radius
							&& Math.abs(pos.m_123342_() - centre.m_123342_()) <= radius
							&& Math.abs(pos.m_123343_() - centre.m_123343_()) <= radius
							&& level.m_8055_(pos).m_60734_() != Blocks.f_50016_
							&& level.m_7702_(pos) != null)
						found.add(pos.m_7949_());
		// A fixed order by position rather than by distance from the entity.
		found.sort(SWEEP_ORDER);
		return found;
	}

	/** The chests among them. */
	public static List<BlockPos> chestsNear(Entity victim, int radius) {
		List<BlockPos> chests = blockEntitiesNear(victim, radius);
		// ChestBlock and its subclasses only; ender chests are not among them.
		chests.removeIf(pos -> !(victim.m_9236_().m_8055_(pos).m_60734_() instanceof ChestBlock));
		return chests;
	}

	/**
	 * Whether an ability may destroy the block: not outside the build height, not on the client, not
	 * a protection-restricted block, not where NPC griefing is refused, only with ability griefing
	 * enabled or in a challenge dimension, and only where no protected area forbids it.
	 */
	public static boolean mayDestroy(Level level, BlockPos pos) {
		// Outside the build height or on the client nothing may be destroyed.
		if (!(level instanceof ServerLevel serverLevel) || level.m_151570_(pos)) return false;
		if (level.m_8055_(pos).m_204336_(ModTags.Blocks.BLOCK_PROT_RESTRICTED)) return false;
		if (NpcGriefing.refusesAt(level, pos)) return false;
		if (!ServerConfig.isAbilityGriefingEnabled() && !NuWorld.isChallengeDimension(level)) return false;
		ProtectedAreasData data = ProtectedAreasData.get(serverLevel);
		// Without area data the block is treated as protected.
		if (data == null) return false;
		Optional<ProtectedArea> area = data.getProtectedArea(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
		return area.isEmpty() || area.get().canDestroyBlocks();
	}

	/**
	 * Makes the block fall, unless it may not be destroyed: then a stand-in entity tagged
	 * {@link #NOT_SPAWNED} is returned and the block stays where it is.
	 */
	public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
		if (BaseModFixes.protectionRules && !mayDestroy(level, pos)) {
			// A fresh entity is returned so callers that expect one do not break; the tag tells
			// them not to add it to the level.
			FallingBlockEntity entity = EntityType.f_20450_.m_20615_(level);
			entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
			entity.m_20049_(NOT_SPAWNED);
			return entity;
		}
		return FallingBlockEntity.m_201971_(level, pos, state);
	}

	/** Sets the block, unless it may not be destroyed or the state is fire NPC griefing refuses. */
	public static boolean setBlock(Level level, BlockPos pos, BlockState state, int flags) {
		// Fire refused by NPC griefing is blocked even when protection rules are off.
		if ((BaseModFixes.protectionRules && !mayDestroy(level, pos)) || NpcGriefing.refusesFire(null, level, state)) return false;
		return level.m_7731_(pos, state, flags);
	}

	/**
	 * The crafting table's menu at the player's position with no table placed there. Its own check
	 * would find no table and close it, so it stays valid.
	 */
	public static MenuProvider tablelessCrafting(Player player) {
		return new SimpleMenuProvider((id, inventory, owner) -> new CraftingMenu(id, inventory, ContainerLevelAccess.m_39289_(player.m_9236_(), player.m_20183_())) {
			@Override
			public boolean m_6875_(Player user) {
				return true;
			}
		}, Component.m_237115_("container.crafting"));
	}

	/** Whether a devil fruit is kept out of item frames, which holds under the extended one-fruit rule. */
	public static boolean keptOutOfFrames(ItemStack fruit) {
		if (!BaseModFixes.protectionRules || !(fruit.m_41720_() instanceof AkumaNoMiItem)) return false;
		return ServerConfig.hasOneFruitPerWorldExtendedLogic();
	}

	/**
	 * Removes the devil fruits stored in a shulker box item.
	 *
	 * @return how many fruits it took, zero for anything that was no shulker box
	 */
	public static int removeFruitsFromShulker(ItemStack shulker) {
		if (!(shulker.m_41720_() instanceof BlockItem block) || !(block.m_40614_() instanceof ShulkerBoxBlock)) return 0;
		// A shulker box with no saved contents has nothing to remove.
		CompoundTag blockEntityTag = shulker.m_41737_("BlockEntityTag");
		if (blockEntityTag == null) return 0;
		ListTag items = blockEntityTag.m_128437_("Items", 10);
		int removed = 0;
		// Downwards, so that striking one out does not shift the entries still to be checked.
		for (int i = items.size() - 1; i >= 0; i--) {
			// Unparseable ids come back null and are left in the box.
			ResourceLocation id = ResourceLocation.m_135820_(items.m_128728_(i).m_128461_("id"));
			if (id != null && ForgeRegistries.ITEMS.getValue(id) instanceof AkumaNoMiItem) {
				items.remove(i);
				removed++;
			}
		}
		return removed;
	}

	/** Draws a free devil fruit for the mob, of any tier. */
	public static Optional<ImmutablePair<AkumaNoMiItem, List<AbilityWrapperGoal<Mob, ? extends IAbility>>>> freeFruitDraw(Mob entity) {
		// The largest int accepts every tier.
		return freeFruitDraw(entity, Integer.MAX_VALUE);
	}

	/** Draws a free devil fruit for the mob, up to the given tier. */
	public static Optional<ImmutablePair<AkumaNoMiItem, List<AbilityWrapperGoal<Mob, ? extends IAbility>>>> freeFruitDraw(Mob entity, int maxTier) {
		return freeFruitDraw(entity, maxTier, fruit -> true);
	}

	/**
	 * Draws a devil fruit for the mob among those up to the given tier that pass the predicate, have
	 * abilities a mob can use and, under the simple one-fruit rule, are still available.
	 */
	public static Optional<ImmutablePair<AkumaNoMiItem, List<AbilityWrapperGoal<Mob, ? extends IAbility>>>> freeFruitDraw(Mob entity, int maxTier, Predicate<AkumaNoMiItem> acceptable) {
		OneFruitWorldData kept = ServerConfig.hasOneFruitPerWorldSimpleLogic() ? OneFruitWorldData.get() : null;
		List<AkumaNoMiItem> fruits = ForgeRegistries.ITEMS.getValues().stream()
				.filter(AkumaNoMiItem.class::isInstance)
				.map(AkumaNoMiItem.class::cast)
				.filter(fruit -> fruit.getTier() <= maxTier)
				.filter(acceptable)
				.filter(fruit -> fruit.getAbilities().stream().anyMatch(AbilityCore::hasGoalWrapper))
				.filter(fruit -> kept == null || kept.isFruitAvailable(fruit))
				.toList();

		// A weighted draw, Logias being less likely than the rest.
		double roll = entity.m_217043_().m_188500_() * fruits.stream().mapToDouble(ProtectionRules::drawWeight).sum();
		for (AkumaNoMiItem fruit : fruits) {
			roll -= drawWeight(fruit);
			if (roll < 0) return MobsHelper.getDevilFruitAbilities(fruit, entity);
		}
		// Reached only when no fruit qualifies, as the roll is always below the total.
		return Optional.empty();
	}

	private static double drawWeight(AkumaNoMiItem fruit) {
		return fruit.getType() == FruitType.LOGIA ? LOGIA_DRAW_WEIGHT : 1;
	}
}
