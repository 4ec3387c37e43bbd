package com.garrezo.akumalib.api.races;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

/**
 * Fishman Akuma looks, by sub-race and by entity type.
 *
 * <p>The built-in fishman sub-races sawshark, ray and garfish map to their looks; an addon names its own
 * {@link #declareSubRace(ResourceLocation, Look) sub-race}, or its entity
 * {@link #declare(Supplier) type}, and the look follows.
 */
public final class AkumaFishmen
{
   /**
    * The looks a fishman can have, and whether each one is tinted.
    */
   public enum Look
   {
      SAWSHARK(true),
      RAY(true),
      GARFISH(true),
      WOTAN(true),
      OCTOPUS(false),
      WHALE_SHARK(false),
      PUFFERFISH(false),
      HAMMERHEAD(false);

      private final boolean tinted;

      Look(boolean tinted)
      {
         this.tinted = tinted;
      }

      /** Whether a fishman of this look wears a skin tint. */
      public boolean tinted()
      {
         return tinted;
      }
   }

   /**
    * Marks an entity type whose look comes from its sub-race alone.
    */
   private static final Object BY_SUB_RACE = new Object();

   /**
    * The declared entity types, each with its own look or {@link #BY_SUB_RACE}.
    */
   private static final Map<Supplier<? extends EntityType<? extends LivingEntity>>, Object>
         DECLARED = new ConcurrentHashMap<>();
   private static final Map<ResourceLocation, Look> SUB_RACES = new ConcurrentHashMap<>();
   /**
    * Whether players get a look from their sub-race.
    */
   private static volatile boolean players;

   private AkumaFishmen() {}

   /**
    * Declare that players get the look of their sub-race.
    */
   public static void players()
   {
      players = true;
   }

   /** Declare that an entity type is a fishman and follows its sub-race. */
   public static void declare(Supplier<? extends EntityType<? extends LivingEntity>> type)
   {
      DECLARED.put(type, BY_SUB_RACE);
   }

   /** Declare that an entity type is a fishman with this look, unless its sub-race gives one. */
   public static void declare(Supplier<? extends EntityType<? extends LivingEntity>> type, Look look)
   {
      DECLARED.put(type, look);
   }

   /** Declare an addon's sub-race as a fishman with this look. */
   public static void declareSubRace(ResourceLocation subRace, Look look)
   {
      SUB_RACES.put(subRace, look);
   }

   /** @see #declareSubRace(ResourceLocation, Look) */
   public static void forgetSubRace(ResourceLocation subRace)
   {
      SUB_RACES.remove(subRace);
   }

   /**
    * The entity types {@link #declare(Supplier) declared} as fishmen.
    */
   public static List<EntityType<? extends LivingEntity>> declaredTypes()
   {
      List<EntityType<? extends LivingEntity>> types = new ArrayList<>();
      DECLARED.keySet().forEach(type -> types.add(type.get()));
      return types;
   }

   /**
    * The look of this entity, from its sub-race, entity type or traits; null where it has none.
    */
   @Nullable
   public static Look look(LivingEntity entity)
   {
      Look look = ownLook(entity);
      // Traits are consulted against the sub-race map only when sub-race and type give nothing.
      return look != null ? look : AkumaTraits.declared(entity, SUB_RACES);
   }

   @Nullable
   private static Look ownLook(LivingEntity entity)
   {
      // Players skip the declared types and addon sub-races unless players() was called.
      if (entity instanceof Player) {
         // Players only get a look from their sub-race once players() was called
         return players ? subRaceLook(entity) : null;
      }
      for (var entry : DECLARED.entrySet()) {
         if (entry.getKey().get() == entity.m_6095_()) {
            // The sub-race's look wins over the type's own
            Look fromRace = subRaceLook(entity);
            // BY_SUB_RACE is never cast to Look: such a type gives only its sub-race's look,
            // possibly null.
            return fromRace == null && entry.getValue() != BY_SUB_RACE ? (Look) entry.getValue() : fromRace;
         }
      }
      // Undeclared non-player entities get a look only from an addon sub-race.
      return addonLook(entity);
   }

   /**
    * The look of an undeclared entity whose sub-race an addon declared.
    */
   @Nullable
   private static Look addonLook(LivingEntity entity)
   {
      // Skips the capability lookup when no addon sub-race exists.
      if (SUB_RACES.isEmpty()) {
         return null;
      }
      IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
      Race race = stats == null ? null : AkumaRaces.subRace(stats).orElse(null);
      return race == null ? null : SUB_RACES.get(race.getRegistryName());
   }

   @Nullable
   private static Look subRaceLook(LivingEntity entity)
   {
      IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
      if (stats == null) {
         return null;
      }
      Race sub = AkumaRaces.subRace(stats).orElse(null);
      // An addon's declared sub-race wins over the built-in mapping, even for a built-in sub-race.
      Look fromRegistry = sub != null && !SUB_RACES.isEmpty() ? SUB_RACES.get(sub.getRegistryName()) : null;
      if (fromRegistry != null) {
         return fromRegistry;
      }
      // Built-in looks apply only when the race is the fishman race itself.
      if (stats.getRace().orElse(null) != ModRaces.FISHMAN.get()) {
         return null;
      }
      // The built-in fishman sub-races
      if (sub == ModRaces.FISHMAN_SAWSHARK.get()) return Look.SAWSHARK;
      if (sub == ModRaces.FISHMAN_RAY.get()) return Look.RAY;
      if (sub == ModRaces.FISHMAN_GARFISH.get()) return Look.GARFISH;
      return null;
   }
}
