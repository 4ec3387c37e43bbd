package com.garrezo.akumalib.events;

import com.garrezo.akumalib.mixins.ServerGamePacketListenerAccessor;
import com.garrezo.akumalib.util.AkumaRoom;
import com.garrezo.akumalib.util.AkumaSize;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Adapts sized bodies to the world: reach, attack damage, attack speed and step height follow the
 * body's size, and big bodies are moved out of walls instead of suffocating.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class BigBodies {

   private BigBodies() {}

   /** The step height modifier a big body wears. */
   private static final UUID STEP_ID = UUID.fromString("3e9b6c51-0d7a-4c2e-b8f4-6a1d5e2c9f07");
   private static final String STEP_NAME = "Size step height";

   /** Persistent data keys: ticks until the next room check, and the game time before which no room is sought. */
   private static final String CHECK_ROOM = "akumalib_check_room";
   private static final String NO_ROOM = "akumalib_no_room";

   /** How tall a man is standing up. */
   private static final float MAN = 1.8F;

   /** The most a body may step up in one go. */
   public static final float MOST_STEP = 6.0F;

   /** The volume above which a box counts as very big. */
   public static final double VERY_BIG_VOLUME = 16.0 * 16.0 * 16.0;

   /** Whether the body follows the size rules and stands taller than a man. */
   public static boolean isBig(LivingEntity entity) {
      // The 1.81 threshold leaves a little margin above a man's 1.8, so a body exactly man-sized
      // is not big.
      return AkumaSize.follows(entity) && entity.m_6972_(Pose.STANDING).f_20378_ > 1.81F;
   }

   /**
    * Volatile because it may be read and written from different threads.
    */
   public static volatile boolean trimVeryBig = true;

   /**
    * The share of a push between two entities: when either of them is big and {@code entity} is the
    * taller one, the ratio of {@code other}'s height to its own; otherwise 1.
    */
   public static double pushShare(Entity entity, Entity other) {
      boolean oneGrown = (entity instanceof LivingEntity living && isBig(living))
         || (other instanceof LivingEntity otherLiving && isBig(otherLiving));
      // Example: a big body 3.6 tall against one 1.8 tall takes a share of 0.5; the shorter one,
      // or two bodies of equal height, take 1.
      return oneGrown && entity.m_20206_() > other.m_20206_() ? other.m_20206_() / entity.m_20206_() : 1.0;
   }

   /** Whether the box's volume is larger than {@link #VERY_BIG_VOLUME}. */
   public static boolean isVeryBig(AABB box) {
      return box.m_82362_() * box.m_82376_() * box.m_82385_() > VERY_BIG_VOLUME;
   }

   /** The step a body may climb: a quarter of its standing height, between 0.6 and {@link #MOST_STEP}. */
   public static float ruleStep(LivingEntity entity) {
      // Example: a standing height of 10 gives 2.5; 1.8 gives 0.45, raised to 0.6; 40 gives 10,
      // cut to 6.
      return Math.min(MOST_STEP, Math.max(0.6F, entity.m_6972_(Pose.STANDING).f_20378_ / 4.0F));
   }

   @SubscribeEvent
   public static void onTick(LivingEvent.LivingTickEvent event) {
      LivingEntity entity = event.getEntity();
      if (!AkumaSize.follows(entity)) {
         return;
      }
      // Step and reach are adjusted on both sides every tick, so client and server agree on
      // movement and reach.
      step(entity);
      melee(entity);

      // Counts down a pending room check; it waits while the client has not confirmed a teleport.
      if (!entity.m_9236_().m_5776_() && entity.getPersistentData().m_128441_(CHECK_ROOM)) {
         // A stored count of 1 or less, once decremented, means the check is due.
         int ticks = entity.getPersistentData().m_128451_(CHECK_ROOM) - 1;
         // While a teleport is unconfirmed, the count stays at 1 so the check fires on the first
         // tick after the client confirms.
         if (ticks <= 0 && !awaitsMove(entity)) {
            entity.getPersistentData().m_128473_(CHECK_ROOM);
            makeRoom(entity);
         } else {
            entity.getPersistentData().m_128405_(CHECK_ROOM, Math.max(1, ticks));
         }
      }
   }
   private static final UUID REACH_ID = UUID.fromString("b6d0a1f4-2c7e-4f93-8e15-4a9c3d7b2e60");
   private static final UUID BLOCK_REACH_ID = UUID.fromString("c1e7b2a5-3d8f-4a04-9f26-5b0d4e8c3f71");
   /** What a fruit's form adds to the reach, taken away again where the bigger body already reaches it. */
   private static final UUID FORM_REACH_ID = UUID.fromString("5a2e8c41-7d3b-4f96-a0c5-1e9b7d4f2a68");
   private static final UUID FORM_BLOCK_REACH_ID = UUID.fromString("6b3f9d52-8e4c-4a07-b1d6-2f0c8e5a3b79");
   public static final UUID STRENGTH_ID = UUID.fromString("d2f8c3b6-4e90-4b15-a037-6c1e5f9d4082");
   private static final UUID SWING_ID = UUID.fromString("e309d4c7-5fa1-4c26-b148-7d2f60ae5193");

   /** A man's standing eye height. */
   private static final double MAN_EYES = 1.62;

   /** The block reach the body's size adds, or 0 when {@link AkumaSize#bodyReachMenus()} is off. */
   public static double extraBlockReach(LivingEntity entity) {
      return extra(entity, ForgeMod.BLOCK_REACH.get(), BLOCK_REACH_ID);
   }

   /** The entity reach the body's size adds, or 0 when {@link AkumaSize#bodyReachMenus()} is off. */
   public static double extraEntityReach(LivingEntity entity) {
      return extra(entity, ForgeMod.ENTITY_REACH.get(), REACH_ID);
   }

   private static double extra(LivingEntity entity, Attribute attribute, UUID id) {
      AttributeInstance instance = entity != null && AkumaSize.bodyReachMenus() ? entity.m_21051_(attribute) : null;
      AttributeModifier modifier = instance == null ? null : instance.m_22111_(id);
      // A negative size reach is reported as 0, so callers only ever get an addition.
      return modifier == null ? 0.0 : Math.max(0.0, modifier.m_22218_());
   }

   /**
    * Scales the reach, attack damage and attack speed modifiers with the body's size, and takes back
    * the form reach that the size already covers.
    */
   static void melee(LivingEntity entity) {
      float static_fist = AkumaSize.factor(entity, AkumaSize.Family.MELEE_REACH);
      float static_hit = AkumaSize.factor(entity, AkumaSize.Family.MELEE_DAMAGE);
      // Base values exclude all modifiers, so the size modifiers set here never feed back into
      // their own input.
      double man_entity = base(entity, ForgeMod.ENTITY_REACH.get());
      double man_block = base(entity, ForgeMod.BLOCK_REACH.get());
      float eyes = entity.m_20236_(Pose.STANDING);

      // Ability reach, apart from what forms give, grows by as much as the body itself has grown.
      float fraction = AkumaSize.bodyFactor(entity, AkumaSize.Family.MELEE_REACH) - 1.0F;
      double[] entity_forms = formReach(entity, ForgeMod.ENTITY_REACH.get(), static_fist);
      double[] block_forms = formReach(entity, ForgeMod.BLOCK_REACH.get(), static_fist);
      // Only growth scales ability reach; a shrunken body leaves it alone.
      double entity_span = fraction > 0 ? (declared(entity, ForgeMod.ENTITY_REACH.get()) - entity_forms[0]) * fraction : 0.0;
      double block_span = fraction > 0 ? (declared(entity, ForgeMod.BLOCK_REACH.get()) - block_forms[0]) * fraction : 0.0;

      modifier(entity, ForgeMod.ENTITY_REACH.get(), REACH_ID, "Size reach",
         sizedReach(man_entity, eyes, static_fist) - man_entity + entity_span,
         AttributeModifier.Operation.ADDITION);
      modifier(entity, ForgeMod.BLOCK_REACH.get(), BLOCK_REACH_ID, "Size block reach",
         sizedReach(man_block, eyes, static_fist) - man_block + block_span,
         AttributeModifier.Operation.ADDITION);
      // Negative amounts cancel the part of form reach that the form does not keep, because the
      // grown body already covers it.
      modifier(entity, ForgeMod.ENTITY_REACH.get(), FORM_REACH_ID, "Form reach given by the size",
         -entity_forms[1], AttributeModifier.Operation.ADDITION);
      modifier(entity, ForgeMod.BLOCK_REACH.get(), FORM_BLOCK_REACH_ID, "Form block reach given by the size",
         -block_forms[1], AttributeModifier.Operation.ADDITION);

      modifier(entity, Attributes.f_22281_, STRENGTH_ID, "Size strength",
         static_hit - 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);

      float static_swing = AkumaSize.factor(entity, AkumaSize.Family.ATTACK_SPEED);
      // Example: a swing factor of 2 gives 1/2 - 1 = -0.5, halving attack speed.
      modifier(entity, Attributes.f_22283_, SWING_ID, "Size swing",
         1.0 / static_swing - 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
   }

   /** Grown bodies use {@link #meleeReach}; smaller ones scale the base reach directly. */
   private static double sizedReach(double base, double eyes, float factor) {
      return factor > 1 ? meleeReach(base, eyes, factor) : base * factor;
   }

   public static double meleeReach(double base, double eyes, double factor) {
      // The reach measured from the grown eyes, less what a man's eyes already give; never below the base.
      double gain = Math.hypot(eyes, base * factor) - Math.hypot(MAN_EYES, base) + base;
      return Math.max(base, gain);
   }

   /**
    * The reach a current full form adds through ability modifiers, when the form makes the body bigger.
    *
    * @return {all positive additive form reach, the part of it the form does not keep}
    */
   private static double[] formReach(LivingEntity entity, Attribute attribute, float factor) {
      double[] reach = new double[2];
      AttributeInstance instance = entity.m_21051_(attribute);
      // Only grown bodies are examined; the factor test is written so that a NaN factor still goes
      // through.
      MorphInfo form = instance != null && !(factor <= 1)
         ? DevilFruitCapability.get(entity).flatMap(data -> data.getCurrentMorph()).orElse(null) : null;
      // A partial form, or one that does not make the body bigger than its form-less size, adds
      // nothing here.
      if (form == null || form.isPartial() || AkumaSize.size(entity, form) <= AkumaSize.size(entity, null) + 1e-4f) {
         return reach;
      }

      for (AttributeModifier modifier : instance.m_22122_()) {
         if (modifier instanceof AbilityAttributeModifier ability && modifier.m_22217_() == AttributeModifier.Operation.ADDITION
            && modifier.m_22218_() > 0 && ability.getAbilityCore() != null
            && givesAForm(ability.getAbilityCore())) {
            reach[0] += modifier.m_22218_();
            if (!AkumaSize.formKeepsReach(ability.getAbilityCore())) {
               reach[1] += modifier.m_22218_();
            }
         }
      }
      return reach;
   }

   private static final Map<AbilityCore<?>, Boolean> GIVES_A_FORM = new ConcurrentHashMap<>();

   /** Whether the ability has a morph component; the answer is cached per ability core. */
   private static boolean givesAForm(AbilityCore<?> core) {
      // Building a throwaway ability instance is costly, so the answer is kept per core; a core
      // whose construction throws counts as giving no form.
      return GIVES_A_FORM.computeIfAbsent(core, key -> {
         try {
            IAbility ability = key.createAbility();
            return ability != null && ability.getComponent(ModAbilityComponents.MORPH.get()).isPresent();
         } catch (RuntimeException e) {
            return false;
         }
      });
   }

   /** The sum of the positive additive ability modifiers on the attribute. */
   private static double declared(LivingEntity entity, Attribute attribute) {
      AttributeInstance instance = entity.m_21051_(attribute);
      double limbs = 0.0;
      if (instance != null) {
         for (AttributeModifier modifier : instance.m_22122_()) {
            if (modifier instanceof AbilityAttributeModifier && modifier.m_22217_() == AttributeModifier.Operation.ADDITION
               && modifier.m_22218_() > 0) {
               limbs += modifier.m_22218_();
            }
         }
      }
      return limbs;
   }

   private static double base(LivingEntity entity, Attribute attribute) {
      AttributeInstance instance = entity.m_21051_(attribute);
      return instance == null ? 0.0 : instance.m_22115_();
   }

   /** Sets the modifier to the wanted amount, removing it when the amount is about zero. */
   private static void modifier(LivingEntity entity, Attribute attribute, UUID id, String name, double wanted,
                                AttributeModifier.Operation operation) {
      AttributeInstance instance = entity.m_21051_(attribute);
      if (instance == null) {
         return;
      }
      AttributeModifier current = instance.m_22111_(id);
      // The 1e-4 tolerance keeps a modifier that is already close enough from being removed and
      // added again each tick.
      if (current != null && Math.abs(current.m_22218_() - wanted) < 1e-4) {
         return;
      }
      if (current != null) {
         instance.m_22120_(id);
      }
      // An amount of about zero leaves the attribute with no modifier at all, rather than a zero
      // one.
      if (Math.abs(wanted) > 1e-4) {
         instance.m_22118_(new AttributeModifier(id, name, wanted, operation));
      }
   }

   @SubscribeEvent
   public static void onClone(PlayerEvent.Clone event) {
      AkumaSize.keepBodySizes(event.getOriginal(), event.getEntity());
   }

   /**
    * Raises a big body's step height to {@link #ruleStep}, counting the step it has without this
    * modifier.
    */
   static void step(LivingEntity entity) {
      AttributeInstance instance = entity.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
      if (instance == null) {
         return;
      }
      AttributeModifier current = instance.m_22111_(STEP_ID);
      // The step height without this modifier, so the modifier is not counted against itself.
      double notes = entity.getStepHeight() - (current == null ? 0.0 : current.m_22218_());
      // Only the shortfall to ruleStep is added; a body that already steps high enough gets 0,
      // which removes the modifier.
      double wanted = AkumaSize.stepsHigher() && isBig(entity) ? Math.max(0.0, ruleStep(entity) - notes) : 0.0;
      if (current != null && Math.abs(current.m_22218_() - wanted) < 1e-4) {
         return;
      }
      if (current != null) {
         instance.m_22120_(STEP_ID);
      }
      if (wanted > 0.0) {
         instance.m_22118_(new AttributeModifier(STEP_ID, STEP_NAME, wanted, AttributeModifier.Operation.ADDITION));
      }
   }

   /** A big body does not suffocate in walls; it is moved to free space instead. */
   @SubscribeEvent
   public static void onSuffocating(LivingAttackEvent event) {
      LivingEntity entity = event.getEntity();
      if (entity.m_9236_().m_5776_()) {
         return;
      }
      // Suffocation damage to a big body is cancelled outright and replaced by a move.
      if (event.getSource().m_276093_(DamageTypes.f_268612_) && isBig(entity)) {
         event.setCanceled(true);
         makeRoom(entity);
      }
   }

   @SubscribeEvent
   public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
      checkSoon(event.getEntity());
   }

   @SubscribeEvent
   public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
      checkSoon(event.getEntity());
   }

   @SubscribeEvent
   public static void onTeleport(EntityTeleportEvent event) {
      if (event.getEntity() instanceof LivingEntity entity) {
         checkSoon(entity);
      }
   }

   /** Makes room for a big body now, and checks once more a little later. */
   private static void checkSoon(LivingEntity entity) {
      if (!entity.m_9236_().m_5776_() && isBig(entity)) {
         makeRoom(entity);
         // A second try two ticks later catches bodies whose surroundings were not ready at the
         // moment of the move.
         entity.getPersistentData().m_128405_(CHECK_ROOM, 2);
      }
   }

   /** Whether the server is still waiting for the player to confirm a teleport. */
   public static boolean awaitsMove(Entity entity) {
      return entity instanceof ServerPlayer player
         && player.f_8906_ != null
         && ((ServerGamePacketListenerAccessor) player.f_8906_).akumalib$awaitingPositionFromClient() != null;
   }

   /**
    * Moves the body to the nearest place it fits in, or else to the first room above it. When there is
    * none, no new attempt is made for 20 ticks.
    */
   public static void makeRoom(LivingEntity entity) {
      // No move while a teleport is unconfirmed, nor inside the 20-tick pause that follows a
      // failed search.
      if (awaitsMove(entity) || entity.getPersistentData().m_128454_(NO_ROOM) > entity.m_9236_().m_46467_()) {
         return;
      }
      Vec3 at = entity.m_20182_();
      if (AkumaRoom.fits(entity.m_9236_(), entity, at)) {
         return;
      }

      Vec3 target = AkumaRoom.nearest(entity.m_9236_(), entity, at, 8);
      // The nearest search, limited to 8, can return the start or a spot that does not fit; both
      // fall back to looking above.
      if (target.equals(at) || !AkumaRoom.fits(entity.m_9236_(), entity, target)) {
         target = AkumaRoom.firstRoomAbove(entity.m_9236_(), entity, at);
      }
      if (target.equals(at)) {
         // No room anywhere: further attempts are held off until 20 game ticks from now.
         entity.getPersistentData().m_128356_(NO_ROOM, entity.m_9236_().m_46467_() + 20L);
         return;
      }
      entity.m_6021_(target.f_82479_, target.f_82480_, target.f_82481_);
   }

}
