package com.garrezo.akumalib.api.races;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * The proportions of an Akuma body, declared per race, per entity type or per state.
 *
 * <ul>
 *   <li>{@code neck}: neck length.
 *   <li>{@code arm}: arm length.
 *   <li>{@code elbows}: extra elbows per arm, 0 to 3.
 *   <li>{@code leg}: leg length.
 *   <li>{@code chestWide} x {@code chestDeep}: the chest.
 *   <li>{@code waistWide} x {@code waistDeep}: the waist.
 *   <li>{@code armWide} x {@code armDeep}: arm thickness, 1 being normal.
 * </ul>
 *
 * <p>The waist defaults to the chest. It may differ from the chest only if it grows or shrinks the
 * same way in both width and depth: a waist wider but shallower than the chest (or the other way round)
 * is rejected.
 */
public final class AkumaBody
{
   public record Shape(float neck, float arm, int elbows, float leg, float chestWide, float chestDeep,
         float waistWide, float waistDeep, float armWide, float armDeep)
   {
      /** A stock human. */
      public static final Shape MAN = new Shape(0, 12, 0, 12, 0, 0);

      /**
       * Every shape, including those from the withers below, passes these checks, so a bad value
       * throws at the wither call.
       */
      public Shape {
         if (elbows < 0 || elbows > 3) {
            throw new IllegalArgumentException("elbows must be 0 to 3: " + elbows);
         }
         // Neck and chest may be zero, but arms, legs and arm thickness must be above zero.
         if (neck < 0 || arm <= 0 || leg <= 0 || chestWide < 0 || chestDeep < 0 || waistWide < 0
               || waistDeep < 0 || armWide <= 0 || armDeep <= 0) {
            throw new IllegalArgumentException("not a body: " + neck + ", " + arm + ", " + leg
                  + ", " + chestWide + ", " + chestDeep + ", " + waistWide + ", " + waistDeep);
         }
         // The product is negative only when the waist is wider but shallower than the chest, or
         // the other way round; a zero difference on either side passes, so a waist that changes
         // in one direction only is allowed.
         if ((waistWide - chestWide) * (waistDeep - chestDeep) < 0) {
            throw new IllegalArgumentException("a chest flares one way: "
                  + chestWide + " x " + chestDeep + " to " + waistWide + " x " + waistDeep);
         }
      }

      /** The waist the same as the chest. */
      public Shape(float neck, float arm, int elbows, float leg, float chestWide, float chestDeep) {
         this(neck, arm, elbows, leg, chestWide, chestDeep, chestWide, chestDeep);
      }

      /** Arms of normal thickness. */
      public Shape(float neck, float arm, int elbows, float leg, float chestWide, float chestDeep,
            float waistWide, float waistDeep)
      {
         this(neck, arm, elbows, leg, chestWide, chestDeep, waistWide, waistDeep, 1, 1);
      }

      public Shape neck(float neck) {
         return new Shape(neck, arm, elbows, leg, chestWide, chestDeep, waistWide, waistDeep, armWide,
               armDeep);
      }

      public Shape arms(float arm, int elbows) {
         return new Shape(neck, arm, elbows, leg, chestWide, chestDeep, waistWide, waistDeep, armWide,
               armDeep);
      }

      public Shape legs(float leg) {
         return new Shape(neck, arm, elbows, leg, chestWide, chestDeep, waistWide, waistDeep, armWide,
               armDeep);
      }

      /** A straight torso: the waist is set to the chest as well. */
      public Shape chest(float wide, float deep) {
         // Setting the waist too keeps the flare check from rejecting a new chest against the old
         // waist.
         return new Shape(neck, arm, elbows, leg, wide, deep, wide, deep, armWide, armDeep);
      }

      public Shape waist(float wide, float deep) {
         // Throws where the new waist flares one way against the current chest; set the chest
         // first when changing both.
         return new Shape(neck, arm, elbows, leg, chestWide, chestDeep, wide, deep, armWide, armDeep);
      }

      /** Arm thickness across and front to back, 1 being normal. */
      public Shape armsThick(float wide, float deep) {
         return new Shape(neck, arm, elbows, leg, chestWide, chestDeep, waistWide, waistDeep, wide,
               deep);
      }

      /** Whether the arms are thicker or thinner than normal. */
      public boolean thickArms() {
         return armWide != 1 || armDeep != 1;
      }

      /** Whether the waist differs from the chest. */
      public boolean flared() {
         return chestWide != waistWide || chestDeep != waistDeep;
      }

      /**
       * The factor to scale the form by so that its neck and legs fit the height of a stock body:
       * 1 for {@link #MAN}.
       */
      public float fit() {
         // Neck and legs past the stock 12 add to a 32-unit frame: neck 4 and legs 20 give 32 /
         // (32 + 4 + 20 - 12) = 32 / 44, about 0.73; MAN gives 32 / 32 = 1.
         return 32f / (32f + neck + leg - 12f);
      }
   }

   /**
    * Concurrent collections, since declare and forget may run while shapes are being looked up.
    */
   private static final Map<ResourceLocation, Shape> RACES = new ConcurrentHashMap<>();
   private static final List<Function<LivingEntity, Shape>> STATES =
         new CopyOnWriteArrayList<>();
   private static final Map<Supplier<? extends EntityType<? extends LivingEntity>>, Shape>
         TYPES = new ConcurrentHashMap<>();

   private AkumaBody() {}

   public static void declare(ResourceLocation race, Shape shape) {
      RACES.put(race, shape);
   }

   public static void declare(Supplier<? extends EntityType<? extends LivingEntity>> type, Shape shape) {
      TYPES.put(type, shape);
   }

   /**
    * A shape that wins over the race and the entity type whenever the function returns one for an
    * entity.
    */
   public static void declare(Function<LivingEntity, Shape> shape) {
      STATES.add(shape);
   }

   /** @see #declare(Function) */
   public static void forget(Function<LivingEntity, Shape> shape) {
      STATES.remove(shape);
   }

   /** The shape a declared state gives to this entity, or null while it holds none. */
   @Nullable
   public static Shape ofState(LivingEntity entity) {
      // States are tried in the order declared; the first non-null shape wins, so an earlier state
      // hides later ones.
      for (Function<LivingEntity, Shape> state : STATES) {
         Shape shape = state.apply(entity);
         if (shape != null) {
            return shape;
         }
      }
      return null;
   }

   public static void forget(ResourceLocation race) {
      RACES.remove(race);
   }

   public static void forget(Supplier<? extends EntityType<? extends LivingEntity>> type) {
      TYPES.remove(type);
   }

   /**
    * The declared shape of this entity: its state first, then its entity type, sub-race, race and
    * traits; null where none of them declared one.
    */
   @Nullable
   public static Shape of(LivingEntity entity) {
      Shape state = ofState(entity);
      if (state != null) {
         return state;
      }
      // Skips the capability lookup when nothing but states was ever declared.
      if (RACES.isEmpty() && TYPES.isEmpty()) {
         return null;
      }
      // The supplier is resolved on each lookup, so it must be ready by the time entities are
      // shaped; map order is unspecified if two suppliers give the same type.
      for (var entry : TYPES.entrySet()) {
         if (entry.getKey().get() == entity.m_6095_()) {
            return entry.getValue();
         }
      }
      // Entity types alone were declared and none matched, so race and traits cannot give a shape.
      if (RACES.isEmpty()) {
         return null;
      }
      IEntityStats props = EntityStatsCapability.get(entity).orElse(null);
      // The sub-race is tried before the race, so a sub-race's shape wins over its parent race's.
      Shape shape = props == null ? null
            : AkumaRaces.subRace(props)
                  .map(race -> RACES.get(race.getRegistryName()))
                  .orElse(null);
      if (shape == null && props != null) {
         shape = props.getRace()
               .map(race -> RACES.get(race.getRegistryName()))
               .orElse(null);
      }
      return shape != null ? shape : AkumaTraits.declared(entity, RACES);
   }
}
