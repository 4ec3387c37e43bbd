package com.garrezo.akumalib.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/**
 * Keeps the wide-skin model of a morph when a second model is registered under
 * the same key in the morph renderer maps, and hands it back for players with
 * a wide skin.
 */
public final class SkinMorphModels {
  private SkinMorphModels() {
  }

  /**
   * Per map and key, the value that a second registration in the same pass
   * replaced.
   */
  private static final Map<Map<?, ?>, Map<Object, Object>> WIDE = new IdentityHashMap<>();
  /**
   * Per map, the keys registered in the current pass -- see {@link #beginPass}.
   */
  private static final Map<Map<?, ?>, Set<Object>> REGISTERED = new IdentityHashMap<>();

  /** Starts a new registration pass. */
  public static void beginPass() {
    // Forgets which keys were seen but keeps the kept wide models, so models saved in an earlier
    // pass are still returned.
    REGISTERED.clear();
  }

  /**
   * Puts {@code value} under {@code key} in {@code map}. If the key was already
   * registered in this pass, the replaced value is kept for wide skins.
   *
   * Returns what was there before, like {@code Map.put}.
   */
  public static Object register(Map map, Object key, Object value) {
    Object before = map.put(key, value);
    // Only a second put of the same key in one pass counts; the first registration after beginPass
    // never keeps anything.
    boolean first = REGISTERED.computeIfAbsent(map, notUsed -> new HashSet<>()).add(key);
    // A null previous value leaves any earlier kept model in place.
    if (!first && before != null) {
      WIDE.computeIfAbsent(map, notUsed -> new HashMap<>()).put(key, before);
    }

    return before;
  }

  /**
   * What this map has for {@code key}, as {@code Map#get} -- except that for the
   * morph renderer maps and a player without a slim skin, a kept wide model is
   * returned instead.
   */
  public static Object lookup(Map<?, ?> map, Object key, LivingEntity entity) {
    // Only players whose skin model is not "slim" get the kept model; every other entity and map
    // falls through to a plain get.
    if (BaseModClientFixes.morphSkins
        && (map == ModMorphs.Client.MORPH_RENDERERS || map == ModMorphs.Client.PARTIAL_MORPHS_RENDERERS)
        && entity instanceof AbstractClientPlayer player && !"slim".equals(player.m_108564_())) {
      Map wide = WIDE.get(map);
      if (wide != null) {
        Object what = wide.get(key);
        if (what != null) {
          return what;
        }
      }
    }

    return map.get(key);
  }
}
