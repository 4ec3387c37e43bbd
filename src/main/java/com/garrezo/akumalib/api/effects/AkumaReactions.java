package com.garrezo.akumalib.api.effects;

import com.garrezo.akumalib.util.AkumaTickQueue;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.abilities.sabi.RustTouchAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * What a blow does to a target that is in a certain state.
 *
 * <p>A blow is matched by the element it carries (or by any predicate on the
 * damage source), the target by the state it is in. {@link #spare} exempts the
 * blows of a given ability from an element rule, and {@link #by} matches the
 * blows of an ability.</p>
 */
public final class AkumaReactions {

    /**
     * Damage multiplier for lightning against a soaked target.
     */
    public static final float SOAKED_LIGHTNING = 1.25F;

    /**
     * Damage multiplier for fire against a soaked target, which is dried.
     */
    public static final float SOAKED_FIRE = 0.8F;

    /**
     * Damage multiplier for lightning against a metal target.
     */
    public static final float METAL_LIGHTNING = 1.25F;

    /**
     * Damage multiplier for rust against a target that rusts.
     */
    public static final float METAL_RUST = 1.25F;

    /**
     * Extra ticks of freezing when ice hits a soaked, already frozen target.
     */
    public static final int SOAKED_FREEZE = 40;

    /**
     * Minimum ticks before the freeze of the same target is extended again.
     */
    public static final int SOAKED_FREEZE_REST = 100;

    /**
     * Particle count of the lightning sparks.
     */
    private static final int SPARKS = 40;

    /**
     * Minimum ticks between two particle and sound cues on the same entity.
     */
    private static final int SHOW_EVERY = 10;

    /**
     * What a blow does.
     */
    @FunctionalInterface
    public interface Reaction {
        /**
         * Returns the damage to apply, so a reaction can raise or lower it.
         */
        float react(LivingEntity to, DamageSource from, float damage);
    }

    /**
     * Rules run in the order added, so the static block's rules always come before any added
     * later.
     */
    private static final List<Rule> RULES = new CopyOnWriteArrayList<>();

    /**
     * Abilities whose blows are exempt from the rules of an element.
     */
    private static final Map<SourceElement, List<Supplier<? extends AbilityCore<?>>>> SPARED = new ConcurrentHashMap<>();

    /**
     * Game time of the last cue shown on each entity.
     */
    private static final Map<LivingEntity, Long> SHOWN = new WeakHashMap<>();

    /**
     * Game time of the last freeze extension of each entity.
     */
    private static final Map<LivingEntity, Long> FROZEN_LONGER = new WeakHashMap<>();
    private record Rule(Predicate<DamageSource> blow, Predicate<LivingEntity> state, Reaction reaction) {
    }
    static {
        // Lightning on a soaked target gives 1.25 times the damage, for example 8 becomes 10.
        on(SourceElement.LIGHTNING, AkumaStates::soaked, (to, from, dmg) -> {
            show(to, ParticleTypes.f_175830_, SPARKS, ModSounds.SHORT_DISCHARGE_SFX.get(), 1.2F);
            return dmg * SOAKED_LIGHTNING;
        });
        // Ice leaves the damage unchanged and only extends an existing freeze later.
        on(SourceElement.ICE, AkumaStates::soaked, (to, from, dmg) -> {
            freezeLonger(to);
            return dmg;
        });
        on(SourceElement.FIRE, AkumaStates::soaked, AkumaReactions::dry);
        on(SourceElement.LIGHTNING, AkumaStates::metal, (to, from, dmg) -> {
            show(to, ParticleTypes.f_175830_, SPARKS, ModSounds.SHORT_DISCHARGE_SFX.get(), 0.9F);
            return dmg * METAL_LIGHTNING;
        });
        // One reaction shared by the element rule and the ability rule, so both give the same 1.25
        // multiplier and cue.
        var rusted = (Reaction) (to, from, dmg) -> {
            show(to, ParticleTypes.f_123797_, SoundEvents.f_11668_, 0.6F);
            return dmg * METAL_RUST;
        };
        on(SourceElement.RUST, AkumaStates::rusts, rusted);
        // Matched by ability rather than element, so spare on RUST does not exempt this rule.
        on(by(RustTouchAbility.INSTANCE), AkumaStates::rusts, rusted);
        // Magma dries a soaked target just as fire does, 0.8 times the damage.
        on(SourceElement.MAGMA, AkumaStates::soaked, AkumaReactions::dry);
    }

    private AkumaReactions() {
    }
    public static void on(SourceElement element, Predicate<LivingEntity> to, Reaction then) {
        // An element rule skips blows from abilities spared for that element.
        on(from -> carries(from, element) && !spared(from, element), to, then);
    }
    public static void on(Predicate<DamageSource> from, Predicate<LivingEntity> to, Reaction then) {
        RULES.add(new Rule(from, to, then));
    }

    /**
     * Exempts the blows of {@code the} ability from the rules of {@code blow}.
     */
    public static void spare(SourceElement blow, Supplier<? extends AbilityCore<?>> the) {
        // Spared abilities per element accumulate; sparing the same ability twice adds it twice,
        // which only repeats the check.
        SPARED.computeIfAbsent(blow, e -> new CopyOnWriteArrayList<>()).add(the);
    }

    private static boolean spared(DamageSource blow, SourceElement element) {
        var blades = SPARED.get(element);
        if (blades == null)
            return false;
        for (var the : blades) {
            if (by(the).test(blow))
                return true;
        }
        return false;
    }

    /**
     * Matches the blows of {@code the} ability: by the source's handler, or by the
     * ability core of an
     * {@link xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource}.
     */
    public static Predicate<DamageSource> by(Supplier<? extends AbilityCore<?>> the) {
        // The supplier is read on every test, so it may be bound before its ability exists.
        return from -> IDamageSourceHandler.getHandler(from).hasAbility(the.get())
                || from instanceof AbilityDamageSource ability && ability.getAbilityCore() == the.get();
    }

    /**
     * Whether the source carries the element, read from its handler; vanilla
     * lightning and fire damage count as well. Damage from falling out of the
     * world carries nothing.
     */
    public static boolean carries(DamageSource from, SourceElement element) {
        // Falling out of the world matches no element, whatever its handler says.
        if (from.m_276093_(DamageTypes.f_268468_))
            return false;
        if (IDamageSourceHandler.getHandler(from).hasElement(element))
            return true;

        // Vanilla lightning and fire tags also count, so rules for those elements react to
        // non-ability damage.
        return element == SourceElement.LIGHTNING && from.m_269533_(DamageTypeTags.f_268725_)
                || element == SourceElement.FIRE && from.m_269533_(DamageTypeTags.f_268745_);
    }

    public static void show(LivingEntity entity, ParticleOptions what, SoundEvent sound, float pitch) {
        // A default of 12 particles.
        show(entity, what, 12, sound, pitch);
    }

    /**
     * Shows particles and plays a sound on the entity, server side only and at
     * most once every {@link #SHOW_EVERY} ticks per entity.
     */
    public static void show(LivingEntity entity, ParticleOptions what, int count, SoundEvent sound, float pitch) {
        // Client-side calls do nothing and leave no cooldown entry.
        if (!(entity.m_9236_() instanceof ServerLevel level))
            return;

        var now = level.m_46467_();
        var lastShown = SHOWN.get(entity);
        // Within 10 ticks of the last cue nothing is shown, for example cues at 100 and 105 give
        // one show; the rule's damage change still applies.
        if (lastShown != null && now - lastShown < SHOW_EVERY)
            return;

        // Recorded before spawning, so the cooldown holds even if a later call fails.
        SHOWN.put(entity, now);
        level.m_8767_(what, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5,
                entity.m_20189_(), count, entity.m_20205_() * 0.4, entity.m_20206_() * 0.3,
                entity.m_20205_() * 0.4, 0.05);
        // A null player plays the sound for every nearby player.
        level.m_5594_(null, entity.m_20183_(), sound, SoundSource.PLAYERS, 0.5F, pitch);
    }

    /**
     * On the next queued tick, extends an existing freeze by {@link #SOAKED_FREEZE}
     * ticks, at most once every {@link #SOAKED_FREEZE_REST} ticks.
     */
    private static void freezeLonger(LivingEntity to) {
        // Deferred, so the freeze is read after the current blow has finished applying effects.
        AkumaTickQueue.run(() -> {
            var frozen = to.m_21124_(ModEffects.FROZEN.get());
            var now = to.m_9236_().m_46467_();
            var lastFrozen = FROZEN_LONGER.get(to);
            // A dead target, no freeze, or an extension within the last 100 ticks does nothing;
            // for example, extended at 200, the next earliest is at 300.
            if (!to.m_6084_() || frozen == null || lastFrozen != null && now - lastFrozen < SOAKED_FREEZE_REST)
                return;

            FROZEN_LONGER.put(to, now);
            // Keeps amplifier and flags, adding 40 ticks; for example 60 remaining becomes 100.
            to.m_7292_(new MobEffectInstance(ModEffects.FROZEN.get(), frozen.m_19557_() + SOAKED_FREEZE,
                    frozen.m_19564_(), frozen.m_19571_(), frozen.m_19572_(), frozen.m_19575_()));
            show(to, ParticleTypes.f_175821_, SoundEvents.f_11983_, 1.5F);
        });
    }

    /**
     * Removes every soaked effect on the next queued tick and lowers the damage.
     */
    private static float dry(LivingEntity entity, DamageSource from, float dmg) {
        AkumaTickQueue.run(() -> {
            // Iterates a copy because removing effects changes the live collection.
            for (var it : List.copyOf(entity.m_21220_())) {
                if (AkumaEffectGroups.isIn(it.m_19544_(), AkumaStates.SOAKED))
                    entity.m_21195_(it.m_19544_());
            }
        });
        show(entity, ParticleTypes.f_123796_, SoundEvents.f_11937_, 1.2F);
        return dmg * SOAKED_FIRE;
    }

    /**
     * Lets every matching reaction adjust the damage of a blow, in the order the
     * rules were added.
     */
    public static float apply(LivingEntity to, DamageSource from, float damage) {
        for (var rule : RULES) {
            // Once damage reaches zero or below, later rules are skipped.
            if (damage > 0 && rule.blow().test(from) && rule.state().test(to))
                damage = rule.reaction().react(to, from, damage);
        }
        return damage;
    }
}
