/*
 * The mod's per-entity data: saved compounds and a flag, kept in the entity's Forge persistent
 * data under their ids. Each constant
 * decides where its value lives: data that survives death sits under "PlayerPersisted", which Forge
 * carries to the new player entity; the rest is saved with the entity but never copied. The
 * static getData, setData, hasData, getExistingData and removeData read and write them, and a
 * first read of a compound creates it empty.
 */
package com.garrezo.akumalib.init;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public final class AkumaAttachments {

	/** The persistent data compound that Forge copies to the new player entity, on death too. */
	private static final String PERSISTED = "PlayerPersisted";

	/**
	 * A saved value: its key in the persistent data, and whether it survives death.
	 */
	public record Attachment(String key, boolean copyOnDeath) {
	}

	/**
	 * Holds the arts data. Survives death (copyOnDeath)
	 */
	public static final Attachment ARTS = new Attachment("akumalib:arts", true);

	/**
	 * Holds the strike marks. Survives death like {@link #ARTS}.
	 */
	public static final Attachment STRIKE_MARKS = new Attachment("akumalib:strike_marks", true);

	/**
	 * What is currently dressed. Saved, but not copied on death.
	 */
	public static final Attachment DRESSED = new Attachment("akumalib:dressed", false);

	/** Marks an NPC as a woman */
	public static final Attachment NPC_WOMAN = new Attachment("akumalib:npc_woman", false);

	/** Does not survive death */
	public static final Attachment OWN_WATER_COST = new Attachment("akumalib:own_water_cost", false);

	/**
	 * No instances: every member here is static.
	 */
	private AkumaAttachments() {
	}

	/** The compound {@code type} lives in: the persistent data, or its PlayerPersisted part. */
	private static CompoundTag root(Entity entity, Attachment type) {
		CompoundTag data = entity.getPersistentData();
		if (!type.copyOnDeath()) {
			return data;
		}
		// getCompound hands back a detached tag when the key is missing, so it is stored first.
		if (!data.m_128425_(PERSISTED, 10)) {
			data.m_128365_(PERSISTED, new CompoundTag());
		}
		return data.m_128469_(PERSISTED);
	}

	/** The entity's compound for {@code type}; a first read stores an empty one and returns it. */
	public static CompoundTag getData(Entity entity, Attachment type) {
		CompoundTag root = root(entity, type);
		if (!root.m_128425_(type.key(), 10)) {
			root.m_128365_(type.key(), new CompoundTag());
		}
		return root.m_128469_(type.key());
	}

	public static void setData(Entity entity, Attachment type, CompoundTag value) {
		root(entity, type).m_128365_(type.key(), value);
	}

	public static void setData(Entity entity, Attachment type, boolean value) {
		root(entity, type).m_128379_(type.key(), value);
	}

	public static boolean hasData(Entity entity, Attachment type) {
		return root(entity, type).m_128441_(type.key());
	}

	/** The flag stored for {@code type}, or empty when none was ever set. */
	public static Optional<Boolean> getExistingData(Entity entity, Attachment type) {
		return hasData(entity, type) ? Optional.of(root(entity, type).m_128471_(type.key())) : Optional.empty();
	}

	public static void removeData(Entity entity, Attachment type) {
		root(entity, type).m_128473_(type.key());
	}
}
