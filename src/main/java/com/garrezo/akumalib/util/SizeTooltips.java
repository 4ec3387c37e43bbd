package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.events.SizeBonuses;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.MorphAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.BonusManager;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18nAbilities;

/**
 * Size-aware ability description lines: where the user can take several bodies, a line shows the
 * span of values across them.
 */
public final class SizeTooltips
{
    private static final Map<ResourceLocation, List<MorphInfo>> REQUIRED = new ConcurrentHashMap<>();

    private static final List<Predicate<MorphInfo>> PLAIN_FORMS = new CopyOnWriteArrayList<>();

    // Bonus ids that count as size shares; they are divided out of a manager's other bonuses.
    private static final Set<UUID> SHARES = ConcurrentHashMap.newKeySet();

    static
    {
        SHARES.add(SizeBonuses.ID);
    }

    private SizeTooltips() {}

    /** Registers the forms an ability's lines are read against, in place of the default bodies. */
    public static void required(@Nullable IAbility ability, RegistryObject<MorphInfo>[] forms)
    {
        // Null, empty or absent input leaves any earlier registration unchanged.
        if (ability == null || ability.getCore() == null || forms == null || forms.length == 0)
            return;

        List<MorphInfo> registered = new ArrayList<>();
        for (RegistryObject<MorphInfo> form : forms)
            if (form != null && form.isPresent())
                registered.add(form.get());

        // The stored list is immutable; calling again for the same ability replaces its forms.
        if (!registered.isEmpty() && ability.getCore().getRegistryKey() != null)
            REQUIRED.put(ability.getCore().getRegistryKey(), List.copyOf(registered));
    }

    /** Drops the forms registered for an ability. */
    public static void forgetRequired(IAbility ability)
    {
        if (ability != null && ability.getCore() != null
                && ability.getCore().getRegistryKey() != null)
            REQUIRED.remove(ability.getCore().getRegistryKey());
    }

    /**
     * The bodies an ability is read against: its registered forms if any, otherwise no form,
     * then the current morph, then the full transformations of equipped morph abilities.
     */
    static List<MorphInfo> bodies(LivingEntity entity, IAbility ability)
    {
        ResourceLocation key = ability.getCore() == null ? null : ability.getCore().getRegistryKey();
        List<MorphInfo> registered = key == null ? null : REQUIRED.get(key);
        // Registered forms replace the default bodies outright: no unmorphed body and no current
        // morph are added.
        if (registered != null)
            return registered;

        List<MorphInfo> bodies = new ArrayList<>();
        // Null stands for the body outside any form and is always read first.
        bodies.add(null);
        DevilFruitCapability.get(entity).flatMap(IDevilFruit::getCurrentMorph)
                .ifPresent(bodies::add);

        AbilityCapability.get(entity).ifPresent(abilities ->
        {
            for (IAbility equipped : abilities.getEquippedAbilities())
                if (equipped instanceof MorphAbility morph
                        && morph.getTransformation() != null
                        && !morph.getTransformation().isPartial()
                        && !bodies.contains(morph.getTransformation()))
                    bodies.add(morph.getTransformation());
        });

        return bodies;
    }

    /**
     * The span of size factors across the bodies, on one family's scale. {1, 1} when the entity
     * does not follow size or the ability is exempt.
     */
    public static float[] range(@Nullable LivingEntity entity, @Nullable IAbility ability,
                                AkumaSize.Family family)
    {
        if (entity == null || ability == null
                || !AkumaSize.follows(entity) || AkumaSize.isExempt(ability))
            return new float[] {1F, 1F};

        // Starts from extremes so the first body sets both ends; the list always holds at least
        // one body here.
        float min = Float.MAX_VALUE;
        float max = 0F;
        // Abilities made for a form always read the current size.
        boolean made = AkumaSize.madeForForm(ability.getCore());
        for (MorphInfo body : bodies(entity, ability))
        {
            // Each body is read as the current size, the size without the declared form share, or
            // the size that body would give.
            float factor = AkumaSize.factorAt(entity,
                    made ? SizeScale.get(entity)
                            : plain(body) ? SizeScale.withoutDeclaredForm(entity)
                            : AkumaSize.size(entity, body),
                    family);

            min = Math.min(min, factor);
            max = Math.max(max, factor);
        }

        return new float[] {min, max};
    }

    public static boolean unchanged(float[] range)
    {
        // Exact comparison: any drift from 1 still counts as a change and a line is shown.
        return range[0] == 1F && range[1] == 1F;
    }

    /** A damage line scaled by the size span and the ability's awakening damage factor. */
    public static AbilityDescriptionLine.IDescriptionLine damageLine(Component label, float min,
                                                                     float max)
    {
        return (entity, ability) -> line(label, min, max, null,
                range(entity, ability, AkumaSize.Family.DAMAGE), null,
                Awakenings.damageFactor(entity, ability));
    }

    /** The same for a single value. */
    public static AbilityDescriptionLine.IDescriptionLine damageLine(Component label, float value)
    {
        return damageLine(label, value, value);
    }

    /** A range line scaled by the size span, or null when size changes nothing. */
    @Nullable
    public static Component rangeLine(@Nullable LivingEntity entity, @Nullable IAbility ability,
                                      float min, float max, RangeComponent.RangeType shape)
    {
        float[] range = range(entity, ability, AkumaSize.reachFamily(ability == null ? null : ability.getCore()));
        if (unchanged(range))
            return null;

        Component unit = switch (shape)
        {
            case AOE -> ModI18nAbilities.DESCRIPTION_STAT_UNIT_AOE_BLOCKS;
            case CONE -> ModI18nAbilities.DESCRIPTION_STAT_UNIT_CONE_BLOCKS;
            case LINE -> ModI18nAbilities.DESCRIPTION_STAT_UNIT_LINE_BLOCKS;
            default -> ModI18nAbilities.DESCRIPTION_STAT_UNIT_BLOCKS;
        };

        // Reaching here means range() did not return {1, 1}, so entity and ability are non-null.
        RangeComponent component = (RangeComponent) ability.getComponent(
                ModAbilityComponents.RANGE.get()).orElse(null);
        return line(ModI18nAbilities.DESCRIPTION_STAT_NAME_RANGE, min, max,
                component == null ? null : component.getBonusManager(), range, unit);
    }

    /**
     * A cooldown line, or null when size changes nothing. The values come in ticks and are shown
     * in seconds with the size span already applied.
     */
    @Nullable
    public static Component cooldownLine(@Nullable LivingEntity entity, @Nullable IAbility ability,
                                         float min, float max)
    {
        float[] range = range(entity, ability, AkumaSize.Family.COOLDOWN);
        if (unchanged(range))
            return null;

        CooldownComponent component = (CooldownComponent) ability.getComponent(
                ModAbilityComponents.COOLDOWN.get()).orElse(null);
        // Rounded to tenths of a second to hide float drift.
        return line(ModI18nAbilities.DESCRIPTION_STAT_NAME_COOLDOWN,
                tenths(min / 20F * range[0]), tenths(max / 20F * range[1]),
                component == null ? null : component.getBonusManager(),
                new float[] {1F, 1F}, ModI18nAbilities.DESCRIPTION_STAT_UNIT_SECONDS);
    }

    private static float tenths(float value)
    {
        return Math.round(value * 10F) / 10F;
    }

    /** A stat line with the size span applied and the manager's other bonuses shown as the bonus. */
    public static Component line(Component name, float min, float max,
                                 @Nullable BonusManager manager, float[] size, @Nullable Component unit)
    {
        return line(name, min, max, manager, size, unit, 1F);
    }

    /**
     * A stat line with the size span applied and the manager's other bonuses, times the extra
     * factor, shown as the bonus. The unit is spliced in right after the base numbers when the
     * bonus text follows them; otherwise the stat's own unit placement is used.
     */
    public static Component line(Component name, float min, float max,
                                 @Nullable BonusManager manager, float[] size,
                                 @Nullable Component unit, float extra)
    {
        // Other bonuses are scaled by the same size span as the base, so the bonus shows only what
        // those bonuses add.
        float otherMin = others(manager, min) * size[0] * extra;
        float otherMax = others(manager, max) * size[1] * extra;

        min *= size[0];
        max *= size[1];

        // Gaps under 0.005 count as no bonus, so float noise does not show as a buff or debuff.
        float minBonus = Math.abs(otherMin - min) < 0.005F ? 0F : otherMin - min;
        float maxBonus = Math.abs(otherMax - max) < 0.005F ? 0F : otherMax - max;
        float span = minBonus + maxBonus;

        // The sign of the summed bonuses picks the colour; opposite bonuses that cancel exactly
        // show as neutral.
        AbilityStat.AbilityStatType type = span > 0 ? AbilityStat.AbilityStatType.BUFF
                : span < 0 ? AbilityStat.AbilityStatType.DEBUFF : AbilityStat.AbilityStatType.NEUTRAL;

        AbilityStat.Builder stat = new AbilityStat.Builder(name, min, max)
                .withBonus(minBonus, maxBonus, type);

        if (unit == null)
            return stat.buildComponent();

        String unitless = new AbilityStat.Builder(name, min, max).buildComponent().getString();
        String full = stat.buildComponent().getString();
        // Builds both texts and splices the unit right after the unitless prefix; when the bonus
        // text changes that prefix, the builder's own unit placement is used.
        return full.startsWith(unitless)
                ? Component.m_237113_(unitless + " " + unit.getString() + full.substring(unitless.length()))
                : stat.withUnit(unit).buildComponent();
    }

    /**
     * Registers a predicate for plain forms, which are read without the form's declared share.
     * A given bonus id is also counted as a size share.
     */
    public static void plainForms(Predicate<MorphInfo> plain,
                                  @Nullable UUID bodyShare)
    {
        PLAIN_FORMS.add(plain);
        if (bodyShare != null)
        {
            SHARES.add(bodyShare);
        }
    }

    /** Is this body one of the registered plain forms? */
    static boolean plain(@Nullable MorphInfo body)
    {
        return body != null && PLAIN_FORMS.stream().anyMatch(matcher -> matcher.test(body));
    }

    /** The manager's result for the value with the size-share and awakened bonuses divided out. */
    private static float others(@Nullable BonusManager manager, float base)
    {
        if (manager == null)
            return base;

        float shared = 1F;
        // Size-share and awakened bonuses are multiplied together and divided out of the applied
        // result. This assumes they scale multiplicatively; a zero value would divide by zero.
        for (Map.Entry<UUID, BonusManager.BonusValue> bonus : manager.getBonuses())
            if (SHARES.contains(bonus.getKey()) || SizeBonuses.AWAKENED_ID.equals(bonus.getKey()))
                shared *= bonus.getValue().getValue();

        return manager.applyBonus(base) / shared;
    }
}
