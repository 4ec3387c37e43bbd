/*
 * Packs three weather ball slots into a 6-bit index, so saved data and network packets both decode
 * to one of 64 prebuilt arrays. The static block fills that table, index and number do the
 * packing, and copy hands out a private array when slots must change.
 */
package com.garrezo.akumalib.util;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.WeatherBallKind;

/**
 * Persistent and network-synced data component holding three weather ball slots. The codec and
 * stream codec are index-shared, so decoded values are always one of the canonical instances in
 * {@code SHARED}. Empty slots (null kinds) are preserved.
 */
public final class WeatherBallCharges {
	public static final int SLOTS = 3;
	/**
	 * Indexed by the packed value; entries are the canonical arrays shared by every holder, so
	 * they must not be modified in place.
	 */
	private static final WeatherBallKind[][] SHARED = new WeatherBallKind[64][];
	public static final Codec<WeatherBallKind[]> CODEC = Codec.BYTE.listOf()
		.xmap(WeatherBallCharges::fromBytes, WeatherBallCharges::toBytes);
	/**
	 * Decoding masks the byte to six bits so any received byte lands inside the table; encoding
	 * sends only the index, one byte per value.
	 */
	public static final StreamCodec<ByteBuf, WeatherBallKind[]> STREAM_CODEC = ByteBufCodecs.BYTE.map(
		value -> SHARED[value & 63],
		kinds -> (byte) index(shared(kinds))
	);

	static {
		// Each index packs three 2-bit kind numbers, first slot in the highest bits
		for (int i = 0; i < SHARED.length; i++) {
			SHARED[i] = new WeatherBallKind[] {
				kind(i >> 4),
				kind(i >> 2 & 3),
				kind(i & 3)
			};
		}
	}

	private WeatherBallCharges() {
	}

	public static DataComponentType<WeatherBallKind[]> componentType() {
		return DataComponentType.<WeatherBallKind[]>builder()
			.persistent(CODEC)
			.networkSynchronized(STREAM_CODEC)
			.build();
	}

	/**
	 * Null and arrays of any other length come back unchanged; a three-slot array is swapped for
	 * the table entry with the same kind numbers.
	 */
	public static @Nullable WeatherBallKind[] shared(final @Nullable WeatherBallKind[] kinds) {
		return kinds == null || kinds.length != SLOTS ? kinds : SHARED[index(kinds)];
	}

	/**
	 * True only for the table entry itself; an equal but separate array fails the identity check.
	 */
	public static boolean isShared(final @Nullable Object value) {
		return value instanceof WeatherBallKind[] kinds
			&& (kinds.length == SLOTS && SHARED[index(kinds)] == kinds);
	}

	/**
	 * Shallow clone, so a caller can edit slots without altering a shared table entry.
	 */
	public static @Nullable WeatherBallKind[] copy(final @Nullable WeatherBallKind[] kinds) {
		return kinds == null ? null : kinds.clone();
	}

	/**
	 * Shifts in two bits per slot, first slot highest, treating slots past the array's end as 0;
	 * kind numbers 1, 2, 3 give 1·16 + 2·4 + 3 = 27.
	 */
	private static int index(final WeatherBallKind[] kinds) {
		int value = 0;
		for (int slot = 0; slot < SLOTS; slot++) {
			value = value << 2 | number(slot < kinds.length ? kinds[slot] : null);
		}
		return value;
	}

	private static int number(final @Nullable WeatherBallKind kind) {
		return kind == null ? 0 : kind.getKind();
	}

	private static @Nullable WeatherBallKind kind(final int value) {
		return WeatherBallKind.from((byte) value);
	}

	/**
	 * Absent list entries leave slots null and entries past the third are ignored.
	 */
	private static WeatherBallKind[] fromBytes(final List<Byte> values) {
		final WeatherBallKind[] kinds = new WeatherBallKind[SLOTS];
		for (int slot = 0; slot < SLOTS && slot < values.size(); slot++) {
			kinds[slot] = WeatherBallKind.from(values.get(slot));
		}
		return SHARED[index(kinds)];
	}

	private static List<Byte> toBytes(final WeatherBallKind[] kinds) {
		final List<Byte> values = new ArrayList<>(kinds.length);
		for (final WeatherBallKind kind : kinds) {
			values.add((byte) number(kind));
		}
		return values;
	}
}
