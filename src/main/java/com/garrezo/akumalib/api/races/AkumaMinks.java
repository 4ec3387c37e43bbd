package com.garrezo.akumalib.api.races;

import com.garrezo.akumalib.api.entities.AkumaRolls;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

/**
 * Mink Akuma sub-races, their looks and their fur.
 *
 * <p>The built-in dog, lion and bunny minks get their look only on players, and only once
 * {@link #players} was called. A sub-race declared with {@link #declareSubRace} gets its look on any
 * entity.
 */
public final class AkumaMinks
{
   /** The mink looks and the furs each comes in. */
   public enum Look
   {
      DOG(0xc49662, 0xeae2d2, 0x96969c, 0x684830),
      LION(0xdcb060, 0xe2be7e, 0xbe925c),
      BUNNY(0xf2f0ec, 0xe8d6b2, 0xaaa6a6, 0x926848),
      CAT(0xd4863e, 0x9c9ca0, 0x363238, 0xe8d8ba),
      JAGUAR(0xd6a650, 0xe4c88c, 0x302c2c),
      /**
       * Each look needs at least one fur, or a roll over zero variants has nowhere to land.
       */
      POLAR_BEAR(0xf2f2ee, 0xeae2ce, 0xcccED2),
      BULL(0x2e2a2a, 0x7a4a2e, 0xe2dcd2, 0x98422a);

      private final int[] furs;

      /**
       * The array is kept as passed; the number of furs is the range of the variant roll.
       */
      Look(int... furs) {
         this.furs = furs;
      }

      /**
       * How many furs this look comes in.
       */
      public int variants() {
         return furs.length;
      }

      /**
       * One of the furs; see {@link AkumaMinks#variant(LivingEntity, Look)}.
       */
      public int fur(int variant) {
         return furs[variant];
      }
   }

   private static final Map<ResourceLocation, Look> SUB_RACES =
         new ConcurrentHashMap<>();
   /** Whether players get the built-in mink looks. */
   private static volatile boolean players;
   /** The fur of a feral mink. */
   public static final int FERAL_FUR = 0xf4f4f0;
   /** No entity is feral unless an addon says so. */
   private static volatile Predicate<LivingEntity> feral = entity -> false;

   private AkumaMinks() {}

   /**
    * Declare that players get the built-in mink looks.
    */
   public static void players() {
      players = true;
   }

   /** Whether players get the built-in mink looks. */
   public static boolean forPlayers() {
      return players;
   }

   /**
    * Declare an addon's sub-race as a mink with this look.
    */
   public static void declareSubRace(ResourceLocation race, Look look) {
      SUB_RACES.put(race, look);
   }

   /**
    * Set the test for which entities are feral.
    */
   public static void feral(Predicate<LivingEntity> feral) {
      AkumaMinks.feral = feral;
   }

   /**
    * Whether this entity is feral.
    */
   public static boolean isFeral(LivingEntity entity) {
      return feral.test(entity);
   }

   public static void forgetSubRace(ResourceLocation race) {
      SUB_RACES.remove(race);
   }

   /**
    * The mink look of this entity, or null where it has none.
    */
   @Nullable
   public static Look look(LivingEntity entity) {
      IEntityStats props = EntityStatsCapability.get(entity).orElse(null);
      Race sub = props == null ? null
            : AkumaRaces.subRace(props).orElse(null);
      if (sub != null) {
         // An addon's sub-race look applies to any entity and wins over the built-in ones.
         Look look = SUB_RACES.get(sub.getRegistryName());
         if (look != null) {
            return look;
         }
         if (players && entity instanceof Player) {
            Look base = base(sub);
            if (base != null) {
               return base;
            }
         }
      }
      // Trait lookup is skipped when no addon sub-race was declared.
      Look own = SUB_RACES.isEmpty() ? null : AkumaTraits.declared(entity, SUB_RACES);
      if (own != null) {
         return own;
      }
      if (players && entity instanceof Player) {
         // A player with the mink trait gets the built-in look of the trait's mink race.
         Look base = AkumaTraits.has(entity, BaseRaceTraits.MINK)
               ? base(BaseRaceTraits.minkLook(entity))
               : null;
         // The trait look is dropped when the player's race has render features of its own; a
         // player with no stats or no race keeps it.
         if (base != null && (props == null || props.getRace().map(race -> !race.hasRenderFeatures()).orElse(true))) {
            return base;
         }
      }
      return null;
   }

   @Nullable
   private static Look base(@Nullable Race race) {
      if (race == null) {
         return null;
      }
      if (race == ModRaces.MINK_DOG.get()) {
         return Look.DOG;
      }
      if (race == ModRaces.MINK_LION.get()) {
         return Look.LION;
      }
      if (race == ModRaces.MINK_BUNNY.get()) {
         return Look.BUNNY;
      }
      return null;
   }

   public static int variant(LivingEntity entity, Look look) {
      return variant(entity.m_20148_(), AkumaRolls.seed(entity.m_9236_()), look);
   }

   public static int variant(UUID id, long seed, Look look) {
      // The result is an index in 0 to variants() - 1, valid for fur(int) on the same look only.
      return AkumaRolls.pick(id, seed, "mink_variant", look.variants());
   }

   public static int variant(UUID id, Look look) {
      return variant(id, AkumaRolls.ambientSeed(), look);
   }

   /**
    * The fur of this mink: the feral fur if it is feral, else its skin tint, else the fur rolled for its
    * look; null where {@link #look} gives none.
    */
   @Nullable
   public static Integer furColour(LivingEntity entity) {
      Look look = look(entity);
      if (look == null) {
         return null;
      }
      // Feral wins over a skin tint and over the rolled fur.
      if (isFeral(entity)) {
         return FERAL_FUR;
      }
      Integer tint = EntityStatsCapability.get(entity).flatMap(IEntityStats::getSkinTint).orElse(null);
      return tint != null ? tint : look.fur(variant(entity, look));
   }

   /**
    * The sub-races declared with {@link #declareSubRace}.
    */
   public static List<ResourceLocation> declaredSubRaces() {
      // A copy, so later declarations do not show in the returned list.
      return List.copyOf(SUB_RACES.keySet());
   }
}
