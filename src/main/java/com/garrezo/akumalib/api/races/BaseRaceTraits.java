package com.garrezo.akumalib.api.races;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.api.entities.AkumaRolls;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent;
import xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

/**
 * The human and mink lineage traits, each shown by an ability of its own that carries its
 * description and its numbers.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class BaseRaceTraits
{
   public static final ResourceLocation HUMAN = new ResourceLocation("akumalib", "human_lineage");
   public static final ResourceLocation MINK = new ResourceLocation("akumalib", "mink_lineage");

   /** The Doriki and Haki experience multiplier of a full-strength human lineage. */
   public static final float GROWTH = 1.25F;

   /** The mink lineage's bonuses to speed, jump height and fall resistance. */
   public static final double MINK_SPEED = 0.50D;
   public static final double MINK_JUMP = 1.60D;
   public static final double MINK_FALL = 2.25D;

   private static final Component STAT_GROWTH = Component.m_237115_("ability.akumalib.stat.name.trait_growth");
   private static final Component STAT_SPEED = Component.m_237115_("ability.akumalib.stat.name.trait_speed");
   private static final Component STAT_JUMP = Component.m_237115_("ability.akumalib.stat.name.trait_jump");
   private static final Component STAT_FALL = Component.m_237115_("ability.akumalib.stat.name.trait_fall");

   public static final RegistryObject<AbilityCore<TraitAbility>> HUMAN_ABILITY = AkumaLibMod.REGISTRY.registerAbility("human_lineage", "Human Lineage",
         TraitAbility.entry("akumalib",
               "The Lineage Factor of a human makes the bearer grow faster: more Doriki and more Haki experience from all they do.",
               "A trait grafted over the race. Up to 3 traits are stable; each one more takes 10% of max health and 15% of every trait's numbers.",
               2,
               TraitAbility.stat(STAT_GROWTH, 25.0F, "+", "%", true)));

   public static final RegistryObject<AbilityCore<TraitAbility>> MINK_ABILITY = AkumaLibMod.REGISTRY.registerAbility("mink_lineage", "Mink Lineage",
         TraitAbility.entry("akumalib",
               "The Lineage Factor of a mink gives the bearer a mink's legs, its ears and its tail: they run fast, leap high and land unhurt.",
               "A trait grafted over the race. Up to 3 traits are stable; each one more takes 10% of max health and 15% of every trait's numbers.",
               2,
               TraitAbility.stat(STAT_SPEED, 50.0F, "+", "%", true),
               TraitAbility.stat(STAT_JUMP, 1.6F, "+", null, true),
               TraitAbility.stat(STAT_FALL, 2.25F, "+", null, true)));

   private BaseRaceTraits() {}

   /** Forces the cores into existence. */
   public static void init()
   {
   }

   public static void register()
   {
      // Each lineage is native to its own race.
      AkumaTraits.register(AkumaTraits.Trait.of(HUMAN)
            .tier(2)
            .fromRaces(ModRaces.HUMAN.getId())
            .shown(HUMAN_ABILITY));

      AkumaTraits.register(AkumaTraits.Trait.of(MINK)
            .tier(2)
            .fromRaces(ModRaces.MINK.getId())
            .shown(MINK_ABILITY)
            .stat(() -> Attributes.f_22279_, MINK_SPEED, AttributeModifier.Operation.MULTIPLY_BASE)
            .stat(ModAttributes.JUMP_HEIGHT, MINK_JUMP, AttributeModifier.Operation.ADDITION)
            .stat(ModAttributes.FALL_RESISTANCE, MINK_FALL, AttributeModifier.Operation.ADDITION));

      // A carrier of the mink lineage looks like one of the mink kinds.
      AkumaRacialLooks.declare(MINK, BaseRaceTraits::minkLook);
   }

   private static final List<RegistryObject<Race>> MINK_KINDS = List.of(
         ModRaces.MINK_DOG, ModRaces.MINK_LION, ModRaces.MINK_BUNNY);

   /** Which mink kind the body shows, picked among the three kinds by AkumaRolls. */
   static Race minkLook(LivingEntity entity)
   {
      // The pick is keyed by the entity and "mink_kind" over the three kinds, so reordering
      // MINK_KINDS changes which look an entity shows.
      return MINK_KINDS.get(AkumaRolls.pick(entity, "mink_kind", MINK_KINDS.size())).get();
   }

   /** The multiplier over the growth, which the trait only gives for as long as it is carried. */
   public static double growth(LivingEntity entity)
   {
      // At a strength of 0.7 the multiplier is 1 + 0.25 × 0.7 = 1.175; without the trait it stays
      // 1.
      return AkumaTraits.has(entity, HUMAN) ? 1.0D + 0.25D * AkumaTraits.strength(entity) : 1.0D;
   }

   @SubscribeEvent
   public static void onDoriki(DorikiEvent.Pre event)
   {
      // Only gains are scaled; losses and zero pass through unchanged.
      if (event.getDoriki() > 0 && event.getEntity() != null)
         event.setDoriki(event.getDoriki() * growth(event.getEntity()));
   }

   @SubscribeEvent
   public static void onHakiExp(HakiExpEvent.Pre event)
   {
      if (event.getHakiExp() > 0 && event.getEntity() != null)
         event.setHakiExp((float) (event.getHakiExp() * growth(event.getEntity())));
   }
}
