/*
 * Registers the mod's data attachments: saved compounds, flags, numbers, string lists and two data
 * objects with their own save and load. Each constant is a deferred holder filled once the
 * register fires. Its builder decides three things: the default made when data is first read,
 * whether the value is written to disk through a codec or serializer, and whether it is carried
 * across death or never copied. The private helpers tag, marker, own and register bundle the
 * recurring combinations, so each holder is one call.
 */
package com.garrezo.akumalib.init;

import com.garrezo.akumalib.api.professions.ProfessionData;
import com.garrezo.akumalib.api.titles.TitleData;
import com.garrezo.akumalib.util.CommandReceivers;
import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class AkumaAttachments {

	/**
	 * Declared before every holder because each one below registers through it while the class
	 * initializes; placed lower, it would still be null when they run. The holders resolve only
	 * after this register has been attached to the mod event bus.
	 */
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "akumalib");

	/**
	 * Holds the arts data. Survives death (copyOnDeath)
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> ARTS = ATTACHMENT_TYPES.register("arts", () -> AttachmentType.builder(() -> new CompoundTag())
			.serialize(CompoundTag.CODEC)
			.copyOnDeath()
			.build());

	/**
	 * Holds the strike marks. Survives death like {@link #ARTS}.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> STRIKE_MARKS = ATTACHMENT_TYPES.register("strike_marks", () -> AttachmentType.builder(() -> new CompoundTag())
			.serialize(CompoundTag.CODEC)
			.copyOnDeath()
			.build());

	/**
	 * The race size data. Survives death like {@link #ARTS}.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> RACE_SIZE = ATTACHMENT_TYPES.register("race_size", () -> AttachmentType.builder(() -> new CompoundTag())
			.serialize(CompoundTag.CODEC)
			.copyOnDeath()
			.build());

	/**
	 * Marks that the double jump has been used. Saved, but never copied to a new player entity.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> DOUBLE_JUMP_USED = ATTACHMENT_TYPES.register("double_jump_used", () -> AttachmentType.builder(() -> Boolean.TRUE)
			.serialize((Codec) Codec.BOOL)
			.copyHandler((v, h, r) -> null)
			.build());

	/**
	 * Marks that the player left the ground. Like {@link #DOUBLE_JUMP_USED}, saved but never copied to a new player entity.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> LEFT_IN_THE_AIR = ATTACHMENT_TYPES.register("left_in_the_air", () -> AttachmentType.builder(() -> Boolean.TRUE)
			.serialize((Codec) Codec.BOOL)
			.copyHandler((v, h, r) -> null)
			.build());

	/** The player's professions, saved through the data's own save and load */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<ProfessionData>> PROFESSIONS = register(
			"professions", ProfessionData::new, ProfessionData::save, ProfessionData::load);

	/** The player's titles, saved like {@link #PROFESSIONS} */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<TitleData>> TITLES = register(
			"titles", TitleData::new, TitleData::save, TitleData::load);

	/**
	 * The command receiver state. Unlike {@code ARTS} this is neither saved nor copied on death.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CommandReceivers.Kept>> COMMAND_RECEIVER = ATTACHMENT_TYPES.register("command_receiver", () -> AttachmentType.builder(CommandReceivers.Kept::new).build());

	/**
	 * What is currently dressed. Saved, but not copied on death.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> DRESSED = ATTACHMENT_TYPES.register("dressed", () -> AttachmentType.builder(() -> new CompoundTag())
			.serialize(CompoundTag.CODEC)
			.build());

	// -- Saved tag attachments defaulting to an empty compound; the flag says whether they survive death. --

	/** Survives death */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> CIVILIAN_RETURN = tag("civilian_return", true);

	/** Survives death */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> CIVILIAN_STRIKES = tag("civilian_strikes", true);
	/** Survives death */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> MARINE_UNIFORM = tag("marine_uniform", true);
	/** Survives death */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> PLAYER_STORES = tag("player_stores", true);
	/** Survives death */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> PERSONAL_FURNACES = tag("personal_furnaces", true);
	/** Survives death */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> FORM_TINT = tag("form_tint", true);
	/** Does not survive death: grafted traits */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> TRAITS = tag("traits", false);

	/** Marks an NPC as a woman */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> NPC_WOMAN = ATTACHMENT_TYPES.register("npc_woman", () -> AttachmentType.builder(() -> Boolean.FALSE)
			.serialize((Codec) Codec.BOOL)
			.build());
	/** The rokushiki names of an NPC */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<List<String>>> NPC_ROKUSHIKI = ATTACHMENT_TYPES.register("npc_rokushiki", () -> AttachmentType.builder(() -> List.<String>of())
			.serialize(Codec.STRING.listOf())
			.build());

	/**
	 * Marker flags default to true, so reading one from a holder it was never set on yields true
	 * and attaches that value.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> MOB_FRUIT_TO_DRAW = marker("mob_fruit_to_draw");

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> MOB_FRUIT = marker("mob_fruit");

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> SMILE_TO_DRAW = marker("smile_to_draw");

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> GIVEN_FRUIT = marker("given_fruit");

	/** Does not survive death */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> OWN_WATER_COST = tag("own_water_cost", false);

	/** The game time until which the blindness lasts */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Long>> BLIND_UNTIL = ATTACHMENT_TYPES.register("blind_until", () -> AttachmentType.builder(() -> 0L)
			.serialize((Codec) Codec.LONG)
			.build());
	/**
	 * This is the same saved, true-by-default flag as the markers above, and it is not copied on
	 * death because marker sets no copy rule.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> NPC_FLIGHT = marker("npc_flight");

	// -- Size state: saved, but never copied to a new player entity --

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Float>> SPAWN_SCALE = own("spawn_scale",
			() -> 1f, Codec.FLOAT);
	/**
	 * own gives both sizes a default of 1, saved as floats and never carried to a replacement
	 * player entity.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Float>> SPAWN_SOURCE_SIZE = own("spawn_source_size",
			() -> 1f, Codec.FLOAT);
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<String>> SPAWN_SIZE_ORIGIN = own("spawn_size_origin",
			() -> "", Codec.STRING);

	/**
	 * These true-by-default flags share the marker rule that a first read returns true, but unlike
	 * markers they are never copied to a new player entity.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> SPAWN_SIZE_TRAVELLED = own("spawn_size_travelled",
			() -> Boolean.TRUE, Codec.BOOL);

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> PROJECTILE_SIZED = own("projectile_sized",
			() -> Boolean.TRUE, Codec.BOOL);

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> PROJECTILE_LIFE_GROWN = own("projectile_life_grown",
			() -> Boolean.TRUE, Codec.BOOL);

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> BEAM_LENGTH_GROWN = own("beam_length_grown",
			() -> Boolean.TRUE, Codec.BOOL);

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Float>> LAST_SIZE = own("last_size",
			() -> 1f, Codec.FLOAT);

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Float>> LAST_OUTSIDE = own("last_outside",
			() -> 1f, Codec.FLOAT);

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> ROOM_CHECK = own("room_check",
			() -> 0, Codec.INT);

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Long>> NO_ROOM_UNTIL = own("no_room_until",
			() -> 0L, Codec.LONG);

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> NO_GRAVITY = own("no_gravity",
			() -> Boolean.TRUE, Codec.BOOL);

	/**
	 * CompoundTag::new gives every holder its own empty compound, so edits on one entity never
	 * reach another entity's default.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> SOFT_LANDINGS =
			own("soft_landings", CompoundTag::new, CompoundTag.CODEC);

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Long>> FALL_SPARED_UNTIL = own("fall_spared_until",
			() -> 0L, Codec.LONG);

	public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> SIZE_SUSPENDED = own("size_suspended",
			() -> Boolean.TRUE, Codec.BOOL);

	/** A saved tag attachment defaulting to an empty compound, copied on death when {@code onDeath} is set */
	private static DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> tag(String name, boolean onDeath) {
		// The lambda runs only when the registry fires, so onDeath is captured now and read then.
		return ATTACHMENT_TYPES.register(name, () -> {
			// Each call to the default supplier makes a new empty compound, so no two holders
			// share one tag.
			AttachmentType.Builder<CompoundTag> builder = AttachmentType.<CompoundTag>builder(() -> new CompoundTag())
					.serialize(CompoundTag.CODEC);
			// copyOnDeath returns the builder itself, so both branches build the same saved tag
			// type and differ only in the death rule.
			return (onDeath ? builder.copyOnDeath() : builder).build();
		});
	}

	/**
	 * No instances: every member here is static.
	 */
	private AkumaAttachments() {
	}

	/** A saved flag defaulting to true */
	private static DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> marker(String name) {
		// Unlike tag with its flag set, no copy rule is added, so these flags are saved but not
		// copied on death.
		return ATTACHMENT_TYPES.register(name, () -> AttachmentType.builder(() -> Boolean.TRUE)
				.serialize((Codec) Codec.BOOL)
				.build());
	}

	/** Saved with the given codec, but never copied to a new player entity */
	private static <T> DeferredHolder<AttachmentType<?>, AttachmentType<T>> own(
			String name, Supplier<T> fresh, Codec<T> codec) {
		// A copy handler that returns null produces no value for the target holder, which keeps
		// these values off a replacement player entity even outside death.
		return ATTACHMENT_TYPES.register(name, () -> AttachmentType.<T>builder(fresh)
				.serialize(codec)
				.copyHandler((v, h, r) -> null)
				.build());
	}

	/**
	 * Registers an attachment saved through the value's own save and load: reading starts from a fresh value
	 * and loads the tag into it.
	 */
	private static <T> DeferredHolder<AttachmentType<?>, AttachmentType<T>> register(String name, Supplier<T> fresh,
			Function<T, CompoundTag> save, Loader<T> load) {
		// The serializer converts between T and a CompoundTag, so the value type needs no codec of
		// its own.
		return ATTACHMENT_TYPES.register(name, () -> AttachmentType.<T>builder(fresh)
				.serialize(new IAttachmentSerializer<CompoundTag, T>() {
					@Override
					public T read(IAttachmentHolder h, CompoundTag tag, HolderLookup.Provider r) {
						// Reading always starts from a fresh instance, so any field that load does
						// not set keeps its constructor value.
						T value = fresh.get();
						// load fills the value in place and returns nothing, which is why the
						// fresh instance itself is returned.
						load.load(value, tag);
						return value;
					}

					@Override
					public CompoundTag write(T value, HolderLookup.Provider r) {
						// Writing hands the value to its own save, and whatever compound that
						// returns is what gets stored.
						return save.apply(value);
					}
				})
				.build());
	}

	/**
	 * Fits unbound references such as ProfessionData::load, where the target value is the receiver
	 * and the tag is the one argument.
	 */
	private interface Loader<T> {
		void load(T target, CompoundTag tag);
	}

}
