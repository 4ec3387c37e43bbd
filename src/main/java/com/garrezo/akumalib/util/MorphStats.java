/*
 * Wraps one ChangeStatsComponent in a fluent builder whose setters each turn an amount and an
 * operation into an AbilityAttributeModifier and register it on that component, with or without
 * the predicate last set by onlyWhile. The predicate is read at the moment each line is added, so
 * call order decides which lines are conditional. healthPercent takes a separate path: rather than
 * registering with the component, it hooks the ability's continuity start, tick and end events to
 * add or remove one shared modifier on the entity's max health directly, rescaling current health
 * to keep its ratio. Each such modifier is also recorded in a static weak map so healthPercentOf
 * can look it up later by component.
 */
package com.garrezo.akumalib.util;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/**
 * A morph's stat line: a builder that adds attribute modifiers to a {@link ChangeStatsComponent}.
 * <p>
 * Each line uses the morph UUID of its attribute from {@link AttributeHelper}, and each modifier is
 * named after the form. With {@link #onlyWhile} set, the lines added afterwards apply only while the
 * given condition holds.
 */
public final class MorphStats {

    /**
     * The component every line is added to; the builder never replaces it, so all lines of one
     * block land on the same ability.
     */
    private final ChangeStatsComponent stats;
    /**
     * Kept as a supplier and handed to each modifier unresolved, so the block can be built before
     * the core is available.
     */
    private final Supplier<? extends AbilityCore<?>> core;
    private final String formName;
    /**
     * Condition for lines added from now on; null means unconditional, and onlyWhile(null) returns
     * to that state.
     */
    private Predicate<LivingEntity> only;

    private MorphStats(ChangeStatsComponent stats, Supplier<? extends AbilityCore<?>> core, String formName) {
        this.stats = stats;
        this.core = core;
        this.formName = formName;
    }

    /**
     * Build the stat block for one form. {@code core} is the ability core the modifiers belong to;
     * {@code formName} becomes part of each modifier's name.
     */
    public static MorphStats on(ChangeStatsComponent stats, Supplier<? extends AbilityCore<?>> core, String formName) {
        // Checks run once at build time, so a bad block fails when the ability is set up rather
        // than when a modifier is first applied.
        if (stats == null) throw new IllegalArgumentException("A stat block needs a ChangeStatsComponent");
        if (core == null) throw new IllegalArgumentException("A stat block needs the ability core it belongs to");
        if (formName == null || formName.isEmpty()) throw new IllegalArgumentException("A stat block needs a form name for its modifiers");
        return new MorphStats(stats, core, formName);
    }

    /** Max hitpoints. {@code MULTIPLY_TOTAL} at this default. */
    public MorphStats health(double amount) {
        return health(amount, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * Same line as the one-argument form but with the caller's operation.
     */
    public MorphStats health(double amount, AttributeModifier.Operation op) {
        return apply(Attributes.f_22276_, AttributeHelper.MORPH_HEALTH_UUID, "Health", amount, op);
    }

    /**
     * Max hitpoints as a {@code MULTIPLY_TOTAL} modifier, applied and removed by the ability's
     * continuity events instead of by the stat component.
     * <p>
     * Only on an ability carrying a continuity. The current health ratio is kept both when the
     * modifier is added and when it is removed.
     */
    public MorphStats healthPercent(double percent) {
        // One modifier instance is built here and shared by all three continuity events, so the
        // one removed at the end is the one added at the start.
        final var modifier = modifier(MORPH_HEALTH_PERCENT_UUID, "Health Percent",
                percent, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // Copied now so that a later onlyWhile call on this builder does not change when this
        // percentage line applies.
        var gate = this.only;
        // Throws during building if the ability has no continuous component, so the missing
        // continuity is caught before any event could run.
        ContinuousComponent continuity = (ContinuousComponent) stats.getAbility()
                .getComponent(ModAbilityComponents.CONTINUOUS.get()).orElseThrow(
                () -> new IllegalStateException(this.formName + ": healthPercent needs an ability with a continuity"));
        // Start and tick both re-test the gate, so the modifier appears or disappears
        // mid-continuity as the condition changes; the presence check in the helper makes repeated
        // ticks no-ops.
        continuity.addStartEvent((p, a) -> healthPercent(p, modifier, gate == null || gate.test(p)));
        continuity.addTickEvent((p, a) -> healthPercent(p, modifier, gate == null || gate.test(p)));
        // Passes false unconditionally, so ending the continuity always strips the modifier
        // whatever the gate says.
        continuity.addEndEvent((p, a) -> healthPercent(p, modifier, false));
        // Registered for lookup through healthPercentOf.
        PERCENT_LINES.put(this.stats, modifier);
        return this;
    }

    /** Keyed weakly by the block's stat component, so entries go away with their abilities. */
    private static final Map<ChangeStatsComponent, AttributeModifier> PERCENT_LINES =
            Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The percentage line of a built block, or null. */
    @Nullable
    public static AttributeModifier healthPercentOf(ChangeStatsComponent stats) {
        // Null when this component never had healthPercent called on it, or once its entry has
        // been dropped from the weak map.
        return PERCENT_LINES.get(stats);
    }

    /**
     * Every percentage line uses this one UUID, so the presence check and removal below treat any
     * of them as the same modifier on an entity.
     */
    public static final java.util.UUID MORPH_HEALTH_PERCENT_UUID =
            java.util.UUID.fromString("6f0d2c3a-8b4e-4f1a-9c27-5d3e1a7b9e42");

    /**
     * Toggles the modifier only on a change of state and rescales current health to match the new
     * maximum.
     */
    private static void healthPercent(LivingEntity player, AttributeModifier modifier, boolean active) {
        var health = player.m_21051_(Attributes.f_22276_);
        // Returns when the entity has no max-health attribute or when the modifier's presence
        // already equals the wanted state, which keeps per-tick calls from re-adding it or
        // resetting health.
        if (health == null || (health.m_22111_(modifier.m_22209_()) != null) == active) {
            return;
        }
        // Keep the current health ratio across the change.
        float ratio = player.m_21223_() / player.m_21233_();
        // Adds the modifier when activating and removes it by its UUID when deactivating.
        if (active) {
            health.m_22118_(modifier);
        } else {
            health.m_22120_(modifier.m_22209_());
        }
        // Example: 10 of 20 health gives ratio 0.5; adding a 0.5 MULTIPLY_TOTAL modifier makes the
        // maximum 20 × 1.5 = 30, so health is set to 30 × 0.5 = 15.
        player.m_21153_((float) (player.m_21233_() * ratio));
    }

    /** Movement speed. {@code MULTIPLY_BASE} at this default. */
    public MorphStats movementSpeed(double amount) {
        return movementSpeed(amount, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    /**
     * With MULTIPLY_BASE, an amount of 0.2 on a base speed of 0.1 adds 0.1 × 0.2 = 0.02.
     */
    public MorphStats movementSpeed(double amount, AttributeModifier.Operation op) {
        return apply(Attributes.f_22279_, AttributeHelper.MORPH_MOVEMENT_SPEED_UUID, "Speed", amount, op);
    }

    /** Armor points. */
    public MorphStats armor(double amount) {
        // This and every later one-argument setter uses ADDITION, so armor(4) adds exactly 4 armor
        // points.
        return armor(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats armor(double amount, AttributeModifier.Operation op) {
        return apply(Attributes.f_22284_, AttributeHelper.MORPH_ARMOR_UUID, "Armor", amount, op);
    }

    /** Armor toughness. */
    public MorphStats armorToughness(double amount) {
        return armorToughness(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats armorToughness(double amount, AttributeModifier.Operation op) {
        return apply(Attributes.f_22285_, AttributeHelper.MORPH_ARMOR_TOUGHNESS_UUID, "Armor Toughness", amount, op);
    }

    /** Punch damage. */
    public MorphStats punch(double amount) {
        return punch(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats punch(double amount, AttributeModifier.Operation op) {
        return apply(ModAttributes.PUNCH_DAMAGE, AttributeHelper.MORPH_STRENGTH_UUID, "Strength", amount, op);
    }

    /** Attack speed. */
    public MorphStats attackSpeed(double amount) {
        return attackSpeed(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats attackSpeed(double amount, AttributeModifier.Operation op) {
        return apply(Attributes.f_22283_, AttributeHelper.MORPH_ATTACK_SPEED_UUID, "Attack Speed", amount, op);
    }

    /** Block reach. */
    public MorphStats blockReach(double amount) {
        return blockReach(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats blockReach(double amount, AttributeModifier.Operation op) {
        // Reach lines take their UUID from AttributeHelper's attack-reach constant; the
        // entity-reach line further down uses the same constant.
        return apply(ForgeMod.BLOCK_REACH, AttributeHelper.MORPH_ATTACK_REACH_UUID, "Block Reach", amount, op);
    }

    /** Entity reach. */
    public MorphStats entityReach(double amount) {
        return entityReach(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats entityReach(double amount, AttributeModifier.Operation op) {
        return apply(ForgeMod.ENTITY_REACH, AttributeHelper.MORPH_ATTACK_REACH_UUID, "Entity Reach", amount, op);
    }

    /** Step height. */
    public MorphStats stepHeight(double amount) {
        return stepHeight(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats stepHeight(double amount, AttributeModifier.Operation op) {
        return apply(ForgeMod.STEP_HEIGHT_ADDITION, AttributeHelper.MORPH_STEP_HEIGHT_UUID, "Step Height", amount, op);
    }

    /** Knockback resistance. */
    public MorphStats knockbackResistance(double amount) {
        return knockbackResistance(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats knockbackResistance(double amount, AttributeModifier.Operation op) {
        return apply(Attributes.f_22278_, AttributeHelper.MORPH_KNOCKBACK_RESISTANCE_UUID, "Knockback Resistance", amount, op);
    }

    /** Fall damage resistance. */
    public MorphStats fallResistance(double amount) {
        return fallResistance(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats fallResistance(double amount, AttributeModifier.Operation op) {
        return apply(ModAttributes.FALL_RESISTANCE, AttributeHelper.MORPH_FALL_RESISTANCE_UUID, "Fall Resistance", amount, op);
    }

    /** Toughness. */
    public MorphStats toughness(double amount) {
        return toughness(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats toughness(double amount, AttributeModifier.Operation op) {
        return apply(ModAttributes.TOUGHNESS, AttributeHelper.MORPH_TOUGHNESS_UUID, "Toughness", amount, op);
    }

    /** Jump height. */
    public MorphStats jump(double amount) {
        return jump(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats jump(double amount, AttributeModifier.Operation op) {
        return apply(ModAttributes.JUMP_HEIGHT, AttributeHelper.MORPH_JUMP_BOOST_UUID, "Jump", amount, op);
    }

    /** Regeneration rate. */
    public MorphStats regenRate(double amount) {
        return regenRate(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats regenRate(double amount, AttributeModifier.Operation op) {
        return apply(ModAttributes.REGEN_RATE, AttributeHelper.MORPH_REGEN_RATE_UUID, "Regen Rate", amount, op);
    }

    /** Swim speed. */
    public MorphStats swimSpeed(double amount) {
        return swimSpeed(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats swimSpeed(double amount, AttributeModifier.Operation op) {
        return apply(ForgeMod.SWIM_SPEED, AttributeHelper.MORPH_SWIM_SPEED_UUID, "Swim Speed", amount, op);
    }

    /** Mining speed. */
    public MorphStats miningSpeed(double amount) {
        return miningSpeed(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats miningSpeed(double amount, AttributeModifier.Operation op) {
        return apply(ModAttributes.MINING_SPEED, AttributeHelper.MORPH_MINING_SPEED_UUID, "Mining Speed", amount, op);
    }

    /** Friction. */
    public MorphStats friction(double amount) {
        return friction(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats friction(double amount, AttributeModifier.Operation op) {
        return apply(ModAttributes.FRICTION, AttributeHelper.MORPH_FRICTION_UUID, "Friction", amount, op);
    }

    /** Gravity. */
    public MorphStats gravity(double amount) {
        return gravity(amount, AttributeModifier.Operation.ADDITION);
    }

    public MorphStats gravity(double amount, AttributeModifier.Operation op) {
        return apply(ForgeMod.ENTITY_GRAVITY, AttributeHelper.MORPH_GRAVITY_UUID, "Gravity", amount, op);
    }

    /** Lines added after this call apply only while {@code condition} holds. */
    public MorphStats onlyWhile(Predicate<LivingEntity> condition) {
        // Replaces any earlier condition rather than combining with it; lines added before this
        // call keep the condition they were added with.
        this.only = condition;
        return this;
    }

    /** Adds a line for any other attribute, with its own UUID and name. */
    public MorphStats custom(Supplier<Attribute> attribute, java.util.UUID uuid, String name,
                             double amount, AttributeModifier.Operation op) {
        // Goes through the supplier overload of apply with a caller-chosen UUID instead of one
        // from AttributeHelper.
        return apply(attribute, uuid, name, amount, op);
    }

    /**
     * Overload for attributes passed as instances; the supplier overload below mirrors it for
     * attributes passed as suppliers, including custom lines.
     */
    private MorphStats apply(Attribute attribute, java.util.UUID uuid, String name,
                             double amount, AttributeModifier.Operation op) {
        var modifier = modifier(uuid, name, amount, op);
        // The current condition is handed to the component together with this modifier, so each
        // line carries the condition in force when it was added.
        if (this.only == null) {
            this.stats.addAttributeModifier(attribute, modifier);
        } else {
            this.stats.addAttributeModifier(attribute, modifier, this.only);
        }
        return this;
    }

    private MorphStats apply(Supplier<Attribute> attribute, java.util.UUID uuid, String name,
                             double amount, AttributeModifier.Operation op) {
        // Same branching as the instance overload, differing only in passing the attribute
        // supplier on to the component.
        var modifier = modifier(uuid, name, amount, op);
        if (this.only == null) {
            this.stats.addAttributeModifier(attribute, modifier);
        } else {
            this.stats.addAttributeModifier(attribute, modifier, this.only);
        }
        return this;
    }

    private AbilityAttributeModifier modifier(java.util.UUID uuid,
                                              String name,
                                              double amount,
                                              AttributeModifier.Operation op) {
        // The name joins the form name, the line name and a suffix, e.g. form "Tiger" with line
        // "Speed" gives "Tiger Speed Modifier".
        return new AbilityAttributeModifier(uuid, (Supplier) this.core, this.formName + " " + name + " Modifier", amount, op);
    }
}
