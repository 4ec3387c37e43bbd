package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.entities.HoldingSphereEntity;
import com.garrezo.akumalib.api.morph.FormSizes;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.components.BonusManager;
import xyz.pixelatedw.mineminenomi.api.abilities.components.BonusOperation;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Keeps the size of registered forms from multiplying ability damage and range, melee reach, strength and health:
 * each is divided by the ratio between the size in the form and the size without a declared form.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class KeptForms {
  /** Identity of the bonuses applied for the kept shape. */
  public static final UUID ID = UUID.fromString("7d1c4e90-2b6f-4a35-8e17-90c3f5a2d641");
  private static final String NAME = "Kept form";

  // One modifier per attribute.
  private static final UUID REACH_ID = UUID.fromString("e2a95b13-6c80-4d27-b3f4-18d7c06e9a52");
  private static final UUID BLOCK_REACH_ID = UUID.fromString("f3ba6c24-7d91-4e38-84a5-29e8d17fab63");
  static final UUID STRENGTH_ID = UUID.fromString("04cb7d35-8ea2-4f49-95b6-3af9e280bc74");
  private static final UUID HEALTH_ID = UUID.fromString("15dc8e46-9fb3-405a-a6c7-4b0af391cd85");

  // Predicates matching the kept forms.
  private static final List<Predicate<MorphInfo>> FORMS = new CopyOnWriteArrayList<>();

  private KeptForms() {}

  /** Registers a kind of form whose size should not scale the entity's power. */
  public static void keep(Predicate<MorphInfo> form) {
    FORMS.add(form);
    SizeTooltips.plainForms(form, ID);
  }

  /** Whether the given form matches one of the registered kept forms. */
  public static boolean isKept(@Nullable MorphInfo form) {
    return form != null && FORMS.stream().anyMatch(form2 -> form2.test(form));
  }

  /** The ratio of the family's factor in the current form to the factor without a declared form, or 1 if the
   *  entity is not in a kept form or does not follow sizes. */
  public static float factor(LivingEntity entity, AkumaSize.Family family) {
    var form = form(entity);
    if (!isKept(form) || !AkumaSize.follows(entity)) {
      return 1F;
    }
    // For example, a factor of 3 in the form over 1.5 without a declared form gives 2, which
    // halves the family's effect.
    return AkumaSize.factorOf(AkumaSize.size(entity, form), family)
        / AkumaSize.factorOf(SizeScale.withoutDeclaredForm(entity), family);
  }

  /** The entity's current morph, or null if it has none. */
  private static MorphInfo form(LivingEntity entity) {
    return DevilFruitCapability.get(entity).flatMap(fruit -> fruit.getCurrentMorph()).orElse(null);
  }

  // MARK: Damage

  // Divides damage dealt by the attacker's own abilities, skipping tagged sources, holding spheres, other living
  // direct sources and exempt abilities.
  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void onHurt(LivingHurtEvent event) {
    // Nothing is registered until keep is called, so an empty list skips all the checks below;
    // only ability damage with a living attacker is divided.
    if (FORMS.isEmpty() || !(event.getSource() instanceof AbilityDamageSource source) || !(source.m_7639_() instanceof LivingEntity attacker)) {
      return;
    }
    if (source.m_269533_(DamageTypeTags.f_268415_) || source.m_7640_() instanceof HoldingSphereEntity) {
      return;
    }
    // A different living entity as the direct source means the attacker's size was not what
    // delivered the hit.
    if (source.m_7640_() instanceof LivingEntity direct && direct != attacker) {
      return;
    }
    var ability = source.getAbilityCore();
    if (ability == null || AkumaSize.isExempt(ability)) {
      return;
    }
    float factor = factor(attacker, AkumaSize.Family.DAMAGE);
    // Only factors above 1 are divided; a form smaller than the size without a declared form
    // leaves damage as it is. For example, a factor of 2 turns 10 damage into 5.
    if (factor > 1F) {
      event.setAmount(event.getAmount() / factor);
    }
  }

  // MARK: Ticking

  @SubscribeEvent
  public static void onLivingTick(LivingEvent.LivingTickEvent event) {
    var entity = event.getEntity();
    if (FORMS.isEmpty() || !AkumaSize.follows(entity)) {
      return;
    }

    melee(entity);
    health(entity);

    // Range and damage bonuses on the equipped and passive abilities; projectile damage only on the client side.
    float reachFactor = 1F / factor(entity, AkumaSize.Family.REACH);
    float damageFactor = 1F / factor(entity, AkumaSize.Family.DAMAGE);
    // Projectile damage bonuses are set only where this is true.
    boolean clientSide = entity.m_9236_().m_5776_();

    AbilityCapability.get(entity).ifPresent(data -> data.getEquippedAndPassiveAbilities().forEach(ability -> {
      if (ability == null || AkumaSize.isExempt(ability)) {
        return;
      }
      ability.getComponent(ModAbilityComponents.RANGE.get()).ifPresent(component -> set(component.getBonusManager(), reachFactor));
      ability.getComponent(ModAbilityComponents.DAMAGE.get()).ifPresent(component -> set(component.getBonusManager(), damageFactor));
      if (clientSide) {
        ability.getComponent(ModAbilityComponents.PROJECTILE.get()).ifPresent(component -> set(component.getDamageBonusManager(), damageFactor));
      }
    }));
  }

  /** Melee reach and strength are not abilities and do not run through the components above. */
  private static void melee(LivingEntity entity) {
    float trueScale = SizeScale.withoutDeclaredForm(entity);
    // No reach adjustment while the form declares its own size.
    float reachScale = FormSizes.declared(form(entity)) != null
        ? 0F
        : AkumaSize.factorOf(trueScale, AkumaSize.Family.MELEE_REACH) * (1F - factor(entity, AkumaSize.Family.MELEE_REACH));
    modifier(entity, ForgeMod.ENTITY_REACH.get(), REACH_ID, base(entity, ForgeMod.ENTITY_REACH.get()) * reachScale, AttributeModifier.Operation.ADDITION);
    modifier(entity, ForgeMod.BLOCK_REACH.get(), BLOCK_REACH_ID, base(entity, ForgeMod.BLOCK_REACH.get()) * reachScale, AttributeModifier.Operation.ADDITION);
    // The modifier multiplies the total by 1 plus the amount, so 1/factor - 1 gives 1/factor
    // overall. A factor of 2 gives -0.5, and a factor of 1 gives 0, which removes the modifier.
    modifier(entity, Attributes.f_22281_, STRENGTH_ID, 1D / factor(entity, AkumaSize.Family.MELEE_DAMAGE) - 1D, AttributeModifier.Operation.MULTIPLY_TOTAL);
  }

  /** Divides maximum health by the health factor of a kept form. */
  private static void health(LivingEntity entity) {
    double ratio = isKept(form(entity))
        ? AkumaSize.factorOf(SizeScale.get(entity), AkumaSize.Family.HEALTH) / AkumaSize.factorOf(SizeScale.withoutDeclaredForm(entity), AkumaSize.Family.HEALTH)
        : 1D;
    // A ratio of 1 gives an amount of 0, so leaving a kept form removes the health modifier.
    modifier(entity, Attributes.f_22276_, HEALTH_ID, 1D / ratio - 1D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    // Clamp current health to the new maximum.
    if (entity.m_21223_() > entity.m_21233_()) {
      entity.m_21153_(entity.m_21233_());
    }
  }

  private static double base(LivingEntity entity, Attribute attribute) {
    var instance = entity.m_21051_(attribute);
    return instance == null ? 0D : instance.m_22115_();
  }

  private static void modifier(LivingEntity entity, Attribute attribute, UUID id, double amount, AttributeModifier.Operation operation) {
    var instance = entity.m_21051_(attribute);
    if (instance == null) {
      return;
    }
    var existing = instance.m_22111_(id);
    // The modifier is replaced only when its amount changes by more than 0.0001. Re-adding it
    // every tick would churn the attribute for nothing.
    if (existing != null && Math.abs(existing.m_22218_() - amount) < 0.0001D) {
      return;
    }
    if (existing != null) {
      instance.m_22120_(id);
    }
    // Near-zero amounts leave no modifier at all, so the neutral state has nothing attached.
    if (Math.abs(amount) > 0.0001D) {
      instance.m_22118_(new AttributeModifier(id, NAME, amount, operation));
    }
  }

  private static void set(BonusManager manager, float value) {
    // A factor of 1 or more needs no bonus, so an existing one is removed.
    for (Map.Entry<UUID, BonusManager.BonusValue> bonus : manager.getBonuses()) {
      if (ID.equals(bonus.getKey())) {
        if (value >= 1F) {
          manager.removeBonus(ID);
        } else if (bonus.getValue().getValue() != value) {
          manager.addBonus(ID, NAME, BonusOperation.MUL, value);
        }
        return;
      }
    }
    // No existing bonus: one is added only when it shrinks the value.
    if (value < 1F) {
      manager.addBonus(ID, NAME, BonusOperation.MUL, value);
    }
  }
}
