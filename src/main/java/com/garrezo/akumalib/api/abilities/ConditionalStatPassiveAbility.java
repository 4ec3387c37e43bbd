/*
 * Adds attribute modifiers to an entity while a subclass-reported tier is above zero, and removes
 * them when it falls. A server tick handler reads the tier, clamps it to the maximum and compares
 * it with the last tier it recorded. On any change it strips every registered modifier before the
 * current ones are reapplied. Each registered StatBonus has its own minimum tier and may scale by
 * the tier's share of the maximum. Removal of the ability and the start of a disable both clear
 * the modifiers and the recorded tier.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AttributeBonusHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;

/**
 * Base for passives whose stat bonuses exist only while a gate is open. Declare the bonuses once
 * with their thresholds, report the current gate level through {@link #getCurrentTier}, and both
 * the reapplication and clean-up on disable are handled here.
 *
 * <p>Modifiers are keyed by their UUIDs and the whole set is removed whenever the gate level
 * changes, so what is currently applied is always known from the last gate level.
 */
public abstract class ConditionalStatPassiveAbility extends PassiveAbility {

    /** One bonus, gated behind a gate level and optionally scaled by how far the gate is open. */
    public static final class StatBonus {
        /**
         * Kept as a supplier and resolved on every apply and remove, so the attribute is looked up
         * only when a tick needs it.
         */
        private final Supplier<Attribute> attribute;
        private final UUID id;
        private final String name;
        private final double amount;
        private final AttributeModifier.Operation operation;
        /**
         * Defaults: the bonus applies from tier 1 and scales with the tier share unless changed
         * through the chained setters below.
         */
        private int minTier = 1;
        private boolean scaledByTier = true;

        private StatBonus(Supplier<Attribute> attribute, UUID id, String name, double amount, AttributeModifier.Operation operation) {
            this.attribute = attribute;
            this.id = id;
            this.name = name;
            this.amount = amount;
            this.operation = operation;
        }

        public static StatBonus of(Supplier<Attribute> attribute, UUID id, String name, double amount, AttributeModifier.Operation operation) {
            return new StatBonus(attribute, id, name, amount, operation);
        }

        /**
         * Wraps a ready attribute in a supplier so both factories share one representation.
         */
        public static StatBonus of(Attribute attribute, UUID id, String name, double amount, AttributeModifier.Operation operation) {
            return new StatBonus(() -> attribute, id, name, amount, operation);
        }

        /** Only applies once the gate has reached this level. */
        public StatBonus fromTier(int minTier) {
            this.minTier = minTier;
            return this;
        }

        /** Applied in full from the first level it appears at, instead of growing with the gate. */
        public StatBonus unscaled() {
            this.scaledByTier = false;
            return this;
        }

        /**
         * Scaled bonuses multiply by the share; for example amount 4.0 at share 0.5 gives 2.0,
         * while an unscaled bonus stays 4.0 at every tier.
         */
        private double amountFor(int tier, double share) {
            return scaledByTier ? amount * share : amount;
        }
    }

    private final List<StatBonus> bonuses = new ArrayList<>();
    /**
     * -1 marks that nothing is recorded as applied, so the first tick with a tier of 0 or more
     * always triggers a full removal before applying.
     */
    private int appliedTier = -1;

    /**
     * Both ability removal and the start of a disable route to resetBonuses, so modifiers never
     * outlive an active ability.
     */
    protected ConditionalStatPassiveAbility(AbilityCore<? extends PassiveAbility> core) {
        super(core);
        this.addDuringPassiveEvent(this::onConditionalPassiveTick);
        this.addRemoveEvent((owner, ability) -> this.resetBonuses(owner));
        this.disableComponent.addStartEvent((owner, ability) -> this.resetBonuses(owner));
    }

    /** Register a bonus. Declare as many as the ability needs - each is independently gated. */
    protected final void addStatBonus(StatBonus bonus) {
        this.bonuses.add(bonus);
    }

    /** The gate's current level - what every threshold on every bonus is measured against. */
    protected abstract int getCurrentTier(LivingEntity entity);

    /** The top level the gate can reach. Bonuses scaled by tier normalise against it. */
    protected int getMaxTier() {
        return 1;
    }

    /**
     * Divides by at least 1; with maxTier 3, tier 2 gives about 0.667, and a max of 0 or less
     * divides by 1.
     */
    protected double getTierShare(int tier) {
        return (double) tier / Math.max(1, this.getMaxTier());
    }

    /** Called every server tick while the gate is above zero, after the bonuses are in place. */
    protected void onActiveTick(LivingEntity entity, int tier) {
    }

    /** Called every server tick while the gate is shut. */
    protected void onInactiveTick(LivingEntity entity) {
    }

    private void onConditionalPassiveTick(LivingEntity entity) {
        // Modifiers and the recorded tier are managed on the server only; client ticks do nothing
        // here.
        if (entity.m_9236_().m_5776_())
            return;

        // Only the top is clamped; a zero or negative tier falls through to the shut branch below.
        int tier = Math.min(this.getCurrentTier(entity), this.getMaxTier());
        if (tier != this.appliedTier) {
            // Swap the whole set, in the same tick the level changed
            this.removeBonuses(entity);
            // Recorded even when the new tier is shut, so a gate that stays at 0 does not strip
            // modifiers on every tick.
            this.appliedTier = tier;
        }

        if (tier <= 0) {
            this.onInactiveTick(entity);
            return;
        }

        // Runs every active tick, not only when the tier changes.
        this.applyBonuses(entity, tier);
        this.onActiveTick(entity, tier);
    }

    private void applyBonuses(LivingEntity entity, int tier) {
        double share = this.getTierShare(tier);
        for (StatBonus bonus : this.bonuses) {
            // A bonus below its threshold is skipped; it was already removed by the swap when the
            // tier dropped below it.
            if (tier < bonus.minTier)
                continue;
            AttributeBonusHelper.add(entity, bonus.attribute.get(), bonus.id, bonus.name, bonus.amountFor(tier, share), bonus.operation);
        }
    }

    private void removeBonuses(LivingEntity entity) {
        for (StatBonus bonus : this.bonuses) {
            AttributeBonusHelper.remove(entity, bonus.attribute.get(), bonus.id);
        }
    }

    /**
     * Clearing the recorded tier makes the next active tick reapply the full set even if the tier
     * is unchanged.
     */
    protected final void resetBonuses(LivingEntity entity) {
        this.removeBonuses(entity);
        this.appliedTier = -1;
    }

    /**
     * "Label: value" for the status hints of an ability. The label and separator are gray, the
     * value takes its own colour.
     */
    public static Component describeState(Component label, String value, ChatFormatting valueColour) {
        // The label and the separator share one gray style; only the value carries the caller's
        // colour.
        Style neutral = Style.f_131099_.m_131140_(ChatFormatting.GRAY);
        return Component.m_237119_()
                .m_7220_(label.m_6881_().m_130948_(neutral))
                .m_7220_(Component.m_237113_(": ").m_130948_(neutral))
                .m_7220_(Component.m_237113_(value).m_130948_(Style.f_131099_.m_131140_(valueColour)));
    }
}
