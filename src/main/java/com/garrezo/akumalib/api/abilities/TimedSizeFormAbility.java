package com.garrezo.akumalib.api.abilities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.MorphAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.ChangeStatsComponentTooltip;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/**
 * Shared machinery for timed morph forms with selectable sizes. The size is chosen through an
 * {@link AltModeComponent} and drives {@link MorphAbility}'s transformation.
 * <ul>
 *   <li>{@link #canTake} gates only taking the form; while taken, the size cannot be switched.</li>
 *   <li>The form is held by continuity for the size's {@link Size#hold()} ticks.</li>
 * </ul>
 * Attribute bonuses added via {@link #bonus} are removed when the form ends.
 *
 * <p>The cooldown after leaving the form is the size's {@link Size#cooldown()} scaled by the share of
 * the hold time actually spent in the form, floored by {@link #leastCooldownShare()}.
 */
public abstract class TimedSizeFormAbility<S extends Enum<S> & TimedSizeFormAbility.Size> extends MorphAbility {

    /** A selectable size of the form. */
    public interface Size {
        Component displayName();

        /** Held ticks for this size (one "hold" of continuity). */
        int hold();

        /** Full cooldown for this size, in ticks. */
        float cooldown();
    }

    private final AltModeComponent<S> sizeComponent;
    private final Set<Attribute> raised = new HashSet<>();
    /** Held ticks since the form was taken — the held time that scales the cooldown on the way out. */
    private int ticks;

    /**
     * @param sizes the ability's size enum; its ordinal-0 size starts active
     */
    protected TimedSizeFormAbility(AbilityCore<? extends TimedSizeFormAbility<S>> core, Class<S> sizes) {
        super(core);
        // The first enum constant starts as the selected size, so the enum must have at least one
        // constant.
        this.sizeComponent = new AltModeComponent<>(this, sizes, sizes.getEnumConstants()[0])
                .addChangeModeEvent((entity, instance, mode) -> {
                    // Returning false refuses the switch, so size, display name and morph stay
                    // fixed while the form is held.
                    if (this.isTaken()) {
                        return false; // locked while taken
                    }
                    this.setDisplayName(mode.displayName());
                    return true;
                }
            );

        this.addComponents(this.sizeComponent);

        this.continuousComponent
                .addStartEvent(this::start)
                .addTickEvent(this::count)
                .addEndEvent(this::end);
    }

    // --- Per-form authoring points --------------------------------------------------------------------

    /** This form's attribute modifier UUID. */
    protected abstract java.util.UUID sizeBonusId();

    /** This form's attribute modifier name. */
    protected abstract String sizeBonusName();

    /** The transformation taken for this size. */
    protected abstract xyz.pixelatedw.mineminenomi.api.morph.MorphInfo morphOf(S size);

    /** Whether this size may be taken; a failed result blocks the use and its message is sent. */
    protected xyz.pixelatedw.mineminenomi.api.util.Result canTake(LivingEntity entity, S size) {
        return xyz.pixelatedw.mineminenomi.api.util.Result.success();
    }

    /** The size was just taken. Server side. */
    protected void onTaken(LivingEntity entity, S size) {
    }

    /** The held size was left. Server side. */
    protected void onLeft(LivingEntity entity, S size) {
    }

    /**
     * Floor for the share of the size's cooldown charged on leaving (0..1), so every use costs
     * something.
     */
    protected float leastCooldownShare() {
        return 0.2f;
    }

    // --- Size switching (AltModeComponent pass-throughs) ----------------------------------------------

    public S getSize() {
        return this.sizeComponent.getCurrentMode();
    }

    public boolean isTaken() {
        return this.continuousComponent.isContinuous();
    }

    /** Ends the form as if it was held for the full hold, charging the full cooldown. */
    public void spend(LivingEntity entity) {
        if (this.isTaken()) {
            // Setting ticks to the full hold before stopping makes the cooldown share 1, charging
            // the full cooldown.
            this.ticks = this.getSize().hold();
            this.continuousComponent.stopContinuity(entity);
        }
    }

    // --- Attribute bonuses ----------------------------------------------------------------------------

    /** A replaceable bonus under {@link #sizeBonusId}, so re-applying swaps it cleanly. */
    protected void bonus(LivingEntity entity, net.minecraft.world.entity.ai.attributes.Attribute attribute, double amount,
                net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation op) {
        var instance = entity.m_21051_(attribute);
        if (instance != null) {
            // Removing the old modifier by the same id first lets a re-apply replace the amount
            // instead of failing on a duplicate id.
            instance.m_22120_(this.sizeBonusId());
            instance.m_22118_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(this.sizeBonusId(),
                    this.sizeBonusName(), amount, op));
            // Only attributes that actually got a modifier are tracked, so end removes exactly
            // those.
            this.raised.add(attribute);
        }
    }

    /** The shared bonus set of the giant size forms. */
    protected void giantBonuses(LivingEntity entity, double power, double armor, double attackSpeed, double movementSpeed) {
        this.bonus(entity, ModAttributes.PUNCH_DAMAGE.get(), power, AttributeModifier.Operation.ADDITION);
        this.bonus(entity, Attributes.f_22284_, armor, AttributeModifier.Operation.ADDITION);
        this.bonus(entity, Attributes.f_22278_, 0.5, AttributeModifier.Operation.ADDITION); // knockback resistance
        this.bonus(entity, ForgeMod.STEP_HEIGHT_ADDITION.get(), 1.5, AttributeModifier.Operation.ADDITION);
        this.bonus(entity, ForgeMod.ENTITY_REACH.get(), 4, AttributeModifier.Operation.ADDITION);
        this.bonus(entity, ForgeMod.BLOCK_REACH.get(), 4, AttributeModifier.Operation.ADDITION);
        this.bonus(entity, ModAttributes.FALL_RESISTANCE.get(), 14, AttributeModifier.Operation.ADDITION);
        // MULTIPLY_TOTAL scales the final value; 0.2 means 20% more, and -0.2 means 20% less.
        this.bonus(entity, Attributes.f_22283_, attackSpeed, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.bonus(entity, Attributes.f_22279_, movementSpeed, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void dispatchUseEvents(LivingEntity entity) {
        // canTake is checked only when taking the form; using it again while held skips the gate
        // so the form can always be left.
        var result = this.isTaken() ? xyz.pixelatedw.mineminenomi.api.util.Result.success() : this.canTake(entity, this.getSize());
        if (result.isFail()) {
            // The failure message is sent from the server side only, so it is not shown twice.
            if (!entity.m_9236_().m_5776_() && result.getMessage() != null) {
                xyz.pixelatedw.mineminenomi.api.WyHelper.sendMessage(entity, result.getMessage());
            }
            return;
        }
        super.dispatchUseEvents(entity);
    }

    @Override
    public xyz.pixelatedw.mineminenomi.api.morph.MorphInfo getTransformation() {
        return this.morphOf(this.getSize());
    }

    public float getContinuityHoldTime() {
        return this.getSize().hold();
    }

    public float getCooldownTicks() {
        S size = this.getSize();
        // Share of the cooldown sized by the last hold, floored by the least share.
        float charge = Math.max(this.leastCooldownShare(),
                Math.min(1.0f, (float) this.ticks / size.hold()));
        return size.cooldown() * charge;
    }

    public void appendDescription(Player player, AbilityTooltip tooltip) {
        ChangeStatsComponentTooltip.generate(tooltip, (var list) -> {
        });
    }

    // --- Continuity events ----------------------------------------------------------------------------

    private void start(LivingEntity entity, IAbility instance) {
        this.ticks = 0; // held-ticks run from the taking
        if (!entity.m_9236_().m_5776_()) {
            this.onTaken(entity, this.getSize());
        }
    }

    private void count(LivingEntity entity, IAbility instance) {
        // Counted on the server only; the client copy of ticks stays at 0 unless synced by
        // save/load.
        if (!entity.m_9236_().m_5776_()) {
            this.ticks++;
        }
    }

    private void end(LivingEntity entity, IAbility instance) {
        if (!entity.m_9236_().m_5776_()) {
            this.onLeft(entity, this.getSize());
        }
        // All tracked bonuses share sizeBonusId, so one removal per attribute clears this form's
        // modifier.
        for (Attribute attribute : this.raised) {
            AttributeInstance attr = entity.m_21051_(attribute);
            if (attr != null) {
                attr.m_22120_(this.sizeBonusId());
            }
        }
        this.raised.clear();
    }

    // --- Save state -----------------------------------------------------------------------------------

    @Override
    public void saveAdditional(net.minecraft.nbt.CompoundTag tag) {
        super.saveAdditional(tag);
        tag.m_128405_("formTicks", this.ticks);
    }

    @Override
    public void loadAdditional(net.minecraft.nbt.CompoundTag tag) {
        super.loadAdditional(tag);
        // Restores held ticks so a form left after reload still gets a cooldown sized by the
        // earlier hold.
        this.ticks = tag.m_128451_("formTicks");
    }
}
