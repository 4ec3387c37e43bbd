package com.garrezo.akumalib.api.races;

import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncTraitsPacket;
import com.garrezo.akumalib.util.AkumaSize;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.api.events.ability.UnlockAbilityEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;

/** Registry and storage of the {@link Trait}s an entity can carry. */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class AkumaTraits
{
   private static final String TAG = "akumalib_traits";

   /** The one attribute modifier the instability costs, fixed so it can be removed. */
   public static final UUID UNSTABLE_HEALTH_ID = UUID.fromString("c2f61a8e-4b7d-4e19-9d35-7a0e81b4f2c6");

   /** Why a trait cannot be grafted onto an entity. */
   public enum Refusal { UNKNOWN, ALREADY, EXCLUDED, NATIVE }

   /**
    * Where a trait comes from, which decides which carried trait wins in {@link #declared}: a
    * {@link #SUB_RACE} before a {@link #RACE}, before {@link #OTHER}.
    */
   public enum Level { SUB_RACE, RACE, OTHER }

   /** One attribute modifier a trait brings. */
   public record Stat(Supplier<Attribute> attribute, double amount, AttributeModifier.Operation operation) {}

   private static final Map<ResourceLocation, Trait> TRAITS = new LinkedHashMap<>();

   /** Null outside of tests, where the live config is used. */
   private static Integer stableForTests;
   private static Boolean keptForTests;

   private AkumaTraits() {}

   /** A trait that can be carried by an entity, natively or grafted. */
   public static final class Trait
   {
      private final ResourceLocation id;
      private Level level = Level.OTHER;
      private int tier = 1;
      private final List<Stat> stats = new ArrayList<>();
      private double size = 1.0D;

      private Predicate<LivingEntity> source = entity -> false;

      /** Traits that can never be carried together, in either direction. */
      private final Set<ResourceLocation> excludes = new LinkedHashSet<>();

      /** Races the trait is native to already, that get it from the body itself rather than as a graft. */
      private final Set<ResourceLocation> nativeTo = new LinkedHashSet<>();

      @Nullable private Supplier<? extends AbilityCore<?>> shown;

      private Trait(ResourceLocation id)
      {
         this.id = id;
      }

      public static Trait of(ResourceLocation id)
      {
         return new Trait(id);
      }

      public Trait tier(int value)
      {
         this.tier = value;
         return this;
      }

      public Trait stat(Supplier<Attribute> attribute, double amount, AttributeModifier.Operation operation)
      {
         this.stats.add(new Stat(attribute, amount, operation));
         return this;
      }

      /** The body size factor the trait brings. */
      public Trait size(double value)
      {
         this.size = value;
         return this;
      }

      /** A custom condition for when the body itself carries the trait. */
      public Trait source(Predicate<LivingEntity> value)
      {
         this.source = value;
         return this;
      }

      /** Where the trait comes from, which decides which trait wins in {@link AkumaTraits#declared}. */
      public Trait level(Level value)
      {
         this.level = value;
         return this;
      }

      /** A trait you are born with when you are one of these races. */
      public Trait fromRaces(ResourceLocation... races)
      {
         return from(Level.RACE, races);
      }

      /** A trait you are born with when you are one of these sub-races. */
      public Trait fromSubRaces(ResourceLocation... subRaces)
      {
         return from(Level.SUB_RACE, subRaces);
      }

      private Trait from(Level level, ResourceLocation... raceIds)
      {
         // Set.of rejects duplicate or null race ids with an exception.
         Set<ResourceLocation> wanted = Set.of(raceIds);
         this.level = level;
         // The race test is or-ed onto the existing source, so a custom source and several race
         // calls all still count.
         this.source = this.source.or(entity -> ofRace(entity, wanted));
         return this.nativeTo(raceIds);
      }

      /** Traits that this one can never be carried together with, in either direction. */
      public Trait excludes(ResourceLocation... traits)
      {
         Collections.addAll(this.excludes, traits);
         return this;
      }

      /** Races the trait is already native to: they have it from the body, a second copy is refused. */
      public Trait nativeTo(ResourceLocation... races)
      {
         Collections.addAll(this.nativeTo, races);
         return this;
      }

      /** The ability that shows the trait, if any. */
      public Trait shown(Supplier<? extends AbilityCore<?>> ability)
      {
         this.shown = ability;
         return this;
      }

      public ResourceLocation id() { return this.id; }

      public int tier() { return this.tier; }

      public Level level() { return this.level; }

      public List<Stat> stats() { return Collections.unmodifiableList(this.stats); }

      public double size() { return this.size; }

      public boolean carriedBy(LivingEntity entity)
      {
         return this.source.test(entity);
      }

      public Set<ResourceLocation> excludes()
      {
         return Collections.unmodifiableSet(this.excludes);
      }

      public Set<ResourceLocation> nativeTo()
      {
         return Collections.unmodifiableSet(this.nativeTo);
      }

      @Nullable
      public AbilityCore<?> shown()
      {
         return this.shown == null ? null : this.shown.get();
      }

      /** A stable id for the modifier that a trait puts on one of its stats, or on its size for -1. */
      UUID modifierId(int index)
      {
         // Hashing the tag name, trait id and index gives the same UUID on every load, so a
         // modifier put in one session is found and replaced, not stacked, in the next; index -1
         // stays clear of the stats, which count from 0.
         return UUID.nameUUIDFromBytes((TAG + ":" + this.id + "#" + index).getBytes(StandardCharsets.UTF_8));
      }
   }

   /** Registers a trait, replacing any with the same id. */
   public static synchronized Trait register(Trait trait)
   {
      TRAITS.put(trait.id, trait);
      return trait;
   }

   public static Optional<Trait> get(ResourceLocation id)
   {
      return Optional.ofNullable(TRAITS.get(id));
   }

   public static Collection<Trait> all()
   {
      return Collections.unmodifiableCollection(TRAITS.values());
   }

   /** The traits the body itself brings, independently of what it carries. */
   public static List<Trait> sources(LivingEntity entity)
   {
      List<Trait> found = new ArrayList<>();
      for (Trait trait : TRAITS.values())
         if (trait.carriedBy(entity))
            found.add(trait);
      return found;
   }

   /** Whether the body is one of these races, as the race itself or as the sub-race it carries. */
   static boolean ofRace(LivingEntity entity, Set<ResourceLocation> raceIds)
   {
      IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
      if (stats == null)
         return false;
      return stats.getRace().map(race -> raceIds.contains(race.getRegistryName())).orElse(false)
            || AkumaRaces.subRace(stats).map(race -> raceIds.contains(race.getRegistryName())).orElse(false);
   }

   /**
    * The value of a carried trait from a trait-keyed map, or null when nothing it carries has one.
    * Sub-race traits are tried first, then race traits, then the rest; within a level, the trait taken
    * first wins.
    */
   @Nullable
   public static <V> V declared(Entity entity, Map<ResourceLocation, V> payloads)
   {
      if (payloads.isEmpty())
         return null;
      List<ResourceLocation> carried = of(entity);
      if (carried.isEmpty())
         return null;
      // The outer loop over levels makes level the first key and take order the second: a sub-race
      // trait taken last still beats a race trait taken first.
      for (Level level : Level.values())
      {
         for (ResourceLocation id : carried)
         {
            V payload = payloads.get(id);
            // An id that is no longer registered counts as OTHER through levelOf, so its payload
            // can still win once nothing at a higher level has one.
            if (payload != null && levelOf(id) == level)
               return payload;
         }
      }
      return null;
   }

   /** Whether the entity carries any of these traits. */
   public static boolean declaredIn(Entity entity, Set<ResourceLocation> traits)
   {
      if (traits.isEmpty())
         return false;
      for (ResourceLocation id : of(entity))
         if (traits.contains(id))
            return true;
      return false;
   }

   private static Level levelOf(ResourceLocation id)
   {
      Trait trait = TRAITS.get(id);
      return trait == null ? Level.OTHER : trait.level;
   }

   /** The traits the entity carries, as ids, in the order they were taken. */
   public static List<ResourceLocation> of(Entity entity)
   {
      CompoundTag data = entity.getPersistentData();
      // 8 is the string tag type
      ListTag list = data.m_128437_(TAG, Tag.TAG_STRING);
      List<ResourceLocation> traits = new ArrayList<>(list.size());
      for (int i = 0; i < list.size(); i++)
      {
         ResourceLocation id = ResourceLocation.m_135820_(list.m_128778_(i));
         // Entries that do not parse as a resource location are skipped instead of failing the
         // whole read.
         if (id != null)
            traits.add(id);
      }
      return traits;
   }

   public static boolean any(Entity entity)
   {
      return entity.getPersistentData().m_128441_(TAG);
   }

   public static boolean has(Entity entity, ResourceLocation trait)
   {
      return of(entity).contains(trait);
   }

   /** How many registered traits the entity carries, which is the number the instability counts. */
   public static int count(Entity entity)
   {
      int count = 0;
      for (ResourceLocation id : of(entity))
         if (TRAITS.containsKey(id))
            count++;
      return count;
   }

   /** How many traits are stable before each further one weakens them all, from the config. */
   public static int stable()
   {
      if (stableForTests != null)
         return stableForTests;
      // Before the server config is loaded, 3 stable traits are used.
      return AkumaServerConfig.SPEC.isLoaded() ? AkumaServerConfig.TRAITS_STABLE.get() : 3;
   }

   private static boolean keptOnDeath()
   {
      if (keptForTests != null)
         return keptForTests;
      return !AkumaServerConfig.SPEC.isLoaded() || AkumaServerConfig.TRAITS_KEPT_ON_DEATH.get();
   }

   private static double healthLoss()
   {
      return AkumaServerConfig.SPEC.isLoaded() ? AkumaServerConfig.TRAITS_UNSTABLE_HEALTH.get() : 0.10D;
   }

   private static double weakening()
   {
      return AkumaServerConfig.SPEC.isLoaded() ? AkumaServerConfig.TRAITS_UNSTABLE_WEAKENING.get() : 0.15D;
   }

   /** Overrides both rules for tests; null falls back to the config. */
   public static void setRulesForTests(@Nullable Integer stable, @Nullable Boolean keepOnDeath)
   {
      stableForTests = stable;
      keptForTests = keepOnDeath;
   }

   /** Traits carried beyond what the lineage can hold, which is what the instability costs. */
   public static int excess(Entity entity)
   {
      // With 3 stable traits, carrying 5 gives an excess of 2; carrying 3 or fewer gives 0.
      return Math.max(0, count(entity) - stable());
   }

   /** How strong every trait has become: whole until the lineage is strained, then less and less. */
   public static double strength(Entity entity)
   {
      // With a weakening of 0.15 and an excess of 2, every trait works at 1 − 0.3 = 0.7; from an
      // excess of 7 it bottoms out at 0.
      return Math.max(0.0D, 1.0D - weakening() * excess(entity));
   }

   /** Whether the body can carry this trait at all, and why not when it cannot. */
   public static Optional<Refusal> refusal(LivingEntity entity, ResourceLocation id)
   {
      Trait trait = TRAITS.get(id);
      if (trait == null)
         return Optional.of(Refusal.UNKNOWN);

      List<ResourceLocation> carried = of(entity);
      if (carried.contains(id))
         return Optional.of(Refusal.ALREADY);

      for (ResourceLocation other : carried)
      {
         Trait held = TRAITS.get(other);
         // Exclusion is checked both ways, so it holds even when only one of the two traits lists
         // the other.
         if (trait.excludes.contains(other) || held != null && held.excludes.contains(id))
            return Optional.of(Refusal.EXCLUDED);
      }

      if (!trait.nativeTo.isEmpty())
      {
         IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
         // The native check looks at both the race and the carried sub-race, the same pair ofRace
         // tests for the body's own traits.
         if (stats != null && (isNative(trait, stats.getRace()) || isNative(trait, AkumaRaces.subRace(stats))))
            return Optional.of(Refusal.NATIVE);
      }

      return Optional.empty();
   }

   private static boolean isNative(Trait trait, Optional<Race> race)
   {
      return race.map(match -> trait.nativeTo.contains(match.getRegistryName())).orElse(false);
   }

   /**
    * Tries to graft a trait onto the entity. Returns the refusal, or empty when it was granted. Only
    * the server changes anything: the client is told about it through the sync.
    */
   public static Optional<Refusal> graft(LivingEntity entity, ResourceLocation id)
   {
      Optional<Refusal> refusal = refusal(entity, id);
      // The refusal is computed on both sides so clients can show it, but the traits only change
      // on the server; the client then returns empty, as if granted.
      if (refusal.isPresent() || entity.m_9236_().m_5776_())
         return refusal;

      List<ResourceLocation> traits = of(entity);
      traits.add(id);
      save(entity, traits);
      changed(entity);

      // Unlocks the ability that shows the trait.
      AbilityCore<?> shown = TRAITS.get(id).shown();
      if (shown != null && AbilityCapability.get(entity).isPresent())
      {
         AbilityHelper.checkAndUnlockAbility(entity, shown);
         syncAbilities(entity);
      }

      return Optional.empty();
   }

   public static boolean remove(LivingEntity entity, ResourceLocation id)
   {
      List<ResourceLocation> traits = of(entity);
      // traits.remove takes the object overload, dropping the first matching id; false means the
      // entity did not carry it.
      if (entity.m_9236_().m_5776_() || !traits.remove(id))
         return false;

      save(entity, traits);
      // Modifiers are cleared before changed runs refresh, because refresh only clears modifiers
      // of registered traits that are not carried.
      clearModifiers(entity, TRAITS.get(id));
      changed(entity);

      Trait trait = TRAITS.get(id);
      AbilityCore<?> shown = trait == null ? null : trait.shown();
      if (shown != null)
      {
         AbilityCapability.get(entity).ifPresent(data -> data.removeUnlockedAbility(shown));
         syncAbilities(entity);
      }

      return true;
   }

   /** Removes every trait the entity carries. */
   public static void clear(LivingEntity entity)
   {
      // of returns a fresh list read from the tag, so remove saving new data while looping does
      // not disturb the iteration.
      for (ResourceLocation id : of(entity))
         remove(entity, id);
   }

   private static void save(Entity entity, List<ResourceLocation> traits)
   {
      ListTag list = new ListTag();
      traits.forEach(id -> list.add(StringTag.m_129297_(id.toString())));

      // An empty list removes the tag entirely, so any, which only tests for the key, is false
      // once the last trait is gone.
      if (list.isEmpty())
         entity.getPersistentData().m_128473_(TAG);
      else
         entity.getPersistentData().m_128365_(TAG, list);
   }

   /** A trait changed: re-applies the stats and tells the clients. */
   private static void changed(LivingEntity entity)
   {
      refresh(entity);
      sync(entity);
   }

   /**
    * Re-applies every trait's stats and the lineage's instability. Cheap and idempotent, so it is run
    * whenever a trait changes and again when an entity logs in.
    */
   public static void refresh(LivingEntity entity)
   {
      List<ResourceLocation> carried = of(entity);
      double strength = strength(entity);

      for (Trait trait : TRAITS.values())
      {
         if (!carried.contains(trait.id))
         {
            clearModifiers(entity, trait);
            continue;
         }

         for (int i = 0; i < trait.stats.size(); i++)
         {
            Stat stat = trait.stats.get(i);
            put(entity, stat.attribute().get(), trait.modifierId(i), "Trait " + trait.id, stat.amount() * strength, stat.operation());
         }

         if (trait.size != 1.0D)
            AkumaSize.setBodySize(entity, trait.modifierId(-1), "trait " + trait.id, 1.0D + (trait.size - 1.0D) * strength);
      }

      // Every trait beyond the stable count takes a share of max health, at most 90% in all.
      double lost = Math.min(0.9D, healthLoss() * excess(entity));
      // The amount is negated because MULTIPLY_TOTAL scales by (1 + amount); with no excess the
      // amount is 0 and put removes the modifier instead of adding a zero one.
      put(entity, Attributes.f_22276_, UNSTABLE_HEALTH_ID, "Unstable lineage",
            -lost, AttributeModifier.Operation.MULTIPLY_TOTAL);

      // The new maximum can be below the current health.
      if (entity.m_21223_() > entity.m_21233_())
         entity.m_21153_(entity.m_21233_());
   }

   private static void clearModifiers(LivingEntity entity, @Nullable Trait trait)
   {
      if (trait == null)
         return;

      for (int i = 0; i < trait.stats.size(); i++)
      {
         AttributeInstance instance = entity.m_21051_(trait.stats.get(i).attribute().get());
         if (instance != null)
            instance.m_22120_(trait.modifierId(i));
      }

      if (trait.size != 1.0D)
         AkumaSize.clearBodySize(entity, trait.modifierId(-1));
   }

   private static void put(LivingEntity entity, Attribute attribute, UUID id, String name, double amount, AttributeModifier.Operation operation)
   {
      AttributeInstance instance = entity.m_21051_(attribute);
      if (instance == null)
         return;

      // Leaving an unchanged modifier in place keeps refresh idempotent and avoids re-adding it on
      // every login or change; 1e-6 absorbs floating-point drift from the strength product.
      AttributeModifier current = instance.m_22111_(id);
      if (current != null && Math.abs(current.m_22218_() - amount) < 1e-6D)
         return;

      // A modifier with the same UUID is removed before the new one is added, since an attribute
      // instance keeps only one modifier per id.
      instance.m_22120_(id);

      if (Math.abs(amount) > 1e-6D)
         instance.m_22125_(new AttributeModifier(id, name, amount, operation));
   }

   /** Sends the changed ability data to the player's own client. */
   private static void syncAbilities(LivingEntity entity)
   {
      if (entity instanceof ServerPlayer player && player.f_8906_ != null)
         ModNetwork.sendTo(new SSyncAbilityDataPacket(player), player);
   }

   /** Copies the traits to every client that can see this entity, and to the entity itself. */
   public static void sync(LivingEntity entity)
   {
      if (entity.m_9236_().m_5776_())
         return;

      // A player whose connection is not set yet gets no packet of its own; only the watchers are
      // sent the sync.
      boolean self = entity instanceof ServerPlayer player && player.f_8906_ != null;
      AkumaNetwork.CHANNEL.send(
            (self ? PacketDistributor.TRACKING_ENTITY_AND_SELF : PacketDistributor.TRACKING_ENTITY).with(() -> entity),
            new SyncTraitsPacket(entity.m_19879_(), of(entity)));
   }

   /* ----------------------------------------------------------------- client side */

   /** Stores the traits received from the server. */
   public static void setOnClient(Entity entity, List<ResourceLocation> traits)
   {
      save(entity, traits);
   }

   /* ----------------------------------------------------------------- events */

   /** Allows the unlock of the ability that shows a carried trait. */
   @SubscribeEvent
   public static void keepShown(UnlockAbilityEvent event)
   {
      AbilityCore<?> ability = event.getAbilityCore();

      for (ResourceLocation id : of(event.getEntity()))
      {
         Trait trait = TRAITS.get(id);
         // The cores are compared by identity, matching the instance the trait's supplier returns.
         if (trait != null && trait.shown() == ability)
         {
            event.setResult(Event.Result.ALLOW);
            return;
         }
      }
   }

   /**
    * It runs at lowest priority so other listeners have handled the clone before the trait tag is
    * set and refresh runs.
    */
   @SubscribeEvent(priority = EventPriority.LOWEST)
   public static void onClone(PlayerEvent.Clone event)
   {
      LivingEntity player = event.getEntity();
      // Traits carry over from a dimension return, and from a death only when the rules keep them.
      boolean survived = !event.isWasDeath() || keptOnDeath();

      CompoundTag from = event.getOriginal().getPersistentData();
      if (survived && from.m_128441_(TAG))
      {
         // The list is copied so the new player does not share the tag of the original entity.
         player.getPersistentData().m_128365_(TAG, from.m_128437_(TAG, Tag.TAG_STRING).m_6426_());
      }
      else
      {
         player.getPersistentData().m_128473_(TAG);
         for (Trait trait : TRAITS.values())
         {
            AbilityCore<?> shown = trait.shown();
            // Abilities shown by the lost traits are taken back, since the trait no longer allows
            // their unlock.
            if (shown != null && of(event.getOriginal()).contains(trait.id))
               AbilityCapability.get(player).ifPresent(data -> data.removeUnlockedAbility(shown));
         }
      }

      refresh(player);
   }

   @SubscribeEvent
   public static void onLogin(PlayerEvent.PlayerLoggedInEvent event)
   {
      refresh(event.getEntity());
      sync(event.getEntity());
   }

   @SubscribeEvent
   public static void onRespawn(PlayerEvent.PlayerRespawnEvent event)
   {
      sync(event.getEntity());
   }

   @SubscribeEvent
   public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event)
   {
      sync(event.getEntity());
   }

   @SubscribeEvent
   public static void onStartTracking(PlayerEvent.StartTracking event)
   {
      // Only entities that carry a trait tag are sent, which leaves out entities with no traits.
      if (event.getTarget() instanceof LivingEntity living && event.getEntity() instanceof ServerPlayer watcher
            && living.getPersistentData().m_128441_(TAG))
         AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> watcher),
               new SyncTraitsPacket(living.m_19879_(), of(living)));
   }
}
