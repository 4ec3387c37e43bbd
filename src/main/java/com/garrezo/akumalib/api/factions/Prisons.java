package com.garrezo.akumalib.api.factions;

import com.garrezo.akumalib.api.worlds.PocketGuests;
import com.mojang.logging.LogUtils;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.slf4j.Logger;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Chooses the prison that jails pirates: the last registered {@link Provider}, or
 * {@link MarinePrison} when none is registered.
 */
public final class Prisons {
	private static final Logger LOGGER = LogUtils.getLogger();

	public interface Provider {
		PocketGuests guests(MinecraftServer server);

		CivilianReturn.Refusal jail(ServerPlayer pirate);

		/**
		 * The third argument is ignored here; only the minutes reach the guest record, and only
		 * after the plain jail succeeded and left a guest entry.
		 */
		default CivilianReturn.Refusal jail(ServerPlayer pirate, int minutes, int ignored) {
			var refusal = jail(pirate);

			var guests = guests(pirate.f_8924_);
			var guest = guests.get(pirate.m_20148_());
			if (refusal == CivilianReturn.Refusal.NONE && guest != null) {
				// "Left" counts ticks: 1200 per minute
				guest.extra.m_128405_("Left", minutes * 1200);
				// Marks the saved data changed so the new "Left" value is written out; without it
				// the sentence length could be lost on save.
				guests.m_77762_(); // dirty
			}
			return refusal;
		}

		boolean serve(ServerPlayer pirate, int amount);

		boolean end(ServerPlayer pirate, boolean onEndOfFate);

		default boolean isJailed(ServerPlayer pirate) {
			var guest = guests(pirate.f_8924_).get(pirate.m_20148_());
			return guest != null;
		}


		default int left(ServerPlayer pirate) {
			var guest = guests(pirate.f_8924_).get(pirate.m_20148_());
			// A pirate who is not held reads as 0 ticks left, the same as one whose time is up.
			return guest == null ? 0 : guest.extra.m_128451_("Left");
		}

		/** Told of each action bar message sent to a pirate it holds; by default nothing is done. */
		default void overlaid(ServerPlayer pirate, Component message) {
		}

		/** Arrests {@code player}; by default this just jails them. */
		default boolean arrest(ServerPlayer player, LivingEntity target) {
			return jail(player) == CivilianReturn.Refusal.NONE;
		}

		/** Sentence length for {@code pirate}'s bounty, as computed by {@link MarinePrison}. */
		default int minutes(ServerPlayer pirate) {
			// A pirate without the stats capability counts as bounty 0.
			return MarinePrison.minutes(EntityStatsCapability.get(pirate).map(IEntityStats::getBounty).orElse(0L));
		}
	}

	@Nullable
	private static volatile Provider registered;

	private Prisons() {
	}

	/**
	 * Registers a provider; the last one registered wins. Returns the provider that was active
	 * before this call.
	 */
	@SuppressWarnings("unused")
	public static Provider register(Provider provider) {
		// Read through get() so the first registration sees MarinePrison rather than null, which
		// keeps the log call below from failing on previous.getClass().
		var previous = get();
		registered = provider;

		if (previous == MarinePrison.PROVIDER) {
			LOGGER.info("Prison provider {} registered", provider.getClass().getName());
		} else {
			LOGGER.warn("Prison provider {} replaces {}: the last one registered wins", provider.getClass().getName(), previous.getClass().getName());
		}
		return previous;
	}

	/** Returns the current provider. It is {@link MarinePrison} if no other provider is registered. */
	public static Provider get() {
		// Copied into a local so the null check and the return use the same read of the volatile
		// field.
		var installed = registered;
		return installed != null ? installed : MarinePrison.PROVIDER;
	}

	/**
	 * The prison that is holding {@code pirate}, or {@code null} if none.
	 *
	 * <p>
	 * Asks the installed provider first, then the built-in marine prison if another provider
	 * replaced it.
	 */
	@Nullable
	public static Provider holding(ServerPlayer pirate) {
		var active = get();
		if (active.isJailed(pirate)) {
			return active;
		}
		// A pirate jailed before another provider replaced MarinePrison is still found, so serve
		// and end keep working for them.
		if (active != MarinePrison.PROVIDER && MarinePrison.PROVIDER.isJailed(pirate)) {
			return MarinePrison.PROVIDER;
		}
		return null;
	}

	@SuppressWarnings("unused")
	public static CivilianReturn.Refusal send(ServerPlayer pirate) {
		return send(pirate, 0, 0);
	}

	/**
	 * Sends {@code pirate} to prison.
	 *
	 * @param minutes the sentence; {@code <= 0} lets the provider pick its own
	 * @param extra   passed on to {@link Provider#jail(ServerPlayer, int, int)}
	 */
	public static CivilianReturn.Refusal send(ServerPlayer pirate, int minutes, int extra) {
		// The held check comes first, so an already jailed pirate gets JAILED even if the pirate
		// flag has since changed.
		if (holding(pirate) != null) {
			return CivilianReturn.Refusal.JAILED;
		}
		if (!EntityStatsCapability.get(pirate).map(IEntityStats::isPirate).orElse(false)) {
			return CivilianReturn.Refusal.NOT_PIRATE;
		}
		// Zero or negative minutes go to the single-argument jail, leaving the sentence to the
		// provider.
		return minutes > 0 ? get().jail(pirate, minutes, extra) : get().jail(pirate);
	}

	/**
	 * Passes to whichever prison is holding {@code pirate}; {@code false} if none is.
	 *
	 * @see Provider#serve(ServerPlayer, int)
	 */
	public static boolean serve(ServerPlayer pirate, int amount) {
		var prison = holding(pirate);
		return prison != null && prison.serve(pirate, amount);
	}

	/** Passes an action bar message sent to {@code pirate} to whichever prison is holding them. */
	public static void overlaid(ServerPlayer pirate, Component message) {
		var prison = holding(pirate);
		if (prison != null) {
			prison.overlaid(pirate, message);
		}
	}

	/**
	 * Releases {@code pirate}, in whichever prison is holding them; {@code false} if none is.
	 *
	 * @see Provider#end(ServerPlayer, boolean)
	 */
	public static boolean end(ServerPlayer pirate, boolean onEndOfFate) {
		var prison = holding(pirate);
		return prison != null && prison.end(pirate, onEndOfFate);
	}
}
