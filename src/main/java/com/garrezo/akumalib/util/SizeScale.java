package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.morph.FormSizes;
import com.garrezo.akumalib.events.RaceSizes;
import com.garrezo.akumalib.init.AkumaAttributes;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

/** The raw→real size curve and the size-scaled dimensions built on it. */
public final class SizeScale
{
    /** Hard floor/ceiling for any size. */
    public static final float MIN_SCALE = 0.05F;
    public static final float MAX_SCALE = 50.0F;

    /** Persistent-data flag that suspends dimension scaling for an entity. */
    public static final String SUSPEND_FLAG = "awaken_is_morphed";

    private SizeScale() {}

    public static boolean isSuspended(LivingEntity entity)
    {
        return entity != null && entity.getPersistentData().m_128471_(SUSPEND_FLAG);
    }

    // The curve can be overridden at runtime, so the live values are volatile.
    private static volatile double curveStart = 4.0;
    private static volatile double curveSoftness = 2.0;
    private static volatile double limit = 16.0;

    /** Overrides the curve's start, softness and limit. */
    public static void setCurve(double curveStart, double curveSoftness, double limit)
    {
        SizeScale.curveStart = curveStart;
        SizeScale.curveSoftness = curveSoftness;
        SizeScale.limit = limit;
    }

    public static double curveStart()
    {
        return curveStart;
    }

    public static double curveSoftness()
    {
        return curveSoftness;
    }

    public static double limit()
    {
        return limit;
    }

    /** The real world size for a raw one, given the growth built into this body's base. */
    public static float real(float base, float raw)
    {
        // Sizes up to the larger of the body's base and the curve start stay linear; above it
        // growth is logarithmic, and the result is capped at the limit when one is set.
        double floor = Math.max(base, curveStart);
        // Worked example with start 4, softness 2, base 1 and no limit: raw 10 gives 4 + 2·ln(1 +
        // 6/2) ≈ 6.77. The log term's slope is 1 at the floor, so the curve has no kink where it
        // begins.
        double value = raw <= floor
                ? raw
                : (curveSoftness <= 0.0 ? raw : floor + curveSoftness * Math.log(1.0 + (raw - floor) / curveSoftness));
        // A limit of zero or below means no cap.
        if (limit > 0.0)
            value = Math.min(value, limit);
        return (float) value;
    }

    /** The real size, computing the body's base from its attribute only when the curve applies. */
    public static float real(LivingEntity entity, float raw)
    {
        // Skips reading the attribute when the raw size lies on the linear part and under any
        // limit; the result matches real(base, raw) because raw never exceeds the floor there.
        if (raw <= curveStart && (limit <= 0.0 || raw <= limit))
            return raw;

        return real(base(entity), raw);
    }

    /**
     * The body's own growth: the attribute base with only body-size, race, slider and summon
     * body modifiers applied.
     */
    public static float base(LivingEntity entity)
    {
        AttributeInstance size = (entity == null || entity.m_21204_() == null) ? null
                : entity.m_21051_(AkumaAttributes.SIZE.get());
        if (size == null)
            return 1F;

        double added = 1.0;
        double grown = 0.0;
        for (AttributeModifier modifier : size.m_22122_())
        {
            // Only the body's own modifiers count; form, ability and other shares are left out so
            // the curve's floor tracks the unmorphed body.
            boolean own = modifier.m_22214_().startsWith("Body size: ")
                    || RaceSizes.ID.equals(modifier.m_22209_())
                    || RaceSizes.SLIDER_ID.equals(modifier.m_22209_())
                    || AkumaSpawnSize.SUMMON_BODY.equals(modifier.m_22209_());
            if (own && modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL)
                added *= 1.0 + modifier.m_22218_();
            else if (own && modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE)
                grown += modifier.m_22218_();
        }
        // Additive modifiers are ignored here; this takes the attribute base times summed base
        // growth times each total growth.
        return clamp(size.m_22115_() * (1.0 + grown) * added);
    }

    /** Standing height relative to a player's 1.8 blocks, capped at 1. */
    public static float crouchShare(LivingEntity entity)
    {
        return Math.min(1F, entity.m_6972_(Pose.STANDING).f_20378_ / 1.8F);
    }

    /** Whole-body scale on the real curve; 1 when the entity has no size attribute. */
    public static float get(LivingEntity entity)
    {
        return real(entity, raw(entity));
    }

    /** The clamped raw size attribute; an additive form share is re-applied after the attribute's clamp. */
    public static float raw(LivingEntity entity)
    {
        if (entity == null || entity.m_21204_() == null
                || entity.m_21051_(AkumaAttributes.SIZE.get()) == null)
            return 1F;

        AttributeInstance size = entity.m_21051_(AkumaAttributes.SIZE.get());
        AttributeModifier form = size.m_22111_(FormSizes.FORM_ID);
        // The attribute's own clamp would swallow part of an additive form share near its bounds,
        // so the value is rebuilt with that share added after the clamp.
        return clamp(form != null && form.m_22217_() == AttributeModifier.Operation.ADDITION
                ? value(size, form.m_22217_(), form.m_22218_()) : size.m_22135_());
    }

    /**
     * The raw value with a chosen form share: the current raw value when the form modifier already
     * holds that share, otherwise the attribute rebuilt with the candidate in its place. A null
     * share rebuilds it without any form.
     */
    public static float rawWithForm(LivingEntity entity, @Nullable FormSizes.Declared declared)
    {
        AttributeInstance size = entity == null || entity.m_21204_() == null ? null
                : entity.m_21051_(AkumaAttributes.SIZE.get());
        if (size == null)
            return declared == null ? 1F : declared.size();

        AttributeModifier form = size.m_22111_(FormSizes.FORM_ID);
        // Shares are compared to within 1e-6 so float drift in a stored amount does not force a
        // rebuild.
        boolean unchanged = declared == null
                ? form == null
                : form != null && form.m_22217_() == declared.mode().operation
                && Math.abs(form.m_22218_() - (declared.size() - 1.0)) < 1.0E-6;
        // A declared size is a multiplier, so its share in the modifier is size − 1; a size of 1.5
        // is stored as 0.5.
        return unchanged ? raw(entity) : clamp(declared == null
                ? value(size, null, 0.0)
                : value(size, declared.mode().operation, declared.size() - 1.0));
    }

    /**
     * The size attribute folded by hand with the form modifier replaced by the given share:
     * addition, base growth, total growth, then the attribute's own clamp. An additive share is
     * added after the clamp.
     */
    private static double value(AttributeInstance size, @Nullable AttributeModifier.Operation form,
                                double share)
    {
        double base = 0.0;
        double grown = 0.0;
        double total = 1.0;
        for (AttributeModifier modifier : size.m_22122_())
        {
            // The current form modifier is always skipped; only the given operation and share
            // stand in its place.
            if (FormSizes.FORM_ID.equals(modifier.m_22209_()))
                continue;

            switch (modifier.m_22217_())
            {
                case ADDITION -> base += modifier.m_22218_();
                case MULTIPLY_BASE -> grown += modifier.m_22218_();
                case MULTIPLY_TOTAL -> total *= 1.0 + modifier.m_22218_();
            }
        }
        if (form == AttributeModifier.Operation.MULTIPLY_BASE)
            grown += share;
        if (form == AttributeModifier.Operation.MULTIPLY_TOTAL)
            total *= 1.0 + share;

        // The fold follows the attribute's order: additions onto the base, then summed base
        // growth, then each total growth as a product, then the attribute's sanitize step.
        double result = size.m_22099_().m_6740_((size.m_22115_() + base) * (1.0 + grown) * total);
        return form == AttributeModifier.Operation.ADDITION ? result + share : result;
    }

    private static float clamp(double value)
    {
        float scale = (float) value;
        // NaN or infinite sizes fall back to 1 instead of being clamped to a bound.
        if (Float.isNaN(scale) || Float.isInfinite(scale))
            return 1F;

        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }

    /** Scales an entity's dimensions by its whole body size, unless scaling is suspended. */
    public static EntityDimensions scaled(LivingEntity entity, EntityDimensions original)
    {
        return scaledBy(entity, original, get(entity));
    }

    /** Scales an entity's dimensions by its size with the form's share left out. */
    public static EntityDimensions formScaled(LivingEntity entity, EntityDimensions original)
    {
        return scaledBy(entity, original, outsideForm(entity));
    }

    private static EntityDimensions scaledBy(LivingEntity entity, EntityDimensions original, float factor)
    {
        if (original == null || isSuspended(entity))
            return original;

        // Factors within 0.001 of 1 keep the original dimensions and build no new object.
        return Math.abs(factor - 1F) > 0.001F ? original.m_20388_(factor) : original;
    }

    /** The form modifier's share of the size, 1 without one, never below the minimum scale. */
    public static float formShare(LivingEntity entity)
    {
        AttributeInstance size = entity == null || entity.m_21204_() == null ? null
                : entity.m_21051_(AkumaAttributes.SIZE.get());
        AttributeModifier form = size == null ? null : size.m_22111_(FormSizes.FORM_ID);
        if (form == null)
            return 1F;

        // Treats the share as a multiplier of 1 + amount for any operation; a share of −0.98
        // becomes 0.05, not 0.02.
        return (float) Math.max(MIN_SCALE, 1.0 + form.m_22218_());
    }

    /** The body size with the current form's share left out. */
    public static float outsideForm(LivingEntity entity)
    {
        // An undeclared form's standing height is put on the curve together with the raw size
        // and divided out again; otherwise the form modifier's share is divided out.
        float factor = undeclaredFormFactor(entity);
        // The form's height is multiplied in before the curve and divided out after it, so only
        // the body's part stays; the curve compresses the product, not each part alone.
        if (factor != 1F)
            return Math.max(MIN_SCALE, real(entity, raw(entity) * factor) / factor);

        return Math.max(MIN_SCALE, get(entity) / formShare(entity));
    }

    /** The real size without the form modifier's share. */
    public static float withoutDeclaredForm(LivingEntity entity)
    {
        // Without a form share this equals get(entity); otherwise the raw value is rebuilt with no
        // form, then put on the curve.
        return Math.max(MIN_SCALE, formShare(entity) == 1F ? get(entity)
                : real(entity,
                rawWithForm(entity, null)));
    }

    /** The standing height factor of a full, undeclared current morph; 1 otherwise. */
    private static float undeclaredFormFactor(LivingEntity entity)
    {
        MorphInfo current = entity == null ? null
                : DevilFruitCapability.get(entity).flatMap(IDevilFruit::getCurrentMorph).orElse(null);
        if (current == null || current.isPartial()
                || FormSizes.declared(current) != null || current.getSizes() == null)
            return 1F;

        EntityDimensions dimensions = current.getSizes().get(Pose.STANDING);
        // Standing height relative to a player's 1.8 blocks; a form 3.6 blocks tall gives 2.
        return dimensions == null ? 1F : dimensions.f_20378_ / 1.8F;
    }
}
