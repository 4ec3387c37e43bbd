package com.garrezo.akumalib.util;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.common.ForgeMod;

import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/** Scales an ability's step height gain with its user's size. */
public final class SizedStep
{
    /** A player's own step height (vanilla 0.6). */
    private static final double OWN = 0.6;

    private SizedStep() {}

    /** The step gain a given one stretches to at the user's size, outside any form. */
    public static double of(LivingEntity entity, double height)
    {
        // The whole step height is scaled, not just the gain. At size 2, a gain of 0.4 becomes
        // (0.6 + 0.4)·2 − 0.6 = 1.4.
        return (OWN + height) * SizeScale.outsideForm(entity) - OWN;
    }

    /** Keeps the size-dependent part of the step gain set while the ability runs and clears it when it ends. */
    public static void follow(ContinuousComponent component, double height, UUID uuid, String name)
    {
        component.addTickEvent((entity, ability) ->
                set(entity, uuid, name, of(entity, height) - height));
        component.addEndEvent((entity, ability) ->
                set(entity, uuid, name, 0));
    }

    private static void set(LivingEntity entity, UUID uuid, String name, double amount)
    {
        AttributeInstance step = entity.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        // Only the server edits the modifier; on the client this does nothing.
        if (entity.m_9236_().m_5776_() || step == null)
            return;

        AttributeModifier existing = step.m_22111_(uuid);
        // A change under 1e-4 leaves the modifier alone, so it is not re-added every tick.
        if (existing != null && Math.abs(existing.m_22218_() - amount) < 1.0E-4)
            return;

        if (existing != null)
            step.m_22120_(uuid);

        // A zero amount just removes the modifier, which is also how the end event clears it.
        if (Math.abs(amount) > 1.0E-4)
            step.m_22118_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.ADDITION));
    }
}
