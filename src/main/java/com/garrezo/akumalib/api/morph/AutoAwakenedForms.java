package com.garrezo.akumalib.api.morph;

import com.garrezo.akumalib.api.abilities.AwakenZoanAbility;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.MorphAbility;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Raises the stats of the forms an awakened Zoan reaches through its fruit's
 * {@code _point} abilities.
 */
public final class AutoAwakenedForms {

    /**
     * Static helpers only; never instantiated.
     */
    private AutoAwakenedForms() {
    }

    /** Forms kept out of the automatic awakening. */
    private static final Set<ResourceLocation> SKIPPED_FORMS = ConcurrentHashMap.newKeySet();

    /** Forms declared by addons to awaken with a fruit, by fruit id. */
    private static final Map<ResourceLocation, Set<ResourceLocation>> EXTRA_POINT_FORMS = new ConcurrentHashMap<>();

    // An attribute raised while awakened: the form's own modifier id, the id of the added
    // modifier, the least amount added and a fixed amount.
    private record Stat(Supplier<Attribute> attribute, @Nullable UUID form, UUID id, double floor, double flat) {
    }

    /** Share of the form's own bonus added on top. */
    private static final double RAISE = 0.5;
    /** Least armour added. */
    private static final double ARMOR_FLOOR = 4.0;
    /** Least toughness added. */
    private static final double TOUGHNESS_FLOOR = 2.0;
    /** Fixed regeneration added. */
    private static final double REGEN = 0.5;

    /**
     * Ids of the added modifiers are fixed, so reconcile can find and replace its own modifier on
     * every call. The last entry has no form id and only adds its fixed amount.
     */
    private static final Stat[] STATS = {
            new Stat(ModAttributes.PUNCH_DAMAGE, AttributeHelper.MORPH_STRENGTH_UUID, UUID.fromString("3b6c1f0e-2a51-4d8e-9a6b-7e4f2c1d0a11"), 0, 0),
            new Stat(() -> Attributes.f_22284_, AttributeHelper.MORPH_ARMOR_UUID, UUID.fromString("3b6c1f0e-2a51-4d8e-9a6b-7e4f2c1d0a12"), ARMOR_FLOOR, 0),
            new Stat(ModAttributes.TOUGHNESS, AttributeHelper.MORPH_TOUGHNESS_UUID, UUID.fromString("3b6c1f0e-2a51-4d8e-9a6b-7e4f2c1d0a13"), TOUGHNESS_FLOOR, 0),
            new Stat(() -> Attributes.f_22276_, AttributeHelper.MORPH_HEALTH_UUID, UUID.fromString("3b6c1f0e-2a51-4d8e-9a6b-7e4f2c1d0a14"), 0, 0),
            new Stat(ModAttributes.REGEN_RATE, null, UUID.fromString("3b6c1f0e-2a51-4d8e-9a6b-7e4f2c1d0a15"), 0, REGEN)
    };

    /** Keeps these forms from awakening automatically. */
    @SafeVarargs
    public static void skip(RegistryObject<? extends MorphInfo>... forms) {
        for (var form : forms) SKIPPED_FORMS.add(form.getId());
    }

    /** Declares forms that awaken with the given fruit the same way as its {@code _point} forms. */
    @SafeVarargs
    public static void awakenAsPoints(RegistryObject<? extends AkumaNoMiItem> fruit,
                                      RegistryObject<? extends MorphInfo>... forms) {
        // Extra forms are keyed by the fruit's registry id and added on top of any declared
        // before.
        EXTRA_POINT_FORMS.computeIfAbsent(fruit.getId(), key -> ConcurrentHashMap.newKeySet())
                .addAll(Stream.of(forms).map(RegistryObject::getId).toList());
        // Clears the pointForms cache, so fruits already cached pick up the new forms.
        POINT_FORMS.clear();
    }

    public static boolean isZoan(FruitType type) {
        return type == FruitType.ZOAN || type == FruitType.ANCIENT_ZOAN || type == FruitType.MYTHICAL_ZOAN;
    }

    /** The awakened Zoan fruit of a player, or null. */
    public static @Nullable AkumaNoMiItem awakenedFruit(LivingEntity entity) {
        if (!(entity instanceof Player)) {
            return null;
        }
        final var props = DevilFruitCapability.get(entity).orElse(null);
        // Only players with an awakened fruit of a Zoan type qualify. Anything else yields null.
        if (props == null || !props.hasAwakenedFruit() || !(props.getDevilFruitItem() instanceof AkumaNoMiItem fruit) || !isZoan(fruit.getType())) {
            return null;
        }

        return fruit;
    }

    private static final Map<AkumaNoMiItem, Set<ResourceLocation>> POINT_FORMS = new ConcurrentHashMap<>();

    /** The forms of the fruit's {@code _point} abilities plus the ones declared for it, cached per fruit. */
    public static Set<ResourceLocation> pointForms(AkumaNoMiItem fruit) {
        // Cached per fruit, built from abilities whose id path ends in "_point". Calling
        // createAbility to check the type is paid only once per fruit.
        return POINT_FORMS.computeIfAbsent(fruit, key -> {
            Set<ResourceLocation> forms = new HashSet<>();
            for (var ability : fruit.getAbilities()) {
                var id = ability.getRegistryKey();
                if (id == null || !id.m_135815_().endsWith("_point")) {
                    continue;
                }
                // Awaken Zoan abilities are morphs too, and are left out so they don't count as
                // point forms.
                if (!(ability.createAbility() instanceof MorphAbility morph) || morph instanceof AwakenZoanAbility) {
                    continue;
                }
                var info = morph.getTransformation();
                if (info != null) {
                    forms.add(info.getKey());
                }
            }
            // Plus the forms declared through awakenAsPoints.
            forms.addAll(fruit.getRegistryKey() == null ? Set.of()
                    : EXTRA_POINT_FORMS.getOrDefault(fruit.getRegistryKey(), Set.of()));
            // Immutable copy, so callers can't alter the cached set.
            return Set.copyOf(forms);
        });
    }

    private static boolean awakens(AkumaNoMiItem fruit, @Nullable MorphInfo form) {
        // A form awakens only when it has a key, is not skipped, and is one of the fruit's point
        // forms.
        return form != null && form.getKey() != null && !SKIPPED_FORMS.contains(form.getKey())
                && pointForms(fruit).contains(form.getKey());
    }

    /** The worn form that awakens automatically, or null; none while a hand-made awakening is active. */
    public static @Nullable MorphInfo autoForm(LivingEntity entity) {
        AkumaNoMiItem fruit = awakenedFruit(entity);
        if (fruit == null) return null;
        MorphInfo form = DevilFruitCapability.get(entity).orElseThrow().getCurrentMorph(true).orElse(null);
        // An active hand-made awakening takes priority, so the automatic boost is not stacked on
        // top of it.
        return awakens(fruit, form) && !inHandMadeAwakening(entity) ? form : null;
    }

    /** Whether the ability is a point form that awakens for this player. */
    public static boolean isAwakenedPoint(@Nullable Player player, IAbility ability) {
        AkumaNoMiItem fruit = player == null ? null : awakenedFruit(player);
        return fruit != null && ability instanceof MorphAbility morph
                && !(ability instanceof AwakenZoanAbility) && awakens(fruit, morph.getTransformation());
    }

    /** Whether an equipped Awaken Zoan ability is continuously active. */
    private static boolean inHandMadeAwakening(LivingEntity entity) {
        return AbilityCapability.get(entity).map(cap -> {
            for (var equipped : cap.getEquippedAbilities()) {
                if (equipped instanceof AwakenZoanAbility awaken && awaken.isContinuous()) {
                    return true;
                }
            }
            return false;
        }).orElse(false);
    }

    /** Adds, updates or removes the awakened modifiers to match the current form, keeping the health ratio. */
    public static void reconcile(LivingEntity entity) {
        // Run repeatedly: every STATS entry converges to the wanted modifier, and is removed when
        // not awakened.
        boolean awakened = autoForm(entity) != null;
        for (Stat stat : STATS) {
            AttributeInstance instance = entity.m_21051_(stat.attribute.get());
            if (instance == null) continue;
            AttributeModifier want = awakened ? raise(stat, stat.form == null ? null : instance.m_22111_(stat.form)) : null;
            double wantedAmount = want == null ? 0 : want.m_22218_();
            AttributeModifier.Operation wantedOp = want == null ? AttributeModifier.Operation.ADDITION : want.m_22217_();
            AttributeModifier have = instance.m_22111_(stat.id);
            // Nothing changes when the modifier already matches. This avoids re-adding it, and
            // touching health, on every call.
            if (have != null && have.m_22218_() == wantedAmount && have.m_22217_() == wantedOp) continue;
            // Nothing is there and nothing is wanted, so there is nothing to remove.
            if (have == null && wantedAmount == 0) continue;

            boolean health = stat.attribute.get() == Attributes.f_22276_;
            // Health ratio is taken before the modifier changes. For example, 10/20 becomes 15
            // when max health rises to 30.
            float ratio = health ? entity.m_21223_() / entity.m_21233_() : 0;
            // Old modifier is removed before the new one is added, since both share stat.id.
            instance.m_22120_(stat.id);
            if (wantedAmount != 0) instance.m_22118_(new AttributeModifier(stat.id, "Auto Awakened Form", wantedAmount, wantedOp));
            if (health) entity.m_21153_(entity.m_21233_() * ratio);
        }
    }

    /**
     * The modifier added for a form modifier: half again of a bonus, half of a penalty
     * cancelled, then the floor and the fixed amount.
     */
    private static @Nullable AttributeModifier raise(Stat stat, @Nullable AttributeModifier have) {
        // With no form modifier this starts at 0 ADDITION, so only the floor or the fixed amount
        // can apply.
        double amount = 0;
        AttributeModifier.Operation op = AttributeModifier.Operation.ADDITION;
        if (have != null) {
            op = have.m_22217_();
            double percent = have.m_22218_();
            if (percent >= 0) {
                // A bonus is raised by half again; for example, +6 adds +3.
                amount = percent * RAISE;
            } else if (op == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                // Multiplied with the form's own factor, this leaves half the penalty.
                amount = (1 + percent / 2) / (1 + percent) - 1;
            } else {
                // Cancels half of the penalty.
                amount = -percent / 2;
            }
        }
        // At least the floor, for additions only.
        if (stat.floor != 0 && op == AttributeModifier.Operation.ADDITION) {
            // For example, a +2 armour form gives +1, raised to the floor of 4.
            amount = Math.max(amount, stat.floor);
        }
        if (stat.flat != 0) {
            // The fixed amount replaces anything computed above.
            amount = stat.flat;
        }
        // A zero amount means no modifier at all, which reconcile reads as "remove".
        return amount == 0 ? null : new AttributeModifier(stat.id, "Auto Awakened Form", amount, op);
    }

    /** Adds the awakened boost to the modifiers shown for a form. */
    public static void showAwakened(Map<Attribute, AttributeModifier> modifiers) {
        for (Stat stat : STATS) {
            var attribute = stat.attribute.get();
            var base = modifiers.get(attribute);
            // Only raised from the shown modifier when it carries the form's own id. Otherwise it
            // is computed as if there were no form modifier.
            var form = raise(stat, base != null && base.m_22209_().equals(stat.form) ? base : null);
            if (form == null) continue;
            if (base == null) {
                modifiers.put(attribute, form);
                continue;
            }
            // Different operations can't be folded into one number, so the shown value is left as
            // is.
            if (base.m_22217_() != form.m_22217_()) continue;
            // Combined the way the operation stacks.
            double value = form.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL
                    ? (1.0 + base.m_22218_()) * (1.0 + form.m_22218_()) - 1.0
                    : base.m_22218_() + form.m_22218_();
            modifiers.put(attribute, new AttributeModifier(base.m_22209_(), base.m_22214_(), value, base.m_22217_()));
        }
    }

    /** The awakened modifier on the attribute, or null. */
    public static @Nullable AttributeModifier raiseOn(LivingEntity entity, Attribute attribute) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance == null) return null;
        for (Stat stat : STATS) {
            // First STATS entry for the attribute decides; null when the attribute isn't one of
            // them.
            if (stat.attribute.get() == attribute) return instance.m_22111_(stat.id);
        }
        return null;
    }
}
