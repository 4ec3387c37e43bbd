package com.garrezo.akumalib.api.races;

import com.garrezo.akumalib.api.entities.AkumaRolls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Dwarf Akuma races and entity types, and the features rolled per entity: the tail and the nose.
 */
public final class AkumaDwarves
{
   /** The tails a dwarf can have, rolled per entity. */
   public enum Tail
   {
      BALL,
      CLOUD,
      CURL
   }

   /**
    * Both sets are concurrent so declaring can overlap with lookups.
    */
   private static final Set<ResourceLocation> RACES =
         ConcurrentHashMap.newKeySet();
   // Values are always true; only the keys matter
   private static final Map<Supplier<? extends EntityType<? extends LivingEntity>>, Boolean>
         DECLARED = new ConcurrentHashMap<>();

   private AkumaDwarves() {}

   /**
    * Declare that a race is of the Akuma dwarves.
    */
   public static void declare(ResourceLocation race) {
      RACES.add(race);
   }

   /**
    * Declare that an entity type is a dwarf, whatever race it holds.
    */
   public static void declare(Supplier<? extends EntityType<? extends LivingEntity>> type) {
      DECLARED.put(type, true);
   }

   /** @see #declare(ResourceLocation) */
   public static void forget(ResourceLocation race) {
      RACES.remove(race);
   }

   /**
    * The entity types {@link #declare(Supplier) declared} as dwarves.
    */
   public static List<EntityType<? extends LivingEntity>> declaredTypes() {
      List<EntityType<? extends LivingEntity>> types = new ArrayList<>();
      DECLARED.keySet().forEach(type -> types.add(type.get()));
      return types;
   }

   public static boolean wears(LivingEntity entity) {
      // A declared entity type is a dwarf without any race or stats.
      for (var type : DECLARED.keySet()) {
         if (type.get() == entity.m_6095_()) {
            return true;
         }
      }
      if (RACES.isEmpty()) {
         return false;
      }
      IEntityStats props = EntityStatsCapability.get(entity).orElse(null);
      // && binds tighter than ||, so the trait check runs even when the entity has no stats.
      return props != null
            && (props.getRace().map(race -> RACES.contains(race.getRegistryName())).orElse(false)
                  || AkumaRaces.subRace(props).map(race -> RACES.contains(
                        race.getRegistryName())).orElse(false))
         || AkumaTraits.declaredIn(entity, RACES);
   }

   public static Tail tail(LivingEntity entity) {
      // The roll depends on the UUID and the level's seed, so an entity keeps the same tail across
      // reloads within that level.
      return tail(entity.m_20148_(), AkumaRolls.seed(entity.m_9236_()));
   }

   public static Tail tail(UUID id, long seed) {
      // Each feature rolls under its own key, so tail and nose vary independently for one entity;
      // reordering or adding constants changes which tail existing entities get.
      return Tail.values()[AkumaRolls.pick(id, seed, "dwarf_tail", Tail.values().length)];
   }

   public static Tail tail(UUID id) {
      // Without a level, the ambient seed stands in, and the result may differ from the
      // level-based roll.
      return tail(id, AkumaRolls.ambientSeed());
   }

   public static boolean pointedNose(LivingEntity entity) {
      return pointedNose(entity.m_20148_(), AkumaRolls.seed(entity.m_9236_()));
   }

   /**
    * Whether the nose is pointed rather than blunt, an even chance.
    */
   public static boolean pointedNose(UUID id, long seed) {
      return AkumaRolls.chance(id, seed, "dwarf_nose", 0.5);
   }

   public static boolean pointedNose(UUID id) {
      return pointedNose(id, AkumaRolls.ambientSeed());
   }
}
