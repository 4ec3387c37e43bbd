package com.garrezo.akumalib.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.WallAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.goro.RaigoProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.mera.DaiEnkaiEnteiProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.nikyu.UrsusShockProjectile;

/**
 * Scales the blocks placed by abilities to the size of their user.
 */
public final class BlockShapeSize
{
	/** Largest span, in blocks, a scaled shape may reach. */
	public static final int CAP = 4 * 12;

	private static final ResourceLocation BODY_FILE = new ResourceLocation("akumalib", "tags/abilities/size_body_shapes.json");
	/**
	 * Swapped whole on each resource reload so readers see either the old set or the new one,
	 * never a half-filled set; empty until the first reload.
	 */
	private static volatile Set<ResourceLocation> bodyShapes = Set.of();

	private BlockShapeSize()
	{
	}

	/**
	 * The ability ids listed as body shapes, sorted.
	 */
	public static List<ResourceLocation> bodyShapes()
	{
		// Sorted on every call so listings come out in a stable order; the stored set has none.
		return bodyShapes.stream().sorted().toList();
	}

	/**
	 * The size factor for the blocks being placed right now; walls of a sized
	 * user grow with the user, up to the cap.
	 */
	public static float factor()
	{
		Entity spawn = AbilityContext.spawn();
		// These projectiles always keep factor 1, even when the user is sized.
		if (spawn instanceof RaigoProjectile || spawn instanceof DaiEnkaiEnteiProjectile || spawn instanceof UrsusShockProjectile)
			return 1.0F;

		float factor = AbilityContext.factor();
		LivingEntity user = AbilityContext.user();

		if (factor > 1.0F && spawn == null && AbilityContext.ability() instanceof WallAbility wall && user != null && AkumaSize.follows(user))
		{
			// The wall's length is doubled and clamped to at least 1, so a zero length cannot
			// divide by zero. Example: CAP 48, length 6 gives a max factor of 4.
			float maxFactor = (float) (CAP / (2.0 * Math.max(1, wall.getLength())));
			// Never lowers the context factor; only raises it toward the user's size, and no
			// further than the wall can grow within the cap.
			return Math.max(factor, Math.min(AkumaSize.playSize(user), maxFactor));
		}

		return factor;
	}

	/**
	 * The size factor at the given position, raised to the user's size for
	 * body shapes placed around the user.
	 */
	public static float factor(BlockPos pos)
	{
		float factor = factor();
		LivingEntity entity = AbilityContext.user();

		// Only body shapes placed by the user directly, not by a spawned entity, and only inside
		// the user's box inflated by one block.
		if (factor <= 1.0F || AbilityContext.spawn() != null || !roundBody(AbilityContext.ability()) || entity == null || !AkumaSize.follows(entity) || !onBody(entity, pos))
		{
			return factor;
		}

		return Math.max(factor, AkumaSize.playSize(entity));
	}


	/**
	 * Whether the ability is listed in the body shapes file.
	 */
	public static boolean roundBody(@Nullable IAbility ability)
	{
		return ability != null && ability.getCore() != null && AkumaSize.listed(bodyShapes, ability.getCore());
	}

	public static boolean onBody(LivingEntity entity, BlockPos pos)
	{
		return entity.m_20191_().m_82400_(1.0D).m_82390_(Vec3.m_82512_(pos));
	}

	/**
	 * All blocks to be placed to match up the original shape given the factor
	 */
	public static void layRoundBody(Collection<BlockPos> shape, float factor, Consumer<BlockPos> consumer)
	{
		int maxSpan = 0;
		for (BlockPos pos : shape)
			maxSpan = Math.max(maxSpan, Math.max(Math.max(Math.abs(pos.m_123341_()), Math.abs(pos.m_123343_())), Math.abs(pos.m_123342_())) + 1);

		// Clamps so the scaled shape spans at most CAP. Example: a span of 6 at factor 10 gives
		// 48/6 = 8. An empty shape keeps the factor, and its reach is then 0.
		float clamped = maxSpan <= 0 ? factor : Math.min(factor, (float) CAP / maxSpan);
		Set<BlockPos> made = new HashSet<>(shape);
		// Reach is the half-width of the scaled cube that is scanned. Example: span 6 at factor 2
		// gives reach 12.
		int reach = (int) Math.ceil(maxSpan * clamped);
		BlockPos.MutableBlockPos to = new BlockPos.MutableBlockPos();

		for (int y = -reach; y <= reach; y++)
		{
			// Y maps back with floor and a half-block offset, while X and Z round, so the layers
			// below the origin keep their bottom edge.
			int fromY = (int) Math.floor((y + 0.5F) / clamped);
			for (int x = -reach; x <= reach; x++)
			{
				int fromX = Math.round(x / clamped);
				for (int z = -reach; z <= reach; z++)
				{
					// Each target cell is mapped back to a source cell and kept only when the
					// source is part of the shape. This fills gaps that scaling source cells
					// forward would leave.
					if (made.contains(to.m_122178_(fromX, fromY, Math.round(z / clamped))))
					{
						consumer.accept(new BlockPos(x, y, z));
					}
				}
			}
		}
	}

	/**
	 * The value scaled by the factor and capped; values already at the cap stay as they are.
	 */
	public static int grow(int value, float factor)
	{
		// Example: 10 at factor 6 gives 60, capped to 48. A value already at 48 or above comes
		// back unchanged, even above the cap.
		return value >= CAP ? value : Math.min(Math.round(value * factor), CAP);
	}

	/**
	 * The factor to be used to match up the given shape, given its original factor
	 */
	public static float ratio(int[] spans, float factor)
	{
		int longest = 0;
		for (int span : spans)
		{
			// One span already sized in this context makes the whole shape keep factor 1, so it is
			// not scaled twice.
			if (AbilityContext.sizedAlready(span))
			{
				return 1.0F;
			}
			longest = Math.max(longest, span);
		}
		// A span already at the cap means no growth. Zero or negative spans keep the factor, so
		// there is no division by zero.
		return longest >= CAP ? 1.0F : longest <= 0 ?
			factor : Math.min(factor, (float) CAP / longest);
	}

	/**
	 * Spreads the given position around the origin by the factor
	 */
	public static BlockPos spread(BlockPos pos, @Nullable BlockPos origin)
	{
		float factor = factor();
		if (factor <= 1.0F || origin == null)
		{
			return pos;
		}
		// Scales each offset from the origin and rounds it. Example: an offset of 3 at factor 1.5
		// becomes 5, since 4.5 rounds up.
		return origin.m_7918_(Math.round((pos.m_123341_() - origin.m_123341_()) * factor), Math.round((pos.m_123342_() - origin.m_123342_()) * factor), Math.round((pos.m_123343_() - origin.m_123343_()) * factor));
	}

	/**
	 * Spreads the given position around the user by the factor
	 */
	public static BlockPos spreadFromUser(BlockPos pos)
	{
		LivingEntity entity = AbilityContext.user();
		return spread(pos, entity == null ? null : entity.m_20183_());
	}

	@Mod.EventBusSubscriber(modid = "akumalib")
	public static final class BodyShapes extends SimplePreparableReloadListener<Set<ResourceLocation>>
	{
		private BodyShapes()
		{
		}

		@SubscribeEvent
		public static void addReloadListeners(AddReloadListenerEvent event)
		{
			event.addListener(new BodyShapes());
		}

		@Override
		protected Set<ResourceLocation> m_5944_(ResourceManager manager, ProfilerFiller profiler)
		{
			// Read off the main thread during reload; the result is published only in the apply
			// step.
			return AkumaSize.readAbilityIds(manager, BODY_FILE);
		}

		@Override
		protected void m_5787_(Set<ResourceLocation> prepared, ResourceManager manager, ProfilerFiller profiler)
		{
			bodyShapes = prepared;
		}
	}
}
