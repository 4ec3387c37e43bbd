package com.garrezo.akumalib.api.abilities;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.abilities.PropelledFlightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * A flight ability shared by several morph forms, each with its own sprint and
 * cruise speeds and accelerations.
 *
 * <p>The flight reads whichever form's morph is active to pick its speed, and is
 * only usable while one of the forms' abilities is equipped and continuous.
 * Subclasses may scale the speeds via {@link #speedMultiplier}.</p>
 */
public abstract class TwoFormFlightAbility extends PropelledFlightAbility {
    /**
     * One form of the shared flight.
     *
     * @param point              ability of the matching form; it must be equipped and
     *                           continuous for the flight to be usable
     * @param morph              morph whose activity selects this form
     * @param sprintSpeed        target speed while sprinting in this form
     * @param cruiseSpeed        target speed while not sprinting in this form
     * @param sprintAcceleration acceleration while sprinting in this form
     * @param cruiseAcceleration acceleration while not sprinting in this form
     */
    public record Form(
            Supplier<? extends AbilityCore<?>> point,
            Supplier<? extends MorphInfo> morph,
            float sprintSpeed,
            float cruiseSpeed,
            float sprintAcceleration,
            float cruiseAcceleration) {
    }

    /**
     * Forms are checked in the order given, so when several morphs are active at once the earliest
     * form wins.
     */
    private final Form[] forms;
    private final int ceiling;

    protected TwoFormFlightAbility(AbilityCore<? extends TwoFormFlightAbility> core, int ceiling, Form... forms) {
        super(core);
        this.forms = forms;
        this.ceiling = ceiling;
        // Registered once here, so every use is gated on a form's ability being equipped and
        // continuous.
        this.addCanUseCheck(this::formHeld);
    }

    /** Usable only while one of this ability's forms is a <em>held</em> (continuous) ability. */
    private Result formHeld(LivingEntity entity, IAbility ability) {
        // An entity without ability data can never use the flight.
        IAbilityData data = AbilityCapability.get(entity).orElse(null);
        if (data == null)
            return Result.fail(null);
        for (Form form : this.forms) {
            // Only an equipped Ability that is continuous counts; an equipped ability that is not
            // running does not qualify its form.
            if (data.getEquippedAbility(form.point().get()) instanceof Ability equipped && equipped.isContinuous())
                return Result.success();
        }
        return Result.fail(null);
    }

    /** The form whose morph is currently active, or {@code null} if none. */
    @Nullable
    protected Form activeForm(LivingEntity entity) {
        for (Form form : this.forms) {
            if (form.morph().get().isActive(entity))
                return form;
        }
        return null;
    }

    /**
     * Scales both the forms' target speeds and accelerations. {@code 1.0} by default.
     */
    protected float speedMultiplier(LivingEntity entity) {
        return 1.0f;
    }

    @Override
    public float getMaxSpeed(LivingEntity entity) {
        // With no active morph both speed and acceleration are zero, so the flight gives no
        // thrust.
        Form form = this.activeForm(entity);
        if (form == null)
            return 0.0f;
        // Sprinting picks the sprint speed; for example a sprint speed of 1.2 with a multiplier of
        // 1.5 gives 1.8.
        return (entity.m_20142_() ? form.sprintSpeed() : form.cruiseSpeed()) * this.speedMultiplier(entity);
    }

    protected float getAcceleration(LivingEntity entity) {
        Form form = this.activeForm(entity);
        if (form == null)
            return 0.0f;
        // Uses the same form and multiplier as the maximum speed, so both scale together.
        return (entity.m_20142_() ? form.sprintAcceleration() : form.cruiseAcceleration()) * this.speedMultiplier(entity);
    }

    protected int getHeightDifference(LivingEntity entity) {
        // The same fixed value for every form, set once at construction.
        return this.ceiling;
    }
}
