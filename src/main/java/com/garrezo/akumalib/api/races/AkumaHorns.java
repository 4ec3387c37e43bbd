package com.garrezo.akumalib.api.races;

import com.garrezo.akumalib.api.entities.AkumaRolls;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Horned Akuma races, and the horn shape and colour rolled per entity.
 */
public final class AkumaHorns
{
   /** The horn shapes. */
   public enum Shape
   {
      BULL,
      CRESCENT,
      YOUNG_BULL,
      HARALD,
      OARS
   }

   /** A horn's colour at the root and at the tip. */
   public record Colour(int root, int tip)
   {
   }

   /**
    * The horn colours rolled from.
    */
   public static final List<Colour> PALETTE = List.of(new Colour(0xe8e0c8, 0xfaf8f0),
         new Colour(0xf0b682, 0xce1e28),
         new Colour(0xccc6b8, 0x807c76),
         new Colour(0x5c5660, 0x1c1a20),
         new Colour(0x96bee4, 0x2248a0),
         new Colour(0xf0d882, 0xbe821e),
         new Colour(0xceaae2, 0x622c96),
         new Colour(0xb0d696, 0x28763e));

   private static final Set<ResourceLocation> RACES =
         ConcurrentHashMap.newKeySet();

   private AkumaHorns() {}

   public static void declare(ResourceLocation race) {
      RACES.add(race);
   }

   /**
    * @see #declare(ResourceLocation)
    */
   public static void forget(ResourceLocation race) {
      RACES.remove(race);
   }

   public static boolean wears(LivingEntity entity) {
      // With no declared race, no entity wears horns, traits included.
      if (RACES.isEmpty()) {
         return false;
      }
      IEntityStats props = EntityStatsCapability.get(entity).orElse(null);
      // Either race or sub-race may match; the trait check also runs when the entity has no stats.
      return props != null
            && (props.getRace().map(race -> RACES.contains(race.getRegistryName())).orElse(false)
                  || AkumaRaces.subRace(props).map(race -> RACES.contains(
                        race.getRegistryName())).orElse(false))
         || AkumaTraits.declaredIn(entity, RACES);
   }

   /**
    * The horn shape rolled for this entity, from its UUID and its level's seed; see
    * {@link AkumaRolls}.
    */
   public static Shape shape(LivingEntity entity) {
      return shape(entity.m_20148_(), AkumaRolls.seed(entity.m_9236_()));
   }

   public static Shape shape(UUID id, long seed) {
      // Uses its own key, so shape and colour roll independently for one entity.
      return Shape.values()[AkumaRolls.pick(id, seed, "horn_shape", Shape.values().length)];
   }

   public static Shape shape(UUID id) {
      return shape(id, AkumaRolls.ambientSeed());
   }

   /**
    * A palette entry rolled for this entity; see {@link #shape(LivingEntity)}.
    */
   public static Colour colour(LivingEntity entity) {
      return colour(entity.m_20148_(), AkumaRolls.seed(entity.m_9236_()));
   }

   public static Colour colour(UUID id, long seed) {
      return PALETTE.get(AkumaRolls.pick(id, seed, "horn_colour", PALETTE.size()));
   }

   public static Colour colour(UUID id) {
      return colour(id, AkumaRolls.ambientSeed());
   }
}
