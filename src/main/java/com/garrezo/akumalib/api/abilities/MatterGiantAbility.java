/*
 * Turns the user into a giant of a chosen size whose body is a pool of matter that soaks up
 * damage. The size is picked through the alternate mode component and can change only while the
 * body is not raised. A press checks canRaise, and the continuous component then drives raise
 * (fill the matter, apply the punch and speed modifiers), stand (regrow matter on a timer, end the
 * raise once falling or mustFall) and fall (particles, empty the matter, strip the modifiers).
 * absorb, hooked to incoming damage, spends matter and marks the body as falling when the matter
 * runs out. Every change of matter goes through setMatter, which pushes the ability's data to the
 * owning player.
 */
package com.garrezo.akumalib.api.abilities;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeMod;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.MorphAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.init.ModTags;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdateAbilityNBTPacket;

/**
 * A morph that raises a body of matter around the user, in one of several sizes.
 * The body's matter absorbs incoming damage and regrows while standing; once the
 * matter runs out the body falls.
 */
public abstract class MatterGiantAbility<S extends Enum<S> & MatterGiantAbility.Size> extends MorphAbility {

    /**
     * absorb returns the damage still to be taken, so a return of 0 means the matter took the
     * whole hit.
     */
    private final DamageTakenComponent damageTakenComponent = new DamageTakenComponent(this)
            .addOnDamageEvent(this::absorb);
    /**
     * Current size. The change hook returns false while raised, which refuses the switch.
     */
    private final AltModeComponent<S> sizeComponent;
    /**
     * The first enum constant. The punch bonus is measured against it, so the enum's order decides
     * the baseline.
     */
    private final S smallest;
    /**
     * Units of matter left. raise sets it to the size's body(), regrowth never goes above that,
     * and fall sets it to 0.
     */
    private float matter;
    /**
     * Set by absorb when the matter runs out. stand checks it on the next server tick and ends the
     * raise then, rather than inside the damage event.
     */
    private boolean falling;
    /**
     * Server ticks counted since the raise, used only to time regrowth.
     */
    private int ticks;

    protected MatterGiantAbility(AbilityCore<? extends MatterGiantAbility<S>> core, Class<S> sizeClass) {
        super(core);
        smallest = sizeClass.getEnumConstants()[0];
        // The size can only be changed while the body is not raised
        sizeComponent = new AltModeComponent(this, sizeClass, smallest).addChangeModeEvent((entity, ability, mode) -> {
            if (isRaised())
                return false;
            setDisplayName(((Size) mode).displayName());
            return true;
        });
        addComponents(damageTakenComponent, sizeComponent);
        continuousComponent.addStartEvent(this::raise).addTickEvent(this::stand).addEndEvent(this::fall);
    }

    /**
     * Damage absorbed by one unit of matter.
     */
    protected float hpPerUnit() {
        // With the default of 1, each point of damage costs one unit of matter.
        return 1.0f;
    }

    /**
     * Whether absorbed damage always costs whole units of matter.
     */
    protected boolean wholeUnits() {
        // When true, absorb rounds the cost up, so a cost of 2.3 takes 3 units.
        return false;
    }

    /** Id of the attribute modifiers applied for the raised size. */
    protected abstract UUID sizeBonusId();

    protected abstract String sizeBonusName();

    protected abstract MorphInfo morphOf(S size);

    /** The block whose particles show the matter. */
    protected abstract BlockState matterBlock();

    protected abstract SoundEvent raiseSound();

    protected abstract SoundEvent breakSound();

    /** Whether the ground under the user lets the matter regrow. */
    protected abstract boolean groundProvides(LivingEntity user);

    /** The matter regrown every {@link #regrowTicks()} ticks, per size. */
    protected abstract float regrow(S size);

    protected Result canRaise(LivingEntity entity, S size) {
        return Result.success();
    }

    protected void onRaised(LivingEntity entity, S size) {}

    protected boolean mustFall(LivingEntity entity) {
        return false;
    }

    protected int regrowTicks() {
        return 10;
    }

    public S getSize() {
        return sizeComponent.getCurrentMode();
    }

    public boolean isRaised() {
        return continuousComponent.isContinuous();
    }

    public float getMatter() {
        return matter;
    }

    @Override
    public void dispatchUseEvents(LivingEntity entity) {
        // While raised, a press always goes through; canRaise is checked only when the body is
        // down. On failure the use events are skipped, and the message is sent only from the
        // server and only when there is one.
        Result result = isRaised() ? Result.success() : canRaise(entity, getSize());
        if (result.isFail()) {
            if (!entity.m_9236_().m_5776_() && result.getMessage() != null)
                WyHelper.sendMessage(entity, result.getMessage());
            return;
        }
        super.dispatchUseEvents(entity);
    }

    @Override
    public MorphInfo getTransformation() {
        return morphOf(getSize());
    }

    private void raise(LivingEntity entity, IAbility ability) {
        falling = false;
        ticks = 0;
        // Both sides reset the fall flag and the tick counter, but only the server applies matter,
        // modifiers and sound.
        if (entity.m_9236_().m_5776_())
            return;
        entity.m_8127_();
        S size = getSize();
        onRaised(entity, size);
        // onRaised runs before the matter is filled, and setMatter syncs the new amount to a
        // player.
        setMatter(entity, size.body());
        setDisplayName(size.displayName());
        // A size with punch 8 over a smallest size with punch 2 adds 6 to punch damage. The
        // smallest size gives 0, which adds no modifier.
        bonus(entity, ModAttributes.PUNCH_DAMAGE.get(), size.punch() - smallest.punch());
        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22120_(sizeBonusId());
            // MULTIPLY_TOTAL with the negative fraction scales the final speed: a speed() of 0.25
            // leaves 0.75 of normal speed.
            speed.m_22118_(new AttributeModifier(sizeBonusId(), sizeBonusName(), -size.speed(),
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        entity.m_9236_().m_5594_(null, entity.m_20183_(), raiseSound(), SoundSource.PLAYERS, 2.0F, 0.4F);
    }

    private void stand(LivingEntity entity, IAbility ability) {
        if (entity.m_9236_().m_5776_())
            return;
        if (!falling && !mustFall(entity)) {
            S size = getSize();
            // With 10 regrowth ticks, regrowth is tried at ticks 10, 20 and so on, and only on
            // providing ground. With body 40, matter 38 and regrow 5, the matter becomes min(40,
            // 43) = 40.
            if (++ticks % regrowTicks() == 0 && matter < size.body() && groundProvides(entity))
                setMatter(entity, Math.min(size.body(), matter + regrow(size)));
            return;
        }
        // Reached when the body is falling or mustFall says so. This stops the continuous state,
        // which fall is attached to as the end hook.
        continuousComponent.stopContinuity(entity);
    }

    private void fall(LivingEntity entity, IAbility ability) {
        // Particles and sound play only on a server level, while the matter reset and modifier
        // removal run on both sides.
        if (entity.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, matterBlock()), entity.m_20185_(),
                    entity.m_20186_() + 2.0D, entity.m_20189_(), 60, 1.2D, 2.0D, 1.2D, 0.2D);
            level.m_5594_(null, entity.m_20183_(), breakSound(), SoundSource.PLAYERS, 2.0F, 0.5F);
        }
        setMatter(entity, 0.0F);
        // The size id is removed from five attributes, including ones bonus never sets here, so
        // any modifier added under the same id is cleared too.
        for (Attribute attribute : List.of(Attributes.f_22279_, ModAttributes.PUNCH_DAMAGE.get(),
                ForgeMod.STEP_HEIGHT_ADDITION.get(), ForgeMod.ENTITY_REACH.get(),
                ForgeMod.BLOCK_REACH.get())) {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance != null)
                instance.m_22120_(sizeBonusId());
        }
    }

    private void bonus(LivingEntity user, Attribute attribute, double amount) {
        AttributeInstance instance = user.m_21051_(attribute);
        // The old modifier is removed first because the attribute refuses a second modifier with
        // the same id. A non-positive amount leaves the attribute untouched.
        if (instance != null && amount > 0) {
            instance.m_22120_(sizeBonusId());
            instance.m_22118_(new AttributeModifier(sizeBonusId(), sizeBonusName(), amount, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Damage that the matter never absorbs.
     */
    public static boolean passesShell(DamageSource source) {
        // Because && binds tighter than ||, the sixth damage type passes only when the source has
        // no causing entity. Damage tagged as bypassing logia, or marked unavoidable by its
        // handler, also passes.
        return source.m_276093_(DamageTypes.f_268724_)
                || source.m_276093_(DamageTypes.f_286979_)
                || source.m_276093_(DamageTypes.f_268441_)
                || source.m_276093_(DamageTypes.f_268722_)
                || source.m_276093_(DamageTypes.f_268493_)
                || source.m_276093_(DamageTypes.f_268515_)
                        && source.m_7639_() == null
                || source.m_269533_(ModTags.DamageTypes.BYPASSES_LOGIA)
                || IDamageSourceHandler.getHandler(source).isUnavoidable();
    }

    /**
     * While raised, the matter absorbs incoming damage. Damage beyond the
     * remaining matter passes through and the body falls.
     */
    private float absorb(LivingEntity entity, IAbility ability, DamageSource source, float amount) {
        // Damage passes unchanged while the body is down, on the client, and for zero or negative
        // amounts.
        if (!isRaised() || entity.m_9236_().m_5776_() || amount <= 0.0F)
            return amount;
        if (passesShell(source))
            return amount;
        // With 2 hp per unit and 5 damage, the cost is 2.5, or 3 with whole units. If 4 units
        // remain, 1 is left, particles scale with the damage (8 + 5 = 13) and the hit is fully
        // absorbed.
        float cost = amount / hpPerUnit();
        if (wholeUnits())
            cost = (float) Math.ceil(cost);
        if (cost <= matter) {
            setMatter(entity, matter - cost);
            if (entity.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, matterBlock()),
                        entity.m_20185_(), entity.m_20186_() + 2.5D, entity.m_20189_(),
                        8 + (int) amount, 0.8D, 1.2D, 0.8D, 0.1D);
            }
            if (matter <= 0)
                falling = true;
            return 0.0F;
        }
        // With 2 hp per unit, 5 damage and only 2 units left, the cost of 3 exceeds the matter.
        // The spill is 5 - 2 × 2 = 1, the matter empties and the body falls.
        float spill = amount - matter * hpPerUnit();
        setMatter(entity, 0F);
        falling = true;
        return spill;
    }

    private void setMatter(LivingEntity entity, float value) {
        // An unchanged value sends no packet, so emptying already-empty matter on fall stays
        // silent.
        if (value == matter)
            return;
        matter = value;
        // Only players are synced, and only from the server.
        if (entity instanceof ServerPlayer p && !entity.m_9236_().m_5776_())
            ModNetwork.sendTo(new SUpdateAbilityNBTPacket(entity, this), p);
    }

    @Override
    public void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        // Only the matter is stored; the fall flag and tick counter restart with the next raise.
        tag.m_128350_("matter", matter);
    }

    @Override
    public void loadAdditional(CompoundTag tag) {
        super.loadAdditional(tag);
        matter = tag.m_128457_("matter");
    }

    public interface Size {
        Component displayName();

        float scale();

        /** The matter the body holds when raised at this size. */
        float body();

        /** Punch damage; the bonus over the smallest size is applied while raised. */
        float punch();

        /** The fraction of movement speed lost while raised. */
        float speed();
    }
}
