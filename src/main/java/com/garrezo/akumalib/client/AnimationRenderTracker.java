package com.garrezo.akumalib.client;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which entities currently should have their armor hidden while rendered.
 */
public class AnimationRenderTracker {
	/**
	 * A concurrent set, so marking and checking can run from different threads without a lock.
	 */
	private static final Set<UUID> NO_ARMOR = Collections.newSetFromMap(new ConcurrentHashMap<>());

	/** Marque l'entité : son armure ne doit pas être rendue. */
	public static void markNoArmor(UUID uuid) {
		NO_ARMOR.add(uuid);
	}

	/** Retire la marque : l'armure de l'entité est de nouveau rendue. */
	public static void clearNoArmor(UUID uuid) {
		NO_ARMOR.remove(uuid);
	}

	/** Vrai si l'armure de cette entité doit être cachée. */
	public static boolean shouldHideArmor(UUID uuid) {
		return NO_ARMOR.contains(uuid);
	}
}
