package com.garrezo.akumalib.api.races;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ForgeMod;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * The races with a fish tail, each with its tail colour.
 */
public final class AkumaMerfolk
{
   private static final Map<ResourceLocation, Integer> RACES = new ConcurrentHashMap<>();

   private AkumaMerfolk() {}

   /**
    * Declare that a race has a tail of this RGB colour.
    */
   public static void declare(ResourceLocation race, int tailColour) {
      // Only the low 24 bits are kept, so any alpha or higher bits passed in are dropped.
      RACES.put(race, tailColour & 0xffffff);
   }

   /**
    * @see #declare(ResourceLocation, int)
    */
   public static void forget(ResourceLocation race) {
      RACES.remove(race);
   }

   /**
    * The tail colour of this entity, by sub-race, then race, then traits; null where none of them
    * was {@link #declare(ResourceLocation, int) declared}.
    */
   @Nullable
   public static Integer tailColour(LivingEntity entity) {
      if (RACES.isEmpty()) {
         return null;
      }
      IEntityStats props = EntityStatsCapability.get(entity).orElse(null);
      // A sub-race with no colour, or no sub-race, falls back to the race's colour.
      Integer colour = props == null ? null
            : AkumaRaces.subRace(props)
                  .map(race -> RACES.get(race.getRegistryName()))
                  .orElseGet(() -> props.getRace()
                        .map(race -> RACES.get(race.getRegistryName()))
                        .orElse(null));
      return colour != null ? colour : AkumaTraits.declared(entity, RACES);
   }

   public static boolean wears(LivingEntity entity) {
      return tailColour(entity) != null;
   }

   /**
    * Whether this entity is in its tail: in water, and either able to breathe there, off the ground or
    * with its eyes under water, and of a tailed race.
    */
   public static boolean inTail(LivingEntity entity) {
      // In water is required; then breathing there, being off the ground or having eyes under
      // water each suffice. The race check runs last, since it queries stats.
      return entity.m_20069_()
            && ((entity.m_6069_()
                  || !entity.m_20096_()
                  || entity.isEyeInFluidType(ForgeMod.WATER_TYPE.get()))
               && wears(entity));
   }
}
